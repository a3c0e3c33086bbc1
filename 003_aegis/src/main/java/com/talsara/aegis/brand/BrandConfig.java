/*
 * Maps the current brandType code to brand-specific resources: the app name string, the
 * notification icon, the popup logo and a brand mode number. Every getter reads the same public
 * static brandType, which starts at 10, and compares it against the TYPE_ constants in the same
 * order. Codes 10 and 33 share one branch, and any unmatched code falls to the default resources.
 * The fields are public, static and not final, so assigning brandType, or any resource field,
 * changes what every later getter call returns.
 */
package com.talsara.aegis.brand;

import com.talsara.aegis.mf.l.R;

public class BrandConfig {
    public static int logoVariantB = R.drawable.img_common___popup_logo_aegis_new;
    public static int logoOem13 = R.drawable.img_common___popup_logo_amore;
    public static int logoOem15 = R.drawable.img_common___popup_logo_naju;
    public static int logoVariantC = R.drawable.img_common___popup_logo_aegis_new;
    public static int logoVariantE = R.drawable.img_common___popup_logo_aegis_new;
    public static int logoVariantF = R.drawable.img_common___popup_logo_aegis_new;
    /**
     * Has no initializer, so it holds 0; getBrandMode returns it for most brand codes.
     */
    public static int brandModeDefault;
    public static int brandModeOne = 1;
    public static int brandModeTwo = 2;
    public static String PACKAGE_NAME = "com.talsara.aegis.gt";
    public static int TYPE_DEFAULT_A = 10;
    public static int TYPE_OEM_11 = 11;
    public static int TYPE_AEGIS = 12;
    public static int TYPE_OEM_13 = 13;
    public static int TYPE_OEM_15 = 15;
    public static int TYPE_OEM_16 = 16;
    public static int TYPE_AEGIS_ALT = 17;
    /**
     * Shares the value 17 with TYPE_AEGIS_ALT and TYPE_SKIP_APP_DETAILS, just as TYPE_EXTRA_I
     * shares 31 with TYPE_WIPE_DATA_CONTROL, so one brandType matches each of those names.
     */
    public static int TYPE_EXTRA_H = 17;
    public static int TYPE_EXTRA_I = 31;
    public static int TYPE_DEFAULT_B = 33;
    // Brands whose policy set applies only the camera policy (brand mode default): 12, 15, 18
    public static int TYPE_CAMERA_ONLY = 12;
    public static int TYPE_CAMERA_ONLY_ALT = 15;
    public static int TYPE_CAMERA_ONLY_EXTRA = 18;
    // Brand whose app protection also turns wipe data / factory reset off
    public static int TYPE_WIPE_DATA_CONTROL = 31;
    // Brand whose app protection skips the LG app-details (force shutdown) list
    public static int TYPE_SKIP_APP_DETAILS = 17;
    /**
     * The selected brand code read by every getter. The value 10 matches TYPE_DEFAULT_A, so
     * without reassignment the getters return the default name, icon and logo, and brand mode 2.
     */
    public static int brandType = 10;
    public static int appNameDefault = R.string.common___app_name_aegis;
    public static int appNameOem11 = R.string.common___app_name_gmcity;
    public static int appNameOem13 = R.string.common___app_name_amore;
    public static int appNameOem15 = R.string.common___app_name_post_naju;
    public static int appNameAegis = R.string.common___app_name_aegis;
    public static int appNameOem16 = R.string.common___app_name_sclgas;
    public static int appNameAegisAlt = R.string.common___app_name_aegis;
    public static int iconAegis = R.drawable.ase_img_noti___app_aegis_new;
    public static int iconAegisAlt = R.drawable.ase_img_noti___app_aegis_new;
    public static int iconOem13 = R.drawable.ase_img_noti___app_amore;
    public static int iconOem15 = R.drawable.ase_img_noti___app_post_naju;
    public static int iconAegisVariantW = R.drawable.ase_img_noti___app_aegis_new;
    public static int iconAegisVariantX = R.drawable.ase_img_noti___app_aegis_new;
    public static int iconAegisVariantY = R.drawable.ase_img_noti___app_aegis_new;
    public static int logoDefault = R.drawable.img_common___popup_logo_aegis_new;

