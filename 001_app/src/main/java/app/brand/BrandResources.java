/*
 * Holds drawable and string resource ids for logos, notification icons and app names, plus numeric
 * brand and mode codes, and maps the selected brand code to one of each. Every getter is an
 * if-chain over currentBrand with a fallback branch. A code without its own branch therefore gets
 * defaultLogo, iconDefault, appNameAegis and mode noneValue. All fields are public, static and
 * non-final, so reassigning currentBrand at runtime changes what every getter returns.
 */
package app.brand;

import com.talsara.aegis.mf.s.R;

public class BrandResources {

	// Logo
	public static int defaultLogo = R.drawable.img_common___popup_logo_aegis_new;
	public static int aegisLogo = R.drawable.img_common___popup_logo_aegis_new;
	public static int caseCLogo = R.drawable.img_common___popup_logo_amore;
	public static int caseDLogo = R.drawable.img_common___popup_logo_naju;
	public static int aegisLogoC = R.drawable.img_common___popup_logo_aegis_new;
	public static int aegisLogoF = R.drawable.img_common___popup_logo_aegis_new;
	public static int aegisFourthLogo = R.drawable.img_common___popup_logo_aegis_new;



	// Noti Icon
	public static int iconDefault = R.drawable.ase_img_noti___app_aegis_new;
	public static int iconAegisNew = R.drawable.ase_img_noti___app_aegis_new;
	public static int iconCaseC = R.drawable.ase_img_noti___app_amore;
	public static int iconCaseD = R.drawable.img_common___popup_logo_naju;
	public static int iconAegis = R.drawable.ase_img_noti___app_aegis_new;
	public static int iconAegisC = R.drawable.ase_img_noti___app_aegis_new;
	public static int iconAegisAlt = R.drawable.ase_img_noti___app_aegis_new;

	// App Mode
	public static int noneValue = 0;
	public static int codeOne = 1;
	public static int codeTwo = 2;

	// App Name
	public static int appNameAegis = R.string.common___app_name_aegis;
	public static int appNameCaseB = R.string.common___app_name_gmcity;
	public static int appNameCaseC = R.string.common___app_name_amore;
	public static int appNameCaseD = R.string.common___app_name_post_naju;
	public static int appNameAegis2 = R.string.common___app_name_aegis;
	public static int appNameCaseE = R.string.common___app_name_sclgas;
	public static int appNameAegisAlt = R.string.common___app_name_aegis;

	// Brand Code
	public static int brandCodeDefault = 10;
	public static int brandCodeCaseB = 11;
	public static int brandCodeAegis = 12;
	public static int brandCodeCaseC = 13;
	public static int brandCodeCaseD = 15;
	public static int brandCodeCaseE = 16;
	public static int brandCodeAegisAlt = 17;
	public static int brandCodeCaseG = 18;
	/**
	 * Codes 31 and 32 have no branch in any getter, so they resolve through the fallback branches.
	 */
	public static int brandCodeCaseH = 31;
	public static int brandCodeCaseI = 32;
	public static int brandCodeCaseJ = 33;

	/**
	 * 18 matches no getter branch, so every getter takes its fallback: getLogo returns
	 * defaultLogo, getNotiIcon iconDefault, getAppName appNameAegis and getAppMode noneValue (0).
	 */
	public static int currentBrand = brandCodeCaseG;
	

	
	/**
	 * Branches compare against the brand-code fields, not literals, so changing one of those
	 * fields changes which code selects that logo.
	 */
	public static int getLogo() {
		if (currentBrand == brandCodeDefault) {
			return defaultLogo;
		} else if (currentBrand == brandCodeCaseB) {
			return aegisLogo;
		} else if (currentBrand == brandCodeAegis) {
			return aegisLogoC;
		} else if (currentBrand == brandCodeCaseC) {
			return caseCLogo;
		} else if (currentBrand == brandCodeCaseD) {
			return caseDLogo;
		} else if (currentBrand == brandCodeCaseE) {
			return aegisLogoF;
		} else if (currentBrand == brandCodeAegisAlt) {
			return aegisFourthLogo;
		} else if (currentBrand == brandCodeCaseJ) {
			return defaultLogo;
		} else {
			return defaultLogo;
		}
	}

	/**
	 * Uses the same branch order as getLogo. Codes 10 and 33 and the fallback all give
	 * iconDefault.
	 */
	public static int getNotiIcon() {
		if (currentBrand == brandCodeDefault) {
			return iconDefault;
		} else if (currentBrand == brandCodeCaseB) {
			return iconAegisNew;
		} else if (currentBrand == brandCodeAegis) {
			return iconAegis;
		} else if (currentBrand == brandCodeCaseC) {
			return iconCaseC;
		} else if (currentBrand == brandCodeCaseD) {
			return iconCaseD;
		} else if (currentBrand == brandCodeCaseE) {
			return iconAegisC;
		} else if (currentBrand == brandCodeAegisAlt) {
			return iconAegisAlt;
		} else if (currentBrand == brandCodeCaseJ) {
			return iconDefault;
		} else {
			return iconDefault;
		}
	}

	/**
	 * Returns a string resource id, not text. Codes 10, 12, 17 and 33 and the fallback each
	 * resolve to the common___app_name_aegis string.
	 */
	public static int getAppName() {
		if (currentBrand == brandCodeDefault) {
			return appNameAegis;
		} else if (currentBrand == brandCodeCaseB) {
			return appNameCaseB;
		} else if (currentBrand == brandCodeAegis) {
			return appNameAegis2;
		} else if (currentBrand == brandCodeCaseC) {
			return appNameCaseC;
		} else if (currentBrand == brandCodeCaseD) {
			return appNameCaseD;
		} else if (currentBrand == brandCodeCaseE) {
			return appNameCaseE;
		} else if (currentBrand == brandCodeAegisAlt) {
			return appNameAegisAlt;
		} else if (currentBrand == brandCodeCaseJ) {
			return appNameAegis;
		}
		else {
			return appNameAegis;
		}
	}

	/**
	 * Returns codeTwo (2) for codes 10 and 33, codeOne (1) for 16, and noneValue (0) for every
	 * other code, including the fallback.
	 */
	public static int getAppMode() {
		if (currentBrand == brandCodeDefault) {
			return codeTwo;
		} else if (currentBrand == brandCodeCaseB) {
			return noneValue;
		} else if (currentBrand == brandCodeAegis) {
			return noneValue;
		} else if (currentBrand == brandCodeCaseC) {
			return noneValue;
		} else if (currentBrand == brandCodeCaseD) {
			return noneValue;
		} else if (currentBrand == brandCodeCaseE) {
			return codeOne;
		} else if (currentBrand == brandCodeAegisAlt) {
			return noneValue;
		} else if (currentBrand == brandCodeCaseJ) {
			return codeTwo;
		} else {
			return noneValue;
		}
	}

	public static int getCurrentBrand() {
		return currentBrand;
	}

}
