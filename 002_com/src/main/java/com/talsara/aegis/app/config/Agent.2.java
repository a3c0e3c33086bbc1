package com.talsara.aegis.app.config;

import com.talsara.aegis.gt.R;

import java.util.ArrayList;
import java.util.Arrays;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_CALL_LOG;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Per-branch configuration: company codes, display names, server hosts, app names, icons,
 * permission lists, menu lists and accessibility messages.
 */
public class Agent {

    public static String AGENT_BRANCH_COMPANY_CODE_COMMON = "talsara";
    public static String AGENT_BRANCH_COMPANY_CODE_KPIC = "kpic";
    public static String AGENT_BRANCH_COMPANY_CODE_FSEC = "fsec";
    public static String AGENT_BRANCH_COMPANY_CODE_CSI = "csi";
    public static String AGENT_BRANCH_COMPANY_CODE_KAI = "kai";
    public static String AGENT_BRANCH_COMPANY_CODE_LOTTE_MART = "lottemart";
    private static final String TAG = "Agent";
    /**
     * The list is built from the six code strings as they stand when the class initializes, so it
     * must stay below their declarations. None of those fields is final, so assigning a new value
     * to one afterwards leaves the old string in this list. Wrapping Arrays.asList in a new
     * ArrayList makes the list resizable. List.contains compares with equals, so only the exact
     * lowercase spelling matches: "kpic" finds an entry, "KPIC" finds none.
     */
    public static ArrayList<String> AGENT_BRANCH_COMPANY_CODE = new ArrayList<>(Arrays.asList(AGENT_BRANCH_COMPANY_CODE_COMMON, AGENT_BRANCH_COMPANY_CODE_KPIC, AGENT_BRANCH_COMPANY_CODE_FSEC, AGENT_BRANCH_COMPANY_CODE_LOTTE_MART, AGENT_BRANCH_COMPANY_CODE_KAI, AGENT_BRANCH_COMPANY_CODE_CSI));

    /**
     * These are generated resource IDs, not text, and the text must be resolved through a Context.
     * IDs can change from one build to the next, so store or send the resolved string or the
     * branch code, never the int.
     */
    public static int AGENT_BRANCH_NAME_GATE_COMMON = R.string.common___branch_name_aegis;
    public static int AGENT_BRANCH_NAME_GATE_GMCITY = R.string.common___branch_name_gmcity;
    public static int AGENT_BRANCH_NAME_AMORE_PACIFIC = R.string.common___branch_name_amore;
    public static int AGENT_BRANCH_NAME_LOTTE_MART = R.string.common___branch_name_lottemart;
    public static int AGENT_BRANCH_NAME_KPIC = R.string.common___branch_name_post_naju;
    public static int AGENT_BRANCH_NAME_SOLID = R.string.common___branch_name_solid;
    public static int AGENT_BRANCH_NAME_SCLGAS = R.string.common___branch_name_sclgas;
    public static int AGENT_BRANCH_NAME_KEPCO = R.string.common___branch_name_kepco;
    public static int AGENT_BRANCH_NAME_FSEC = R.string.common___branch_name_fsec;
    public static int AGENT_BRANCH_NAME_FSS = R.string.common___branch_name_fss;
    public static int AGENT_BRANCH_NAME_CSI = R.string.common___branch_name_csi;
    public static int AGENT_BRANCH_NAME_KAI = R.string.common___branch_name_kai;
    public static int AGENT_BRANCH_NAME_SS = R.string.common___branch_name_seoul_semicon;
    public static int AGENT_BRANCH_NAME_DERMAFIRM = R.string.common___branch_name_demafirm;
    public static int AGENT_BRANCH_NAME_AND = R.string.common___branch_name_and;
    public static int AGENT_BRANCH_NAME_KOPO = R.string.common___branch_name_kopo;
    public static int AGENT_BRANCH_NAME_LOTTE_CARD = R.string.common___branch_name_lotte_card;
    public static int AGENT_BRANCH_NAME_DYNAMIC_DESIGN = R.string.common___branch_name_dynamic_design;
    public static int AGENT_BRANCH_NAME_ISH = R.string.common___branch_name_ish;
    public static int AGENT_BRANCH_NAME_COC = R.string.common___branch_name_coc;
    public static int AGENT_BRANCH_NAME_NAVIS = R.string.common___branch_name_navis;
    public static int AGENT_BRANCH_NAME_CJ4DPLEX = R.string.common___branch_name_cj4dplex;
    public static int AGENT_BRANCH_NAME_YKK = R.string.common___branch_name_ykk;
    public static int AGENT_BRANCH_NAME_WOORICREDIT = R.string.common___branch_name_wooricredit;
    public static int AGENT_BRANCH_NAME_TIME_TECH = R.string.common___branch_name_time;

    /**
     * Unlike the R.string names above, these are literal strings, so they show the same text under
     * every locale.
     */
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_OSAN = "예시화장품 - 오산";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_YONGIN = "예시화장품 - 용인";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_GIMCHEON = "예시화장품 - 김천";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP001 = "뷰티 파크";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP002 = "뷰티 파크 2";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP003 = "기술연구원";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP004 = "김천물류센터";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP005 = "글로벌 물류센터";