    public BrandConfig() {
    }

    /**
     * Returns a string resource id. Codes 10 and 33 give appNameDefault, and 11, 12, 13, 15 and 16
     * each pick their own name. Code 17 picks appNameAegisAlt, and any other code, such as 31 or
     * 18, falls back to appNameDefault.
     */
    public static int getAppName() {
        if (brandType == TYPE_DEFAULT_A || brandType == TYPE_DEFAULT_B) {
            return appNameDefault;
        } else if (brandType == TYPE_OEM_11) {
            return appNameOem11;
        } else if (brandType == TYPE_AEGIS) {
            return appNameAegis;
        } else if (brandType == TYPE_OEM_13) {
            return appNameOem13;
        } else if (brandType == TYPE_OEM_15) {
            return appNameOem15;
        } else if (brandType == TYPE_OEM_16) {
            return appNameOem16;
        } else {
            return brandType == TYPE_AEGIS_ALT ? appNameAegisAlt : appNameDefault;
        }
    }

    /**
     * Returns 2 for codes 10 and 33 and 1 for code 16. Every other code returns 0, including 11,
     * 12, 13, 15, 17 and unmatched ones such as 31.
     */
    public static int getBrandMode() {
        if (brandType == TYPE_DEFAULT_A || brandType == TYPE_DEFAULT_B) {
            return brandModeTwo;
        } else if (brandType == TYPE_OEM_11) {
            return brandModeDefault;
        } else if (brandType == TYPE_AEGIS) {
            return brandModeDefault;
        } else if (brandType == TYPE_OEM_13) {
            return brandModeDefault;
        } else if (brandType == TYPE_OEM_15) {
            return brandModeDefault;
        } else if (brandType == TYPE_OEM_16) {
            return brandModeOne;
        } else {
            return brandType == TYPE_AEGIS_ALT ? brandModeDefault : brandModeDefault;
        }
    }

    public static int getBrandType() {
        return brandType;
    }

    /**
     * Returns the notification icon drawable id, using the same branch order as getAppName. For
     * example, code 13 yields iconOem13, while 31 falls through to iconAegis.
     */
    public static int getNotiIcon() {
        if (brandType == TYPE_DEFAULT_A || brandType == TYPE_DEFAULT_B) {
            return iconAegis;
        } else if (brandType == TYPE_OEM_11) {
            return iconAegisAlt;
        } else if (brandType == TYPE_AEGIS) {
            return iconAegisVariantW;
        } else if (brandType == TYPE_OEM_13) {
            return iconOem13;
        } else if (brandType == TYPE_OEM_15) {
            return iconOem15;
        } else if (brandType == TYPE_OEM_16) {
            return iconAegisVariantX;
        } else {
            return brandType == TYPE_AEGIS_ALT ? iconAegisVariantY : iconAegis;
        }
    }

    /**
     * Returns the popup logo drawable id. Code 15 yields logoOem15 and code 17 yields
     * logoVariantF, while codes 10 and 33, or any unmatched code, yield logoDefault.
     */
    public static int getLogoIcon() {
        if (brandType == TYPE_DEFAULT_A || brandType == TYPE_DEFAULT_B) {
            return logoDefault;
        } else if (brandType == TYPE_OEM_11) {
            return logoVariantB;
        } else if (brandType == TYPE_AEGIS) {
            return logoVariantC;
        } else if (brandType == TYPE_OEM_13) {
            return logoOem13;
        } else if (brandType == TYPE_OEM_15) {
            return logoOem15;
        } else if (brandType == TYPE_OEM_16) {
            return logoVariantE;
        } else {
            return brandType == TYPE_AEGIS_ALT ? logoVariantF : logoDefault;
        }
    }
}