    /**
     * Hosts here and the LOCAL_SERVER_HOST set below pair by suffix. Some pairs match exactly
     * (SCLGAS, AMORE, AMORE_DEV, KPIC_TEST, WOORICREDIT) and others differ in host, scheme or port
     * (COMMON, FSEC, KPIC), so a change to one set never carries over to the other.
     */
    public static String AGENT_BRANCH_SERVER_HOST_COMMON = "https://main.vendor.example";
    public static String AGENT_BRANCH_SERVER_HOST_COMMON_IDC = "https://idc.vendor.example";
    /**
     * The same host as COMMON, but over plain http. On Android 9 and later cleartext traffic is
     * refused unless the app's network security configuration allows it for this host. The same
     * applies to every other http entry in this class.
     */
    public static String AGENT_BRANCH_SERVER_HOST_SIMPLE = "http://main.vendor.example";
    public static String AGENT_BRANCH_SERVER_HOST_TALSARA_STORE = "https://main.vendor.example";
    public static String AGENT_BRANCH_SERVER_HOST_GMCITY = "http://203.0.113.10";
    public static String AGENT_BRANCH_SERVER_HOST_AMORE_IN = "http://203.0.113.11";
    public static String AGENT_BRANCH_SERVER_HOST_AMORE = "https://mdm.customer01.example";
    /**
     * The explicit ":443" is the HTTPS default port, so this host reaches the same port as one
     * written without it. Plain string comparison still treats the two spellings as different.
     */
    public static String AGENT_BRANCH_SERVER_HOST_AMORE_NEW = "https://gate.customer01.example:443";
    public static String AGENT_BRANCH_SERVER_HOST_AMORE_DEV = "https://dev.customer01.example:8200";
    public static String AGENT_BRANCH_SERVER_HOST_KPIC = "https://mdm.customer02.example";
    /**
     * This is a private-range address and is reachable only from inside that local network.
     */
    public static String AGENT_BRANCH_SERVER_HOST_KPIC_TEST = "http://192.168.4.25";
    public static String AGENT_BRANCH_SERVER_HOST_SCLGAS = "https://mdm.customer03.example";
    public static String AGENT_BRANCH_SERVER_HOST_KEPCO = "https://";
    public static String AGENT_BRANCH_SERVER_HOST_FSEC = "http://mdm.customer04.example";
    public static String AGENT_BRANCH_SERVER_HOST_FSS = "https://mdm.customer05.example";
    public static String AGENT_BRANCH_SERVER_HOST_CSI = "https://mdm.customer06.example";
    public static String AGENT_BRANCH_SERVER_HOST_KAI = "https://mdm.customer07.example";
    public static String AGENT_BRANCH_SERVER_HOST_SEOUL_SEMICON = "https://mdm.customer08.example";
    public static String AGENT_BRANCH_SERVER_HOST_DERMAFIRM = "https://mdm.customer09.example";
    public static String AGENT_BRANCH_SERVER_HOST_AND = "https://mdm.customer10.example";
    public static String AGENT_BRANCH_SERVER_HOST_KOPO = "https://mdm.customer11.example";
    public static String AGENT_BRANCH_SERVER_HOST_HIDEA = "http://203.0.113.12";
    public static String AGENT_BRANCH_SERVER_HOST_LOTTE_CARD = "https://mdm.customer12.example";
    public static String AGENT_BRANCH_SERVER_HOST_TIME_TECH = "https://mdm.customer13.example";

    static {
        // This block runs once, when the class initializes, after the field initializers above it.
        // Every assignment below depends on that order only where it reads another field, as at
        // AGENT_PUSH_TYPE.
        AGENT_BRANCH_SERVER_HOST_KLT = "https://mdm.customer14.example";
        AGENT_BRANCH_SERVER_HOST_DYNAMIC_DESIGN = "http://mdm.customer15.example";
        AGENT_BRANCH_SERVER_HOST_ISH = "https://mdm.customer16.example";
        AGENT_BRANCH_SERVER_HOST_COC = "https://mdm.customer17.example";
        AGENT_BRANCH_SERVER_HOST_NAVIS = "https://mdm.customer18.example";
        AGENT_BRANCH_SERVER_HOST_CJ4DPLEX = "https://mdm.customer19.example";
        AGENT_BRANCH_SERVER_HOST_YKK = "https://mdm.customer20.example";
        AGENT_BRANCH_SERVER_HOST_WOORICREDIT = "https://tenant19.vendor-cloud.example";

        AGENT_BRANCH_LOCAL_SERVER_HOST_COMMON = "http://gate.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_SIMPLE = "http://main.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_TALSARA_STORE = "https://main.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_GMCITY = "http://203.0.113.10";
        AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE_IN = "http://203.0.113.11";
        AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE = "https://mdm.customer01.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE_NEW = "https://tenant01.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE_DEV = "https://dev.customer01.example:8200";
        AGENT_BRANCH_LOCAL_SERVER_HOST_KPIC = "https://tenant02.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_KPIC_TEST = "http://192.168.4.25";
        AGENT_BRANCH_LOCAL_SERVER_HOST_SCLGAS = "https://mdm.customer03.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_KEPCO = "https://";
        // Unlike the http FSEC entry above, this pair entry uses https on port 8441.
        AGENT_BRANCH_LOCAL_SERVER_HOST_FSEC = "https://main.vendor.example:8441";
        AGENT_BRANCH_LOCAL_SERVER_HOST_FSS = "https://tenant03.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_CSI = "https://tenant04.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_KAI = "https://tenant05.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_SEOUL_SEMICON = "https://tenant06.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_DERMAFIRM = "https://tenant07.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_AND = "https://tenant08.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_KOPO = "https://tenant09.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_HIDEA = "http://203.0.113.13";
        AGENT_BRANCH_LOCAL_SERVER_HOST_LOTTE_CARD = "https://tenant10.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_TIME_TECH = "https://tenant12.vendor-cloud.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_KLT = "https://tenant11.vendor.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_DYNAMIC_DESIGN = "https://tenant13.vendor-cloud.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_ISH = "https://tenant14.vendor-cloud.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_COC = "https://tenant15.vendor-cloud.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_NAVIS = "https://tenant16.vendor-cloud.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_CJ4DPLEX = "https://tenant17.vendor-cloud.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_YKK = "https://tenant18.vendor-cloud.example";
        AGENT_BRANCH_LOCAL_SERVER_HOST_WOORICREDIT = "https://tenant19.vendor-cloud.example";

        AGENT_BRANCH_APP_NAME_COMMON = R.string.common___app_name_aegis;
        AGENT_BRANCH_APP_NAME_TALSARA_STORE = R.string.common___app_name_aegis_store;
        AGENT_BRANCH_APP_NAME_GMCITY = R.string.common___app_name_gmcity;
        AGENT_BRANCH_APP_NAME_AMORE_PACIFIC = R.string.common___app_name_amore;
        AGENT_BRANCH_APP_NAME_KPIC = R.string.common___app_name_post_naju;
        AGENT_BRANCH_APP_NAME_SCLGAS = R.string.common___app_name_sclgas;
        // KEPCO, FSEC and CSI share the common app name, and DYNAMIC_DESIGN and ISH share the
        // store app name. A per-branch name therefore needs its own string resource, not an edit
        // to the shared one.
        AGENT_BRANCH_APP_NAME_KEPCO = R.string.common___app_name_aegis;
        AGENT_BRANCH_APP_NAME_FSEC = R.string.common___app_name_aegis;
        AGENT_BRANCH_APP_NAME_FSS = R.string.common___app_name_fss;
        AGENT_BRANCH_APP_NAME_CSI = R.string.common___app_name_aegis;
        AGENT_BRANCH_APP_NAME_KAI = R.string.common___app_name_kai;
        AGENT_BRANCH_APP_NAME_SEOUL_SEMICON = R.string.common___app_name_seoul_semicon;
        AGENT_BRANCH_APP_NAME_KOPO = R.string.common___app_name_seoul_kopo;
        AGENT_BRANCH_APP_NAME_LOTTE_CARD = R.string.common___app_name_lotte_card;
        AGENT_BRANCH_APP_NAME_DYNAMIC_DESIGN = R.string.common___app_name_aegis_store;
        AGENT_BRANCH_APP_NAME_ISH = R.string.common___app_name_aegis_store;
        // COC, NAVIS, CJ4DPLEX and YKK take their app name from the COC branch-name string, and
        // WOORICREDIT and TIME_TECH reuse their own branch-name strings. Editing those strings
        // changes both the branch name and the app name.
        AGENT_BRANCH_APP_NAME_COC = R.string.common___branch_name_coc;
        AGENT_BRANCH_APP_NAME_NAVIS = R.string.common___branch_name_coc;
        AGENT_BRANCH_APP_NAME_CJ4DPLEX = R.string.common___branch_name_coc;
        AGENT_BRANCH_APP_NAME_YKK = R.string.common___branch_name_coc;
        AGENT_BRANCH_APP_NAME_WOORICREDIT = R.string.common___branch_name_wooricredit;
        AGENT_BRANCH_APP_NAME_TIME_TECH = R.string.common___branch_name_time;

        AGENT_BRANCH_INTRO_COMMON = R.drawable.img_intro___intro_aegis;
        AGENT_BRANCH_INTRO_GMCITY = R.drawable.img_intro___intro_aegis;
        AGENT_BRANCH_INTRO_AMORE_PACIFIC = R.drawable.img_intro___intro_amore;
        AGENT_BRANCH_INTRO_KPIC = R.drawable.img_intro___intro_kpic;
        AGENT_BRANCH_INTRO_SCLGAS = R.drawable.img_intro___intro_aegis;
        AGENT_BRANCH_INTRO_KEPCO = R.drawable.img_intro___intro_aegis;
        AGENT_BRANCH_INTRO_FSEC = R.drawable.img_intro___intro_aegis;
        AGENT_BRANCH_INTRO_FSS = R.drawable.img_intro___intro_fss;
        AGENT_BRANCH_INTRO_CSI = R.drawable.img_intro___intro_aegis;
        AGENT_BRANCH_INTRO_KAI = R.drawable.img_intro___intro_aegis;

        AGENT_BRANCH_ICON_NOTI_COMMON = R.drawable.ase_img_noti___app_aegis_new;
        // COMMON and COMMON_BIG point at the same drawable. Only COMMON_21 uses the large variant.
        AGENT_BRANCH_ICON_NOTI_COMMON_BIG = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_COMMON_21 = R.drawable.ase_img_noti___large_app_aegis;
        AGENT_BRANCH_ICON_NOTI_GMCITY = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_AMORE_PACIFIC = R.drawable.ase_img_noti___app_amore;
        AGENT_BRANCH_ICON_NOTI_KPIC = R.drawable.ase_img_noti___app_post_naju;
        AGENT_BRANCH_ICON_NOTI_KPIC_BIG = R.drawable.ase_img_noti___app_post_naju;
        AGENT_BRANCH_ICON_NOTI_KPIC_21 = R.drawable.ase_img_noti___app_post_naju_21;
        AGENT_BRANCH_ICON_NOTI_SCLGAS = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_KEPCO = R.drawable.ase_img_noti___app_aegis_new;
        // FSEC uses the older notification drawable, not the _new one used by the other branches
        // on the common icon. Its popup and the KOPO popup do the same.
        AGENT_BRANCH_ICON_NOTI_FSEC = R.drawable.ase_img_noti___app_aegis;
        AGENT_BRANCH_ICON_NOTI_FSS = R.drawable.ase_img_noti___app_fss;
        AGENT_BRANCH_ICON_NOTI_CSI = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_KAI = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_COC = R.drawable.ase_img_noti___app_aegis_new;

        AGENT_BRANCH_ICON_POPUP_COMMON = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_GMCITY = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_AMORE_PACIFIC = R.drawable.img_common___popup_logo_amore;
        AGENT_BRANCH_ICON_POPUP_KPIC = R.drawable.img_common___popup_logo_naju;
        AGENT_BRANCH_ICON_POPUP_SOLID = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_SCLGAS = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_KEPCO = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_FSEC = R.drawable.img_common___popup_logo_aegis;
        AGENT_BRANCH_ICON_POPUP_KOPO = R.drawable.img_common___popup_logo_aegis;
        // FSS uses its launcher icon drawable as the popup logo.
        AGENT_BRANCH_ICON_POPUP_FSS = R.drawable.ase_ic_launcher_fss;
        AGENT_BRANCH_ICON_POPUP_CSI = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_KAI = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_COC = R.drawable.img_common___popup_logo_aegis_new;

        AGENT_BRANCH_INTRO_ICON_AEGIS = R.drawable.img_company_logo_talsara;
        AGENT_BRANCH_INTRO_ICON_AMORE = R.drawable.img_company_logo_amore;
        // The KPIC intro icon reuses its _21 notification drawable, while the others use company
        // logo drawables.
        AGENT_BRANCH_INTRO_ICON_KPIC = R.drawable.ase_img_noti___app_post_naju_21;
        AGENT_BRANCH_INTRO_ICON_COC = R.drawable.img_company_logo_talsara;

        // Every field in this class is public static and not final, so any caller can reassign it
        // and all readers see the change. The ints set in this block are not compile-time
        // constants, so they cannot be used as switch case labels.
        AGENT_POLICY_TYPE_GATE = 0;
        AGENT_POLICY_TYPE_MDM = 1;
        AGENT_POLICY_TYPE_MDM_FULL_SPEC = 2;
        AGENT_POLICY_TYPE_STORE = 3;

        AGENT_OPTION_APP_VERIFICATION_NOT_USE = 0;
        AGENT_OPTION_APP_VERIFICATION_USE = 1;

        DEVICE_TARGET_COMMON = "Common";
        DEVICE_TARGET_SCLGAS = "PM80";
        DEVICE_TARGET_AND = "SM-T835N";
        DEVICE_TARGET_AND_NEW = "SM-P615N";

        // These values start at 1, so 0 matches none of them and can never mean ID, phone number
        // or employee number.
        AGENT_USER_AUTH_VALUE_IS_ID = 1;
        AGENT_USER_AUTH_VALUE_IS_TEL_NUM = 2;
        AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM = 3;

        AGENT_PUSH_TYPE_NONE = 0 ;
        AGENT_PUSH_TYPE_POLLING = 1 ;
        AGENT_PUSH_TYPE_GCM = 2 ;
        AGENT_PUSH_TYPE_FCM = 3 ;
        AGENT_PUSH_TYPE_PRIVATE_URACLE = 4 ;
        GOOGLE_PLAY_SERVICE_PACKAGE_NAME = "com.google.android.gms";

        // This copies the value AGENT_PUSH_TYPE_FCM holds at this point, so it must stay below the
        // line that sets that field to 3. Reassigning AGENT_PUSH_TYPE_FCM later does not change
        // the selected push type, and reassigning this field does not change the constant.
        AGENT_PUSH_TYPE = AGENT_PUSH_TYPE_FCM;

        AGENT_BRANCH_PUSH_KEY_COMMON = "";
        AGENT_BRANCH_PUSH_KEY_SIMPLE = "";
        AGENT_BRANCH_PUSH_KEY_TALSARA_STORE = "";
        AGENT_BRANCH_PUSH_KEY_GMCITY = "";
        AGENT_BRANCH_PUSH_KEY_AMORE_IN = "";
        AGENT_BRANCH_PUSH_KEY_AMORE = "";
        AGENT_BRANCH_PUSH_KEY_AMORE_DEV = "";
        AGENT_BRANCH_PUSH_KEY_KPIC = "";
        AGENT_BRANCH_PUSH_KEY_KPIC_TEST = "";
        AGENT_BRANCH_PUSH_KEY_SCLGAS = "";
        AGENT_BRANCH_PUSH_KEY_KEPCO = "";
        AGENT_BRANCH_PUSH_KEY_FSEC = "";
        AGENT_BRANCH_PUSH_KEY_FSS = "";
        AGENT_BRANCH_PUSH_KEY_CSI = "CSI_PUSH_SENDER_ID";
        AGENT_BRANCH_PUSH_KEY_KAI = "";
        AGENT_BRANCH_PUSH_KEY_SEOUL_SEMICON = "";
        AGENT_BRANCH_PUSH_KEY_DERMAFIRM = "";
        AGENT_BRANCH_PUSH_KEY_AND = "";
        AGENT_BRANCH_PUSH_KEY_KOPO = "KOPO_PUSH_SENDER_ID";
        AGENT_BRANCH_PUSH_KEY_DYNAMIC_DESIGN = "";

        AGENT_USER_TYPE_COMMON = 0;
        AGENT_USER_TYPE_EMPLOYEE = 1;

        AGENT_DOWNLOAD_TYPE_GET = 0;
        AGENT_DOWNLOAD_TYPE_STREAM = 1;
        AGENT_DOWNLOAD_TYPE_DOWNLOAD_MANAGER = 2;

        // ENABLE is 0 and DISABLE is 1. A check that treats any nonzero value as "enabled" gets
        // the meaning backwards, so compare against these names.
        AGENT_PERMISSION_ENABLE = 0;
        AGENT_PERMISSION_DISABLE = 1;
        AGENT_PERMISSION_DESC_COMMON = R.string.enroll___toast_permission_phone;
        AGENT_PERMISSION_DESC_FSS = R.string.enroll___toast_permission_phone_fss;
        AGENT_PERMISSION_DESC_AMORE = R.string.enroll___toast_permission_phone_amore;
        AGENT_PERMISSION_DESC_CSI = R.string.enroll___toast_permission_phone_csi;
        AGENT_PERMISSION_DESC_KAI = R.string.enroll___toast_permission_phone_kai;
        AGENT_PERMISSION_DESC_AND = R.string.enroll___toast_permission_phone_and;
        AGENT_PERMISSION_DESC_COMTEC = R.string.enroll___toast_permission;
        AGENT_PERMISSION_DESC_KOPO = R.string.enroll___toast_permission_phone_store;

        AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA = R.string.common_accessibility_description;
        AGENT_ACCESSIBILITY_DESCRIPTION_MSG_AMORE = R.string.common_accessibility_description_amore;
        AGENT_ACCESSIBILITY_DESCRIPTION_MSG_KPIC = R.string.common_accessibility_description_kpic;
        // FSEC, CSI and KAI reuse the talsara strings in this group and the two that follow.
        // Editing those strings changes the text for all four branches.
        AGENT_ACCESSIBILITY_DESCRIPTION_MSG_FSEC = R.string.common_accessibility_description;
        AGENT_ACCESSIBILITY_DESCRIPTION_MSG_FSS = R.string.common_accessibility_description_fss;
        AGENT_ACCESSIBILITY_DESCRIPTION_MSG_CSI = R.string.common_accessibility_description;
        AGENT_ACCESSIBILITY_DESCRIPTION_MSG_KAI = R.string.common_accessibility_description;
        AGENT_ACCESSIBILITY_DESCRIPTION_MSG_SS = R.string.common_accessibility_description_ss;

        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA = R.string.common_accessibility_activity_description_talsara;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_AMORE = R.string.common_accessibility_activity_description_amore;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KPIC = R.string.common_accessibility_activity_description_kpic;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_FSEC = R.string.common_accessibility_activity_description_talsara;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_FSS = R.string.common_accessibility_activity_description_fss;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_CSI = R.string.common_accessibility_activity_description_talsara;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KAI = R.string.common_accessibility_activity_description_talsara;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_SS = R.string.common_accessibility_activity_description_ss;


        AGENT_ACCESSIBILITY_ALLOW_MSG_TALSARA = R.string.common_accessibility_allow_complete_commmon;
        AGENT_ACCESSIBILITY_ALLOW_MSG_AMORE = R.string.common_accessibility_allow_complete_amore;
        // KPIC points the allow and deny messages at its request-description string, so all three
        // show the same text for this branch.
        AGENT_ACCESSIBILITY_ALLOW_MSG_KPIC = R.string.common_accessibility_activity_description_kpic;
        AGENT_ACCESSIBILITY_ALLOW_MSG_FSEC = R.string.common_accessibility_allow_complete_commmon;
        AGENT_ACCESSIBILITY_ALLOW_MSG_FSS = R.string.common_accessibility_allow_complete_fss;
        AGENT_ACCESSIBILITY_ALLOW_MSG_CSI = R.string.common_accessibility_allow_complete_commmon;
        AGENT_ACCESSIBILITY_ALLOW_MSG_KAI = R.string.common_accessibility_allow_complete_commmon;

        AGENT_ACCESSIBILITY_DENY_MSG_TALSARA = R.string.common_accessibility_deny_message_commmon;
        AGENT_ACCESSIBILITY_DENY_MSG_AMORE = R.string.common_accessibility_deny_message_amore;
        AGENT_ACCESSIBILITY_DENY_MSG_KPIC = R.string.common_accessibility_activity_description_kpic;
        AGENT_ACCESSIBILITY_DENY_MSG_FSEC = R.string.common_accessibility_deny_message_commmon;
        AGENT_ACCESSIBILITY_DENY_MSG_FSS = R.string.common_accessibility_deny_message_fss;
        AGENT_ACCESSIBILITY_DENY_MSG_CSI = R.string.common_accessibility_deny_message_commmon;
        AGENT_ACCESSIBILITY_DENY_MSG_KAI = R.string.common_accessibility_deny_message_commmon;

        // Every image list holds four entries, indices 0 to 3. Keep a new list at four if it sits
        // alongside these.
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_talsara_0, R.drawable.img_accessibility_permssion_allow_description_talsara_1, R.drawable.img_accessibility_permssion_allow_description_talsara_2, R.drawable.img_accessibility_permssion_allow_description_talsara_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_AMORE = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_amore_0, R.drawable.img_accessibility_permssion_allow_description_amore_1, R.drawable.img_accessibility_permssion_allow_description_amore_2, R.drawable.img_accessibility_permssion_allow_description_amore_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_FSEC = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_talsara_0, R.drawable.img_accessibility_permssion_allow_description_talsara_1, R.drawable.img_accessibility_permssion_allow_description_talsara_2, R.drawable.img_accessibility_permssion_allow_description_talsara_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_KPIC = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_post_0, R.drawable.img_accessibility_permssion_allow_description_post_1, R.drawable.img_accessibility_permssion_allow_description_post_2, R.drawable.img_accessibility_permssion_allow_description_post_3};
        // FSS has its own accessibility messages but reuses the talsara images.
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_FSS = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_talsara_0, R.drawable.img_accessibility_permssion_allow_description_talsara_1, R.drawable.img_accessibility_permssion_allow_description_talsara_2, R.drawable.img_accessibility_permssion_allow_description_talsara_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_CSI = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_talsara_0, R.drawable.img_accessibility_permssion_allow_description_talsara_1, R.drawable.img_accessibility_permssion_allow_description_talsara_2, R.drawable.img_accessibility_permssion_allow_description_talsara_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_KAI = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_talsara_0, R.drawable.img_accessibility_permssion_allow_description_talsara_1, R.drawable.img_accessibility_permssion_allow_description_talsara_2, R.drawable.img_accessibility_permssion_allow_description_talsara_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_SS = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_ss_0, R.drawable.img_accessibility_permssion_allow_description_ss_1, R.drawable.img_accessibility_permssion_allow_description_ss_2, R.drawable.img_accessibility_permssion_allow_description_ss_3};

        // The String[] lists and the comma-separated VOC_S_MAIL strings below are kept by hand.
        // Neither is derived from the other, so an edit to one does not reach its counterpart.
        // Compare both when changing the recipients of a site.
        VOC_MAIL_TALSARA = new String[]{"help@vendor.example"};
        VOC_MAIL_AMORE_PACIFIC_OSAN_AP001 = new String[]{"help@vendor.example", "user01@customer01.example", "user02@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_YONGIN_AP003 = new String[]{"help@vendor.example", "user03@customer01.example", "user04@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_YONGIN_AP004 = new String[]{"help@vendor.example", "user02@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP001 = new String[]{"help@vendor.example", "user05@customer01.example", "user06@customer01.example", "user07@customer01.example"};
        // All five per-site CC arrays hold the same single entry. VOC_MAIL_AMORE_PACIFIC_CC is a
        // separate list with a different entry.
        VOC_MAIL_AMORE_PACIFIC_AP001_CC = new String[]{"user08@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP002 = new String[]{"help@vendor.example", "user09@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP002_CC = new String[]{"user08@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP003 = new String[]{"help@vendor.example", "user10@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP003_CC = new String[]{"user08@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP004 = new String[]{"help@vendor.example", "user11@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP004_CC = new String[]{"user08@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP005 = new String[]{"help@vendor.example", "user02@customer01.example", "user06@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP005_CC = new String[]{"user08@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_CC = new String[]{"user12@partner.example"};
        VOC_MAIL_FSEC = new String[]{"help@vendor.example"};
        VOC_MAIL_FSS = new String[]{"help@vendor.example"};
        VOC_MAIL_CSI = new String[]{"help@vendor.example"};
        VOC_MAIL_KAI = new String[]{"help@vendor.example"};

        // Addresses in each string are joined by ", " (comma and space). For example, three
        // addresses give a single string containing two ", " separators. Anything that splits the
        // string has to trim the space.
        VOC_S_MAIL_TALSARA = "help@vendor.example";
        VOC_S_MAIL_AMORE_PACIFIC_OSAN_AP001 = "help@vendor.example, user01@customer01.example, user02@customer01.example";
        VOC_S_MAIL_AMORE_PACIFIC_YONGIN_AP003 = "help@vendor.example, user03@customer01.example, user04@customer01.example";
        VOC_S_MAIL_AMORE_PACIFIC_YONGIN_AP004 = "help@vendor.example, user11@customer01.example";
        VOC_S_MAIL_AMORE_PACIFIC_AP001 = "help@vendor.example, user05@customer01.example, user06@customer01.example";
        VOC_S_MAIL_AMORE_PACIFIC_AP002 = "help@vendor.example, user09@customer01.example";
        VOC_S_MAIL_AMORE_PACIFIC_AP003 = "help@vendor.example, user10@customer01.example";
        VOC_S_MAIL_AMORE_PACIFIC_AP004 = "help@vendor.example, user02@customer01.example, user06@customer01.example";
        VOC_S_MAIL_AMORE_PACIFIC_AP005 = "help@vendor.example, user02@customer01.example, user06@customer01.example";
        VOC_S_MAIL_AMORE_PACIFIC_CC = "user12@partner.example";
        VOC_S_MAIL_FSEC = "help@vendor.example";
        VOC_S_MAIL_FSS = "help@vendor.example";
        VOC_S_MAIL_CSI = "help@vendor.example";
        VOC_S_MAIL_KAI = "help@vendor.example";
        VOC_S_MAIL_SS = "help@vendor.example";

        // Samsung models without Knox support
        SAMSUNG_KNOX_NOT_SURPORT = Arrays.asList(
                "SM-G550FY",
                "SM-A107F",
                "SM-A107M",
                "SM-M017F",
                "SM-A115M",
                "SM-A115F",
                "SM-A115W",
                "SM-A115AP",
                "SM-A115A",
                "SM-A115AZ",
                "SM-A115U1",
                "SM-A115U",
                "SM-S115DL",
                "SM-A2070",
                "SM-A207M",
                "SM-A207F",
                "SM-A215W",
                "SM-S215DL",
                "SM-A215U1",
                "SM-A215U",
                "SM-G6200",
                "SM-J106F",
                "SM-J250N",
                "SM-J320F",
                "SM-M015G",
                "SM-M015F",
                "SM-M105F",
                "SM-M105G",
                "SM-M105M",
                "SM-M105Y",
                "SM-M115M",
                "SM-M115F",
                "SM-M205F",
                "SM-M205FN",
                "SM-M205G",
                "SM-M205M",
                "SM-M205N",
                "SM-M215F",
                "SM-M305F",
                "SM-M305M",
                "SM-M3070",
                "SM-M307F",
                "SM-M307FN",
                "SM-M315F",
                "SM-F415F",
                "SM-M405F"
        );

        // Models without LG MDM support
        LG_MDM_NOT_SURPORT = Arrays.asList(
                "Nexus 4",
                "Nexus 5",
                "Nexus 5X",
                "Pixel 3 XL",
                "LM-Q910",
                "LM-Q927L"
        );

        PERMISSION_ARRAY_AEGIS = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        PERMISSION_ARRAY_AEGIS_OPTIONAL = new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO};
        // Despite the _29 suffix, this holds no ACCESS_BACKGROUND_LOCATION. It is AEGIS with the
        // two location permissions added.
        PERMISSION_ARRAY_AEGIS_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        // This is a zero-length array, not null, so a loop over it runs zero times.
        PERMISSION_ARRAY_OPTIONAL_NON = new String[]{};
        // On Android 12 and later, for apps that target that level, a request for
        // ACCESS_FINE_LOCATION without ACCESS_COARSE_LOCATION is ignored. Every array here that
        // asks for fine location also asks for coarse, so keep the two together when editing any
        // list.
        PERMISSION_ARRAY_TRIAL = new String[]{READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE};
        PERMISSION_ARRAY_STORE = new String[]{READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO};
        PERMISSION_ARRAY_MDM = new String[]{READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, GET_ACCOUNTS};
        // This is identical to PERMISSION_ARRAY_MDM. These are separate arrays, so editing one
        // does not change the other.
        PERMISSION_ARRAY_SCLGAS = new String[]{READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, GET_ACCOUNTS};
        PERMISSION_ARRAY_AMORE = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        // This repeats both permissions from PERMISSION_ARRAY_AMORE. Requesting a permission that
        // is already granted returns it as granted without showing a prompt.
        PERMISSION_ARRAY_AMORE_OPTIONAL = new String[]{READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE};
        PERMISSION_ARRAY_KPIC = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        // ACCESS_BACKGROUND_LOCATION exists only from API 29. The _29 arrays are the base lists
        // with this permission appended at the end, and everything before it keeps the base order.
        PERMISSION_ARRAY_KPIC_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_KEPCO = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_FSEC = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO};
        PERMISSION_ARRAY_FSS = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        PERMISSION_ARRAY_CSI = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_KAI = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        // This is identical to KAI and, despite the suffix, holds no background location.
        PERMISSION_ARRAY_KAI_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_SS = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_SS_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        // SS_EMPLOYEE and LOTTE_CARD hold the same permissions in the same order. SAFETY is the
        // same set without READ_SMS.
        PERMISSION_ARRAY_SS_EMPLOYEE = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, READ_SMS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_SS_EMPLOYEE_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, READ_SMS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_AND = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_KOPO = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        // CAMERA comes first here, so its grant result is at index 0, unlike every other list.
        PERMISSION_ARRAY_DEMAFIRM = new String[]{CAMERA, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO};
        PERMISSION_ARRAY_SAFETY = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_SAFETY_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_LOTTE_CARD = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, READ_SMS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_LOTTE_CARD_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, READ_SMS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_LOCATION = new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_DYNAMIC_DESIGN = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_ISH = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        // The grant results delivered for a permission request follow the order of the requested
        // array. Here background location comes before RECORD_AUDIO, unlike NAVIS, CJ4DPLEX and
        // YKK, so a check that reads results by index has to use this array's own order.
        PERMISSION_ARRAY_COC = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION, RECORD_AUDIO};
        PERMISSION_ARRAY_NAVIS = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_CJ4DPLEX = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_YKK = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_WOORICREDIT = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_TIME_TECH = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

        // Entries are string resource IDs, and the same ID sits at different positions in
        // different menus. For example, the policy entry is first in most arrays, but the app
        // store entry is first in HIDEA, STORE, FSS and KOPO. Look entries up in the array
        // actually in use, never by a fixed index.
        DRAWABLE_MENU_AEGIS = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        // This menu has a single entry, the policy screen.
        DRAWABLE_MENU_AEGIS_GS = new int[]{R.string.drawer_menu_policy};
        DRAWABLE_MENU_HIDEA = new int[]{R.string.drawer_menu_app_store, R.string.drawer_menu_policy_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_update_agent, R.string.drawer_menu_preference};
        DRAWABLE_MENU_LOTTA_CARD = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_app_store, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_GATE = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_STORE = new int[]{R.string.drawer_menu_app_store, R.string.drawer_menu_policy, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history, R.string.drawer_menu_update_agent, R.string.drawer_menu_agent_release, R.string.drawer_menu_preference};
        // AMORE uses its own variants of the message-history and bug-report strings. AMORE_NEW and
        // FSEC start with the policy_amore entry instead.
        DRAWABLE_MENU_AMORE = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_exception_policy_history, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history_amore, R.string.drawer_menu_user_guide, R.string.drawer_menu_bug_report_amore, R.string.drawer_menu_preference};
        DRAWABLE_MENU_AMORE_NEW = new int[]{R.string.drawer_menu_policy_amore,  R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history_amore_new, R.string.drawer_menu_user_guide, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_KPIC = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_update_agent, R.string.drawer_menu_preference};
        DRAWABLE_MENU_SCLGAS = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_app_store, R.string.drawer_menu_msg_history, R.string.drawer_menu_user_guide, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_KEPCO = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history, R.string.drawer_menu_user_guide, R.string.drawer_menu_bug_report, R.string.drawer_menu_update_agent, R.string.drawer_menu_qrcode_mdm_release, R.string.drawer_menu_preference};
        DRAWABLE_MENU_FSEC = new int[]{R.string.drawer_menu_policy_amore, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_user_guide, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_FSS = new int[]{R.string.drawer_menu_app_store, R.string.drawer_menu_msg_history, R.string.drawer_menu_update_agent, R.string.drawer_menu_agent_release, R.string.drawer_menu_preference};
        DRAWABLE_MENU_CSI = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_update_agent, R.string.drawer_menu_preference};
        DRAWABLE_MENU_KAI = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_in_out_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report,  R.string.drawer_menu_preference};
        DRAWABLE_MENU_SEOUL_SEMICON = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_update_agent, R.string.drawer_menu_preference};
        DRAWABLE_MENU_DEMAFIRM = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_request_check_in_qr, R.string.drawer_menu_request_check_out, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_update_agent, R.string.drawer_menu_preference};
        DRAWABLE_MENU_AND = new int[]{R.string.drawer_menu_policy_list, R.string.drawer_menu_app_store, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_update_agent, R.string.drawer_menu_preference};
        DRAWABLE_MENU_KOPO = new int[]{R.string.drawer_menu_app_store, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_update_agent, R.string.drawer_menu_agent_release, R.string.drawer_menu_preference};
        DRAWABLE_MENU_TIME_TECH = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_request_check_in_qr, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_KLT = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_DYNAMIC_DESIGN = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        // This is DRAWABLE_MENU_ISH with the Wi-Fi white list entry inserted at index 3. Every
        // entry after it moves one position later.
        DRAWABLE_MENU_ISH_S = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_app_store, R.string.drawer_menu_wifi_white_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_ISH = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_app_store, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_COC = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        // NAVIS, CJ4DPLEX, YKK and DYNAMIC_DESIGN hold the same menu, each in its own array.
        DRAWABLE_MENU_NAVIS = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_CJ4DPLEX = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_YKK = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_WOORICREDIT = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_app_store, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
    }

}
