/*
 * Holds the build-wide branch configuration of the agent. From the single code in AGENT_BRANCH it
 * derives the server hosts, text and image resources, permissions, policy file path, drawer menu
 * and feature switches that apply. Nearly every method is a chain of equality tests of
 * AGENT_BRANCH against the AGENT_TYPE_* codes that ends in a default. Some methods also read the
 * device manufacturer and model through MntDevice, Build.VERSION.SDK_INT, or values kept by MntDB
 * under EnrollmentInfo and PolicyInfo. The static block fills most public static fields once at
 * class load, and fields declared after it have no initializer, so its values stand.
 * useAccessibility and useWriteSystemPermission build on getAPIType, while the URL builders join a
 * host with a port chosen by branch and scheme.
 */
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
import android.content.Context;
import android.content.res.Resources;
import com.talsara.aegis.mnt.MntDevice;
import java.util.List;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntLog;
import android.os.Build;
import com.talsara.aegis.mnt.MntHttp;

/**
 * Agent configuration: branch company codes, agent and manufacture types, branch names,
 * server hosts, icons, policy, user authentication and push settings.
 */
public class Agent {
    /**
     * Log tag passed to MntLog.writeD by getAgentPolicyFilePath, getTermsURL and getDownloadURL.
     * The policy message also embeds it in brackets, so that log line carries the tag twice.
     */
    private static final String TAG = "Agent";
	
	/**
	 * branch 
	 **/
	public static int AGENT_BRANCH							= 131;

    /**
     * getAgentBranchCompanyCode starts from this value and keeps it for any branch code it has no
     * case for, such as AGENT_TYPE_STANDARD_TALSARA_V_STORE, AGENT_TYPE_STANDARD_LOTTE_MART or
     * AGENT_TYPE_MANUFACTURE_COMMON. It is also the first entry of AGENT_BRANCH_COMPANY_CODE, so
     * isSupportCompanyKey accepts it.
     */
    public static String AGENT_BRANCH_COMPANY_CODE_COMMON = "talsara";
	/**
	 * The five AP codes are what the AMORE_PACIFIC_NEW arms of getAgentVocMailList and
	 * getAgentVocCCMailList compare the enrolled company_code with. Each comparison calls
	 * equalsIgnoreCase on these constants, so a stored "ap002" selects the AP002 lists just as
	 * "AP002" does, and a null stored code matches none of them.
	 */
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP001 		= "AP001";
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP002 		= "AP002";
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP003 		= "AP003";
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP004 		= "AP004";
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP005 		= "AP005";
	
	/**
	 * These three aliases copy the value of an AP field at class load, because static field
	 * initializers run in text order after the AP fields above. Reassigning an AP field later does
	 * not change its alias. Traced: GIMCHEON holds "AP004", OSAN "AP001" and YONGIN "AP003", so
	 * getAgentBranchCompanyCode returns "AP001" for both code 13 and code 131.
	 */
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_GIMCHEON 	= AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP004;
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_OSAN 		= AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP001;
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_YONGIN 	= AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP003;
	
	/**
	 * These are the codes getAgentBranchCompanyCode returns, one for each branch case it has. Only
	 * the KPIC, FSEC, CSI and KAI codes, together with the common code and the LOTTE_MART code,
	 * are also placed in AGENT_BRANCH_COMPANY_CODE for isSupportCompanyKey.
	 */
	public static String AGENT_BRANCH_COMPANY_CODE_SEOUL_SEMICON 		= "ss";
	public static String AGENT_BRANCH_COMPANY_CODE_DERMAFIRM 			= "dmf";
	public static String AGENT_BRANCH_COMPANY_CODE_KOPO 				= "kopo";
	public static String AGENT_BRANCH_COMPANY_CODE_SCLGAS 			= "sclgas";
	public static String AGENT_BRANCH_COMPANY_CODE_KEPCO 				= "kepco";
    public static String AGENT_BRANCH_COMPANY_CODE_FSEC = "fsec";
    public static String AGENT_BRANCH_COMPANY_CODE_CSI = "csi";
	public static String AGENT_BRANCH_COMPANY_CODE_FSS 				= "fss";
    public static String AGENT_BRANCH_COMPANY_CODE_KPIC = "kpic";
	public static String AGENT_BRANCH_COMPANY_CODE_AND 				= "andamc";
	public static String AGENT_BRANCH_COMPANY_CODE_HIDEA 				= "mohwo";
    public static String AGENT_BRANCH_COMPANY_CODE_KAI = "kai";
	public static String AGENT_BRANCH_COMPANY_CODE_LOTTE_CARD 		= "lcard";
	public static String AGENT_BRANCH_COMPANY_CODE_DYNAMIC_DESIGN 	= "dynamicdesign";
	public static String AGENT_BRANCH_COMPANY_CODE_ISH 				= "ish";
	public static String AGENT_BRANCH_COMPANY_CODE_COC 				= "coc";
	public static String AGENT_BRANCH_COMPANY_CODE_NAVIS 				= "navis";
	public static String AGENT_BRANCH_COMPANY_CODE_CJ4DPLEX 			= "cj4dplex";
	public static String AGENT_BRANCH_COMPANY_CODE_YKK 				= "ykk";
	public static String AGENT_BRANCH_COMPANY_CODE_WOORICREDIT 		= "wooricredit";
	public static String AGENT_BRANCH_COMPANY_CODE_TIME_TECH 			= "time";
	public static String AGENT_BRANCH_COMPANY_CODE_KLT 				= "klt";
	public static String AGENT_BRANCH_COMPANY_CODE_GATE_GMCITY 		= "gmcity";
    public static String AGENT_BRANCH_COMPANY_CODE_LOTTE_MART = "lottemart";
    /**
     * Built once at class load from the values the six named fields hold at that moment, so
     * reassigning one of those String fields later leaves the list unchanged. Because it is a
     * public resizable ArrayList, add or remove calls from other code do change what
     * isSupportCompanyKey accepts. Lookup uses String.equals, so case matters: "KAI" is not found
     * though "kai" is.
     */
    public static ArrayList<String> AGENT_BRANCH_COMPANY_CODE = new ArrayList<>(Arrays.asList(AGENT_BRANCH_COMPANY_CODE_COMMON, AGENT_BRANCH_COMPANY_CODE_KPIC, AGENT_BRANCH_COMPANY_CODE_FSEC, AGENT_BRANCH_COMPANY_CODE_LOTTE_MART, AGENT_BRANCH_COMPANY_CODE_KAI, AGENT_BRANCH_COMPANY_CODE_CSI));
	
	/**
	 *  branch > type
	 **/
	public static int AGENT_TYPE_STANDARD_TALSARA_V_GATE		= 7;
	/**
	 * Branch codes. Standard and manufacture codes share the one integer space of AGENT_BRANCH and
	 * are told apart only by value. Every code must therefore differ from all others and from
	 * AGENT_TYPE_MANUFACTURE (1). With a duplicate, each if-else chain would send both branches
	 * into whichever test comes first. The current AGENT_BRANCH of 131 matches
	 * AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW.
	 */
	public static int AGENT_TYPE_STANDARD_TALSARA_V_STORE		= 8;
	public static int AGENT_TYPE_STANDARD_TALSARA_GATE		= 9;
	public static int AGENT_TYPE_STANDARD_TALSARA_MDM			= 10;
	public static int AGENT_TYPE_STANDARD_GMCITY				= 11;
	public static int AGENT_TYPE_STANDARD_LOTTE_MART			= 14;
	public static int AGENT_TYPE_STANDARD_SCLGAS				= 16;
	public static int AGENT_TYPE_STANDARD_KEPCO				= 17;
	public static int AGENT_TYPE_STANDARD_FSEC				= 18;
	public static int AGENT_TYPE_STANDARD_FSS					= 19;
	public static int AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE	= 20;
	public static int AGENT_TYPE_STANDARD_DERMAFIRM			= 23;
	public static int AGENT_TYPE_STANDARD_KOPO				= 24;
	
	/**
	 * Result code of getAPIType for devices not driven through a manufacturer API. This class
	 * never assigns it, so it keeps the int default 0 unless other code sets it. It must stay
	 * different from AGENT_TYPE_MANUFACTURE, because useAccessibility and useWriteSystemPermission
	 * tell the two outcomes apart by equality.
	 */
	public static int AGENT_TYPE_STANDARD;	// 관리대상에 따라 분류
	
	
	/**
	 * manufacture > type
	 **/
	public static int AGENT_TYPE_MANUFACTURE_COMMON			= 1000;
	/**
	 * AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC (13) and AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW (131)
	 * are separate branches. Many methods treat them alike. getServerHost, getLocalServerHost,
	 * getAPIType, getAgentPolicyFilePath, getAppPermissionOptional, getDrawableMenu and the VOC
	 * mail methods choose differently for each.
	 */
	public static int AGENT_TYPE_MANUFACTURE_COMMON_GS		= 1001;
	public static int AGENT_TYPE_MANUFACTURE_KPIC				= 15;
	public static int AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON	= 31;
	public static int AGENT_TYPE_MANUFACTURE_AND				= 32;
	public static int AGENT_TYPE_MANUFACTURE_LOTTE_CARD		= 33;
	public static int AGENT_TYPE_MANUFACTURE_TIME_TECH		= 34;
	public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC	= 13;
	public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW= 131;
	public static int AGENT_TYPE_MANUFACTURE_HIDEA			= 99;
	public static int AGENT_TYPE_MANUFACTURE_KLT				= 35;
	public static int AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN	= 41;
	public static int AGENT_TYPE_MANUFACTURE_ISH				= 42;
	public static int AGENT_TYPE_MANUFACTURE_COC				= 43;
	public static int AGENT_TYPE_MANUFACTURE_NAVIS			= 44;
	public static int AGENT_TYPE_MANUFACTURE_CJ4DPLEX			= 45;
	public static int AGENT_TYPE_MANUFACTURE_YKK				= 46;
	public static int AGENT_TYPE_MANUFACTURE_WOORICREDIT		= 47;
	public static int AGENT_TYPE_MANUFACTURE_CSI				= 21;
	public static int AGENT_TYPE_MANUFACTURE_KAI				= 22;
	
	/**
	 * Result code of getAPIType meaning the device is handled through the manufacturer API. It is
	 * not a branch code and is never compared with AGENT_BRANCH. Its value 1 differs from every
	 * branch code and from the 0 that AGENT_TYPE_STANDARD holds here.
	 */
	public static int AGENT_TYPE_MANUFACTURE						= 1;

    /**
     * String resource ids for branch names, returned as ints by getAgentBranchName; callers turn
     * them into text through Resources. Initializers like these run in text order before the
     * static block further down, so the block could already read them.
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

    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_OSAN = "예시화장품 - 오산";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_YONGIN = "예시화장품 - 용인";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_GIMCHEON = "예시화장품 - 김천";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP001 = "뷰티 파크";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP002 = "뷰티 파크 2";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP003 = "기술연구원";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP004 = "김천물류센터";
    public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP005 = "글로벌 물류센터";

    public static String AGENT_BRANCH_SERVER_HOST_COMMON = "https://main.vendor.example";
    public static String AGENT_BRANCH_SERVER_HOST_COMMON_IDC = "https://idc.vendor.example";
    public static String AGENT_BRANCH_SERVER_HOST_SIMPLE = "http://main.vendor.example";
    public static String AGENT_BRANCH_SERVER_HOST_TALSARA_STORE = "https://main.vendor.example";
    public static String AGENT_BRANCH_SERVER_HOST_GMCITY = "http://203.0.113.10";
    public static String AGENT_BRANCH_SERVER_HOST_AMORE_IN = "http://203.0.113.11";
    public static String AGENT_BRANCH_SERVER_HOST_AMORE = "https://mdm.customer01.example";
    public static String AGENT_BRANCH_SERVER_HOST_AMORE_NEW = "https://gate.customer01.example:443";
    public static String AGENT_BRANCH_SERVER_HOST_AMORE_DEV = "https://dev.customer01.example:8200";
    public static String AGENT_BRANCH_SERVER_HOST_KPIC = "https://mdm.customer02.example";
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
	/**
	 * Declared without a value and assigned in the static block. Any access to a static field of
	 * Agent runs class initialization first, so callers already see the assigned host.
	 */
	public static String AGENT_BRANCH_SERVER_HOST_KLT;
	public static String AGENT_BRANCH_SERVER_HOST_DYNAMIC_DESIGN;
	public static String AGENT_BRANCH_SERVER_HOST_ISH;
	public static String AGENT_BRANCH_SERVER_HOST_COC;
	public static String AGENT_BRANCH_SERVER_HOST_NAVIS;
	public static String AGENT_BRANCH_SERVER_HOST_CJ4DPLEX;
	public static String AGENT_BRANCH_SERVER_HOST_YKK;
	public static String AGENT_BRANCH_SERVER_HOST_WOORICREDIT;
	
	
	/**
	 * service TEST용 Local Actual Address
	 **/
	// COMMON
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_COMMON;
	/**
	 * Local server hosts read by getLocalServerHost, assigned in the static block. For most
	 * branches the local value differs from the remote value in getServerHost, so the two methods
	 * cannot stand in for each other.
	 */
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_SIMPLE;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_TALSARA_STORE;
	
	// ETC
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_GMCITY;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE_IN;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE_NEW;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE_DEV;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_KPIC;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_KPIC_TEST;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_SCLGAS;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_KEPCO;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_FSEC;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_FSS;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_CSI;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_KAI;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_SEOUL_SEMICON;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_DERMAFIRM;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_AND;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_KOPO;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_HIDEA;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_LOTTE_CARD;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_TIME_TECH;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_KLT;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_DYNAMIC_DESIGN;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_ISH;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_COC;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_NAVIS;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_CJ4DPLEX;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_YKK;
	public static String AGENT_BRANCH_LOCAL_SERVER_HOST_WOORICREDIT;
	
	
	/**
	 * help menu > Application Name
	 **/
	public static int AGENT_BRANCH_APP_NAME_COMMON;
	/**
	 * String resource ids for the application name shown in the help menu. They are assigned in
	 * the static block and returned by getAgentName.
	 */
	public static int AGENT_BRANCH_APP_NAME_TALSARA_STORE;
	public static int AGENT_BRANCH_APP_NAME_GMCITY;
	public static int AGENT_BRANCH_APP_NAME_AMORE_PACIFIC;
	public static int AGENT_BRANCH_APP_NAME_KPIC;
	public static int AGENT_BRANCH_APP_NAME_SCLGAS;
	public static int AGENT_BRANCH_APP_NAME_KEPCO;
	public static int AGENT_BRANCH_APP_NAME_FSEC;
	public static int AGENT_BRANCH_APP_NAME_FSS;
	public static int AGENT_BRANCH_APP_NAME_CSI;
	public static int AGENT_BRANCH_APP_NAME_KAI;
	public static int AGENT_BRANCH_APP_NAME_SEOUL_SEMICON;
	public static int AGENT_BRANCH_APP_NAME_KOPO;
	public static int AGENT_BRANCH_APP_NAME_LOTTE_CARD;
	public static int AGENT_BRANCH_APP_NAME_DYNAMIC_DESIGN;
	public static int AGENT_BRANCH_APP_NAME_ISH;
	public static int AGENT_BRANCH_APP_NAME_COC;
	public static int AGENT_BRANCH_APP_NAME_NAVIS;
	public static int AGENT_BRANCH_APP_NAME_CJ4DPLEX;
	public static int AGENT_BRANCH_APP_NAME_YKK;
	public static int AGENT_BRANCH_APP_NAME_WOORICREDIT;
	public static int AGENT_BRANCH_APP_NAME_TIME_TECH;
	
	
	/**
	 * branch Intro
	 **/
	public static int AGENT_BRANCH_INTRO_COMMON;
	/**
	 * Drawable ids for the intro screen returned by getIntroImage. Several fields point at the
	 * same drawable, set in the static block.
	 */
	public static int AGENT_BRANCH_INTRO_GMCITY;
	public static int AGENT_BRANCH_INTRO_AMORE_PACIFIC;
	public static int AGENT_BRANCH_INTRO_KPIC;
	public static int AGENT_BRANCH_INTRO_SCLGAS;
	public static int AGENT_BRANCH_INTRO_KEPCO;
	public static int AGENT_BRANCH_INTRO_FSEC;
	public static int AGENT_BRANCH_INTRO_FSS;
	public static int AGENT_BRANCH_INTRO_CSI;
	public static int AGENT_BRANCH_INTRO_KAI;
	
	
	/**
	 * branch icon > notification Icon
	 **/
	public static int AGENT_BRANCH_ICON_NOTI_COMMON;
	/**
	 * Notification icon drawable ids. getNotificationIcon picks the _21 fields when
	 * Build.VERSION.SDK_INT is 21 or higher. The _BIG fields are assigned the same drawable as the
	 * plain ones.
	 */
	public static int AGENT_BRANCH_ICON_NOTI_COMMON_BIG;
	public static int AGENT_BRANCH_ICON_NOTI_COMMON_21;

	public static int AGENT_BRANCH_ICON_NOTI_GMCITY;
	public static int AGENT_BRANCH_ICON_NOTI_AMORE_PACIFIC;
	public static int AGENT_BRANCH_ICON_NOTI_KPIC;
	public static int AGENT_BRANCH_ICON_NOTI_KPIC_BIG;
	public static int AGENT_BRANCH_ICON_NOTI_KPIC_21;
	public static int AGENT_BRANCH_ICON_NOTI_SCLGAS;
	public static int AGENT_BRANCH_ICON_NOTI_KEPCO;
	public static int AGENT_BRANCH_ICON_NOTI_FSEC;
	public static int AGENT_BRANCH_ICON_NOTI_FSS;
	public static int AGENT_BRANCH_ICON_NOTI_CSI;
	public static int AGENT_BRANCH_ICON_NOTI_KAI;
	public static int AGENT_BRANCH_ICON_NOTI_COC;
		
	
	/**
	 * branch icon > popup image which in case license
	 **/
	public static int AGENT_BRANCH_ICON_POPUP_COMMON;
	/**
	 * Drawable ids for the license popup image, returned by getPopUpIcon and assigned in the
	 * static block.
	 */
	public static int AGENT_BRANCH_ICON_POPUP_GMCITY;
	public static int AGENT_BRANCH_ICON_POPUP_AMORE_PACIFIC;
	public static int AGENT_BRANCH_ICON_POPUP_KPIC;
	public static int AGENT_BRANCH_ICON_POPUP_SOLID;
	public static int AGENT_BRANCH_ICON_POPUP_SCLGAS;
	public static int AGENT_BRANCH_ICON_POPUP_KEPCO;
	public static int AGENT_BRANCH_ICON_POPUP_FSEC;
	public static int AGENT_BRANCH_ICON_POPUP_KOPO;
	public static int AGENT_BRANCH_ICON_POPUP_FSS;
	public static int AGENT_BRANCH_ICON_POPUP_CSI;
	public static int AGENT_BRANCH_ICON_POPUP_KAI;
	public static int AGENT_BRANCH_ICON_POPUP_COC;

	
	/**
	 * branch icon > Intro icon
	 **/
	public static int AGENT_BRANCH_INTRO_ICON_AEGIS;
	/**
	 * Drawable ids for the intro logo, returned by getIntroIcon and assigned in the static block.
	 */
	public static int AGENT_BRANCH_INTRO_ICON_AMORE;
	public static int AGENT_BRANCH_INTRO_ICON_KPIC;
	public static int AGENT_BRANCH_INTRO_ICON_COC;
	
	/**
	 * Agent policy type
	 **/
	public static int AGENT_POLICY_TYPE_GATE;
	/**
	 * Policy type codes, set in the static block to GATE 0, MDM 1, MDM_FULL_SPEC 2 and STORE 3.
	 * getAgentPolicyType returns only GATE, MDM or STORE. getAgentPolicyFilePath compares its
	 * result with GATE by value.
	 */
	public static int AGENT_POLICY_TYPE_MDM;
	public static int AGENT_POLICY_TYPE_MDM_FULL_SPEC;
	public static int AGENT_POLICY_TYPE_STORE;
	
	
	/**
	 * Agent option 
	 **/
	public static int AGENT_OPTION_APP_VERIFICATION_NOT_USE;
	/**
	 * App verification flags, set to NOT_USE 0 and USE 1 in the static block and returned by
	 * getAgentOptionAppVerification.
	 */
	public static int AGENT_OPTION_APP_VERIFICATION_USE;
	
	
	/**
	 * manufacture - name 
	 **/
	public static int MANUFACTURE_LG 								= R.string.manufacture_code_lg;
	/**
	 * The four int MANUFACTURE_* fields are R.string ids, not names. The methods that test the
	 * device manufacturer first turn them into text with Resources.getString and then call equals
	 * on MntDevice.getManufacturer(). getDrawableMenu and getDrawableMenuTitle compare with a
	 * lower-case literal instead.
	 */
	public static int MANUFACTURE_SAMSUNG 							= R.string.manufacture_code_samsung;
	public static int MANUFACTURE_HUAWEI 							= R.string.manufacture_code_huawei;
	public static int MANUFACTURE_XIAOMI 							= R.string.manufacture_code_xiaomi;
	public static String MANUFACTURE_ONEPLUS						= "oneplus";
	public static String MANUFACTURE_OPPO 							= "oppo";
	public static String MANUFACTURE_VIVO 							= "vivo";

	/**
	 * Agent version 
	 **/
	public static String MANUFACTURE_HUAWEI_AGENT_VERSION 			= "1.0.00";
	/**
	 * Version strings returned by getManufactureAppVersion. MANUFACTURE_SAMSUNG_AGENT_VERSION and
	 * MANUFACTURE_SAMSUNG_AGENT_VERSION_NEW hold the same text, so the HIDEA case and the default
	 * MANUFACTURE_SAMSUNG case give equal results.
	 */
	public static String MANUFACTURE_LG_AGENT_VERSION_20 			= "1.0.20";
	public static String MANUFACTURE_LG_AGENT_VERSION_KAI 			= "1.0.17";
	public static String MANUFACTURE_SAMSUNG_AGENT_VERSION 		= "1.0.35";
	public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_30 = "1.0.30";
	public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_33 = "1.0.33";
	public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_NEW 	= "1.0.35";
	public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_UPDATE 	= "1.0.38";
	
	public static String MANUFACTURE_XIAOMI_AGENT_VERSION 			= "1.0.00";

	
	
	/**
	 * device target
	 **/
	public static String DEVICE_TARGET_COMMON;
	/**
	 * Model strings set in the static block and returned by getTargetDevice. The AND pair is also
	 * compared with MntDevice.getModelName() through equals, so a match must be exact.
	 */
	public static String DEVICE_TARGET_SCLGAS;
	public static String DEVICE_TARGET_AND;
	public static String DEVICE_TARGET_AND_NEW;
	
	
	/**
	 * manufacture > UserAuthValue
	 **/
	public static int AGENT_USER_AUTH_VALUE_IS_ID;
	/**
	 * User authentication kinds returned by getAgentUserAuthType, set in the static block to ID 1,
	 * TEL_NUM 2 and EMPLOY_NUM 3.
	 */
	public static int AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
	public static int AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM;
	
	
	/**
	 * Push
	 **/
	public static int AGENT_PUSH_TYPE_NONE;
	/**
	 * Push type codes, set in the static block from NONE 0 up to PRIVATE_URACLE 4. getPushType and
	 * getAgentPushType return one of them.
	 */
	public static int AGENT_PUSH_TYPE_POLLING;
	public static int AGENT_PUSH_TYPE_GCM;
	public static int AGENT_PUSH_TYPE_FCM;
	public static int AGENT_PUSH_TYPE_PRIVATE_URACLE;
	
	public static String GOOGLE_PLAY_SERVICE_PACKAGE_NAME;
	/**
	 * Build-wide push type, set to AGENT_PUSH_TYPE_FCM (3) in the static block. getAgentPushType
	 * returns it unchanged, while getPushType returns AGENT_PUSH_TYPE_PRIVATE_URACLE for the
	 * TALSARA_MDM branch instead.
	 */
	public static int AGENT_PUSH_TYPE;
			
	public static String AGENT_BRANCH_PUSH_KEY_COMMON;
	public static String AGENT_BRANCH_PUSH_KEY_SIMPLE;
	public static String AGENT_BRANCH_PUSH_KEY_TALSARA_STORE;
	public static String AGENT_BRANCH_PUSH_KEY_GMCITY;
	public static String AGENT_BRANCH_PUSH_KEY_AMORE_IN;

    // Declarations of the fields the static block below assigns.
    public static int AGENT_ACCESSIBILITY_ALLOW_MSG_AMORE;
    public static int AGENT_ACCESSIBILITY_ALLOW_MSG_CSI;
    public static int AGENT_ACCESSIBILITY_ALLOW_MSG_FSEC;
    public static int AGENT_ACCESSIBILITY_ALLOW_MSG_FSS;
    public static int AGENT_ACCESSIBILITY_ALLOW_MSG_KAI;
    public static int AGENT_ACCESSIBILITY_ALLOW_MSG_KPIC;
    public static int AGENT_ACCESSIBILITY_ALLOW_MSG_TALSARA;
    public static int AGENT_ACCESSIBILITY_DENY_MSG_AMORE;
    public static int AGENT_ACCESSIBILITY_DENY_MSG_CSI;
    public static int AGENT_ACCESSIBILITY_DENY_MSG_FSEC;
    public static int AGENT_ACCESSIBILITY_DENY_MSG_FSS;
    public static int AGENT_ACCESSIBILITY_DENY_MSG_KAI;
    public static int AGENT_ACCESSIBILITY_DENY_MSG_KPIC;
    public static int AGENT_ACCESSIBILITY_DENY_MSG_TALSARA;
    public static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_FSEC;
    public static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_FSEC;
    public static String AGENT_BRANCH_PUSH_KEY_AMORE;
    public static String AGENT_BRANCH_PUSH_KEY_AMORE_DEV;
    public static String AGENT_BRANCH_PUSH_KEY_AND;
    public static String AGENT_BRANCH_PUSH_KEY_CSI;
    public static String AGENT_BRANCH_PUSH_KEY_DERMAFIRM;
    public static String AGENT_BRANCH_PUSH_KEY_DYNAMIC_DESIGN;
    public static String AGENT_BRANCH_PUSH_KEY_FSEC;
    public static String AGENT_BRANCH_PUSH_KEY_FSS;
    public static String AGENT_BRANCH_PUSH_KEY_KAI;
    public static String AGENT_BRANCH_PUSH_KEY_KEPCO;
    public static String AGENT_BRANCH_PUSH_KEY_KOPO;
    public static String AGENT_BRANCH_PUSH_KEY_KPIC;
    public static String AGENT_BRANCH_PUSH_KEY_KPIC_TEST;
    public static String AGENT_BRANCH_PUSH_KEY_SCLGAS;
    public static String AGENT_BRANCH_PUSH_KEY_SEOUL_SEMICON;
    public static int AGENT_DOWNLOAD_TYPE_GET;
    public static int AGENT_PERMISSION_DESC_COMTEC;
    /**
     * Permission name arrays. The static block fills each one with android.Manifest.permission
     * constants, and getAppPermissionMandatory or getAppPermissionOptional hands them to callers.
     */
    public static String[] PERMISSION_ARRAY_AEGIS_OPTIONAL;
    public static String[] PERMISSION_ARRAY_AMORE_OPTIONAL;
    public static String[] PERMISSION_ARRAY_LOTTE_CARD;
    public static String[] PERMISSION_ARRAY_LOTTE_CARD_29;
    public static String[] PERMISSION_ARRAY_OPTIONAL_NON;
    public static String[] PERMISSION_ARRAY_TIME_TECH;
    /**
     * Recipient arrays for feedback mail, filled in the static block and returned by
     * getAgentVocMailList and getAgentVocCCMailList.
     */
    public static String[] VOC_MAIL_AMORE_PACIFIC_AP001;
    public static String[] VOC_MAIL_AMORE_PACIFIC_AP001_CC;
    public static String[] VOC_MAIL_AMORE_PACIFIC_AP002;
    public static String[] VOC_MAIL_AMORE_PACIFIC_AP002_CC;
    public static String[] VOC_MAIL_AMORE_PACIFIC_AP003;
    public static String[] VOC_MAIL_AMORE_PACIFIC_AP003_CC;
    public static String[] VOC_MAIL_AMORE_PACIFIC_AP004;
    public static String[] VOC_MAIL_AMORE_PACIFIC_AP004_CC;
    public static String[] VOC_MAIL_AMORE_PACIFIC_AP005;
    public static String[] VOC_MAIL_AMORE_PACIFIC_AP005_CC;
    public static String[] VOC_MAIL_AMORE_PACIFIC_CC;
    public static String[] VOC_MAIL_CSI;
    public static String[] VOC_MAIL_FSEC;
    public static String[] VOC_MAIL_FSS;
    public static String[] VOC_MAIL_KAI;
    /**
     * Comma-separated recipient strings. They are separate literals, not joined from the VOC_MAIL
     * arrays, so a change of recipients needs both forms edited.
     */
    public static String VOC_S_MAIL_AMORE_PACIFIC_AP001;
    public static String VOC_S_MAIL_AMORE_PACIFIC_AP002;
    public static String VOC_S_MAIL_AMORE_PACIFIC_AP003;
    public static String VOC_S_MAIL_AMORE_PACIFIC_AP004;
    public static String VOC_S_MAIL_AMORE_PACIFIC_AP005;
    public static String VOC_S_MAIL_AMORE_PACIFIC_CC;
    public static String VOC_S_MAIL_AMORE_PACIFIC_OSAN_AP001;
    public static String VOC_S_MAIL_AMORE_PACIFIC_YONGIN_AP003;
    public static String VOC_S_MAIL_AMORE_PACIFIC_YONGIN_AP004;
    public static String VOC_S_MAIL_CSI;
    public static String VOC_S_MAIL_FSEC;
    public static String VOC_S_MAIL_FSS;
    public static String VOC_S_MAIL_KAI;
    public static String VOC_S_MAIL_SS;
    public static String VOC_S_MAIL_TALSARA;

    static {
        // Runs once when Agent is initialized, in text order with the field initializers.
        // Everything declared with an initializer above this block is already set when it runs.
        // Fields declared below it have no initializer, so nothing later overwrites what is
        // assigned here. The blank final DRAWABLE_MENU arrays must each be assigned exactly once
        // in this block, or the class does not compile.
        AGENT_BRANCH_SERVER_HOST_KLT = "https://mdm.customer14.example";
        AGENT_BRANCH_SERVER_HOST_DYNAMIC_DESIGN = "http://mdm.customer15.example";
        AGENT_BRANCH_SERVER_HOST_ISH = "https://mdm.customer16.example";
        AGENT_BRANCH_SERVER_HOST_COC = "https://mdm.customer17.example";
        AGENT_BRANCH_SERVER_HOST_NAVIS = "https://mdm.customer18.example";
        AGENT_BRANCH_SERVER_HOST_CJ4DPLEX = "https://mdm.customer19.example";
        AGENT_BRANCH_SERVER_HOST_YKK = "https://mdm.customer20.example";
        AGENT_BRANCH_SERVER_HOST_WOORICREDIT = "https://tenant19.vendor-cloud.example";

        // Local test hosts read by getLocalServerHost. TALSARA_GATE, V_GATE, V_STORE and
        // TALSARA_MDM all read the TALSARA_STORE entry, not COMMON or SIMPLE.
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

        // Several branches reuse one name. KEPCO, FSEC and CSI take the common app name,
        // DYNAMIC_DESIGN and ISH take the store app name, and COC, NAVIS, CJ4DPLEX and YKK take
        // the COC branch-name string. Editing a shared string changes every branch that points at
        // it.
        AGENT_BRANCH_APP_NAME_COMMON = R.string.common___app_name_aegis;
        AGENT_BRANCH_APP_NAME_TALSARA_STORE = R.string.common___app_name_aegis_store;
        AGENT_BRANCH_APP_NAME_GMCITY = R.string.common___app_name_gmcity;
        AGENT_BRANCH_APP_NAME_AMORE_PACIFIC = R.string.common___app_name_amore;
        AGENT_BRANCH_APP_NAME_KPIC = R.string.common___app_name_post_naju;
        AGENT_BRANCH_APP_NAME_SCLGAS = R.string.common___app_name_sclgas;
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
        AGENT_BRANCH_APP_NAME_COC = R.string.common___branch_name_coc;
        AGENT_BRANCH_APP_NAME_NAVIS = R.string.common___branch_name_coc;
        AGENT_BRANCH_APP_NAME_CJ4DPLEX = R.string.common___branch_name_coc;
        AGENT_BRANCH_APP_NAME_YKK = R.string.common___branch_name_coc;
        AGENT_BRANCH_APP_NAME_WOORICREDIT = R.string.common___branch_name_wooricredit;
        AGENT_BRANCH_APP_NAME_TIME_TECH = R.string.common___branch_name_time;

        // Only AMORE_PACIFIC, KPIC and FSS get their own intro image. Every other field here
        // points at the common drawable.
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

        // FSEC is the only field in this group using the older common drawable rather than the
        // _new one. AMORE_PACIFIC, KPIC and FSS have drawables of their own.
        AGENT_BRANCH_ICON_NOTI_COMMON = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_COMMON_BIG = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_COMMON_21 = R.drawable.ase_img_noti___large_app_aegis;
        AGENT_BRANCH_ICON_NOTI_GMCITY = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_AMORE_PACIFIC = R.drawable.ase_img_noti___app_amore;
        AGENT_BRANCH_ICON_NOTI_KPIC = R.drawable.ase_img_noti___app_post_naju;
        AGENT_BRANCH_ICON_NOTI_KPIC_BIG = R.drawable.ase_img_noti___app_post_naju;
        AGENT_BRANCH_ICON_NOTI_KPIC_21 = R.drawable.ase_img_noti___app_post_naju_21;
        AGENT_BRANCH_ICON_NOTI_SCLGAS = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_KEPCO = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_FSEC = R.drawable.ase_img_noti___app_aegis;
        AGENT_BRANCH_ICON_NOTI_FSS = R.drawable.ase_img_noti___app_fss;
        AGENT_BRANCH_ICON_NOTI_CSI = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_KAI = R.drawable.ase_img_noti___app_aegis_new;
        AGENT_BRANCH_ICON_NOTI_COC = R.drawable.ase_img_noti___app_aegis_new;

        // FSEC and KOPO use the older common popup logo, FSS uses a launcher drawable as its popup
        // image, and the rest share the _new common logo.
        AGENT_BRANCH_ICON_POPUP_COMMON = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_GMCITY = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_AMORE_PACIFIC = R.drawable.img_common___popup_logo_amore;
        AGENT_BRANCH_ICON_POPUP_KPIC = R.drawable.img_common___popup_logo_naju;
        AGENT_BRANCH_ICON_POPUP_SOLID = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_SCLGAS = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_KEPCO = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_FSEC = R.drawable.img_common___popup_logo_aegis;
        AGENT_BRANCH_ICON_POPUP_KOPO = R.drawable.img_common___popup_logo_aegis;
        AGENT_BRANCH_ICON_POPUP_FSS = R.drawable.ase_ic_launcher_fss;
        AGENT_BRANCH_ICON_POPUP_CSI = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_KAI = R.drawable.img_common___popup_logo_aegis_new;
        AGENT_BRANCH_ICON_POPUP_COC = R.drawable.img_common___popup_logo_aegis_new;

        // The COC intro icon is the same drawable as AGENT_BRANCH_INTRO_ICON_AEGIS. The KPIC intro
        // icon reuses the KPIC _21 notification drawable.
        AGENT_BRANCH_INTRO_ICON_AEGIS = R.drawable.img_company_logo_talsara;
        AGENT_BRANCH_INTRO_ICON_AMORE = R.drawable.img_company_logo_amore;
        AGENT_BRANCH_INTRO_ICON_KPIC = R.drawable.ase_img_noti___app_post_naju_21;
        AGENT_BRANCH_INTRO_ICON_COC = R.drawable.img_company_logo_talsara;

        // The four values are distinct, so callers can compare getAgentPolicyType results by ==.
        AGENT_POLICY_TYPE_GATE = 0;
        AGENT_POLICY_TYPE_MDM = 1;
        AGENT_POLICY_TYPE_MDM_FULL_SPEC = 2;
        AGENT_POLICY_TYPE_STORE = 3;

        AGENT_OPTION_APP_VERIFICATION_NOT_USE = 0;
        AGENT_OPTION_APP_VERIFICATION_USE = 1;

        // getTargetDevice returns DEVICE_TARGET_COMMON for every branch other than SCLGAS and AND.
        DEVICE_TARGET_COMMON = "Common";
        DEVICE_TARGET_SCLGAS = "PM80";
        DEVICE_TARGET_AND = "SM-T835N";
        DEVICE_TARGET_AND_NEW = "SM-P615N";

        AGENT_USER_AUTH_VALUE_IS_ID = 1;
        AGENT_USER_AUTH_VALUE_IS_TEL_NUM = 2;
        AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM = 3;

        AGENT_PUSH_TYPE_NONE = 0 ;
        AGENT_PUSH_TYPE_POLLING = 1 ;
        AGENT_PUSH_TYPE_GCM = 2 ;
        AGENT_PUSH_TYPE_FCM = 3 ;
        AGENT_PUSH_TYPE_PRIVATE_URACLE = 4 ;
        GOOGLE_PLAY_SERVICE_PACKAGE_NAME = "com.google.android.gms";

        // This is the build-wide default push type. Only getPushType departs from it, and only for
        // TALSARA_MDM.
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

        // These are assigned here although they are declared further down. Java allows a static
        // block to assign a later static field as long as it does not read it by simple name.
        // getEmployeeType returns one of these two values.
        AGENT_USER_TYPE_COMMON = 0;
        AGENT_USER_TYPE_EMPLOYEE = 1;

        // Download type codes are GET 0, STREAM 1 and DOWNLOAD_MANAGER 2. getDownloadType returns
        // STREAM for every branch.
        AGENT_DOWNLOAD_TYPE_GET = 0;
        AGENT_DOWNLOAD_TYPE_STREAM = 1;
        AGENT_DOWNLOAD_TYPE_DOWNLOAD_MANAGER = 2;

        // ENABLE is 0 and DISABLE is 1. Callers of the use*Permission methods and useAccessibility
        // must compare with these fields rather than treat a nonzero result as enabled.
        AGENT_PERMISSION_ENABLE = 0;
        AGENT_PERMISSION_DISABLE = 1;
        // Toast text ids that getAppPermissionDesc returns by branch. COMTEC is public while the
        // others are private, and KOPO points at the store text.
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

        // Text ids returned by getAccessibilityRequestDescription. FSEC, CSI and KAI reuse the
        // TALSARA text.
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA = R.string.common_accessibility_activity_description_talsara;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_AMORE = R.string.common_accessibility_activity_description_amore;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KPIC = R.string.common_accessibility_activity_description_kpic;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_FSEC = R.string.common_accessibility_activity_description_talsara;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_FSS = R.string.common_accessibility_activity_description_fss;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_CSI = R.string.common_accessibility_activity_description_talsara;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KAI = R.string.common_accessibility_activity_description_talsara;
        AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_SS = R.string.common_accessibility_activity_description_ss;


        // Message ids for accessibility allow and deny results. The FSEC, CSI and KAI entries
        // point at the common strings, so editing those strings changes all of them together.
        AGENT_ACCESSIBILITY_ALLOW_MSG_TALSARA = R.string.common_accessibility_allow_complete_commmon;
        AGENT_ACCESSIBILITY_ALLOW_MSG_AMORE = R.string.common_accessibility_allow_complete_amore;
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

        // Each list holds four drawable ids in step order 0 to 3, boxed as Integer.
        // getAccessibilityDescriptionImgList returns these shared arrays themselves, so a caller
        // that writes into one changes it for every later caller.
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_talsara_0, R.drawable.img_accessibility_permssion_allow_description_talsara_1, R.drawable.img_accessibility_permssion_allow_description_talsara_2, R.drawable.img_accessibility_permssion_allow_description_talsara_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_AMORE = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_amore_0, R.drawable.img_accessibility_permssion_allow_description_amore_1, R.drawable.img_accessibility_permssion_allow_description_amore_2, R.drawable.img_accessibility_permssion_allow_description_amore_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_FSEC = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_talsara_0, R.drawable.img_accessibility_permssion_allow_description_talsara_1, R.drawable.img_accessibility_permssion_allow_description_talsara_2, R.drawable.img_accessibility_permssion_allow_description_talsara_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_KPIC = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_post_0, R.drawable.img_accessibility_permssion_allow_description_post_1, R.drawable.img_accessibility_permssion_allow_description_post_2, R.drawable.img_accessibility_permssion_allow_description_post_3};
        // FSS has its own accessibility messages but reuses the talsara images.
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_FSS = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_talsara_0, R.drawable.img_accessibility_permssion_allow_description_talsara_1, R.drawable.img_accessibility_permssion_allow_description_talsara_2, R.drawable.img_accessibility_permssion_allow_description_talsara_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_CSI = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_talsara_0, R.drawable.img_accessibility_permssion_allow_description_talsara_1, R.drawable.img_accessibility_permssion_allow_description_talsara_2, R.drawable.img_accessibility_permssion_allow_description_talsara_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_KAI = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_talsara_0, R.drawable.img_accessibility_permssion_allow_description_talsara_1, R.drawable.img_accessibility_permssion_allow_description_talsara_2, R.drawable.img_accessibility_permssion_allow_description_talsara_3};
        AGENT_ACCESSIBILITY_DESC_IMG_LIST_SS = new Integer[]{R.drawable.img_accessibility_permssion_allow_description_ss_0, R.drawable.img_accessibility_permssion_allow_description_ss_1, R.drawable.img_accessibility_permssion_allow_description_ss_2, R.drawable.img_accessibility_permssion_allow_description_ss_3};

        // Main recipient lists. VOC_MAIL_TALSARA is the fallback for every branch and every
        // company code without a list of its own.
        VOC_MAIL_TALSARA = new String[]{"help@vendor.example"};
        VOC_MAIL_AMORE_PACIFIC_OSAN_AP001 = new String[]{"help@vendor.example", "user01@customer01.example", "user02@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_YONGIN_AP003 = new String[]{"help@vendor.example", "user03@customer01.example", "user04@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_YONGIN_AP004 = new String[]{"help@vendor.example", "user02@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP001 = new String[]{"help@vendor.example", "user05@customer01.example", "user06@customer01.example", "user07@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP001_CC = new String[]{"user08@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP002 = new String[]{"help@vendor.example", "user09@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP002_CC = new String[]{"user08@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP003 = new String[]{"help@vendor.example", "user10@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP003_CC = new String[]{"user08@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP004 = new String[]{"help@vendor.example", "user11@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP004_CC = new String[]{"user08@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP005 = new String[]{"help@vendor.example", "user02@customer01.example", "user06@customer01.example"};
        VOC_MAIL_AMORE_PACIFIC_AP005_CC = new String[]{"user08@customer01.example"};
        // getAgentVocCCMailList returns VOC_MAIL_AMORE_PACIFIC_CC for code 13 without reading any
        // company code. Code 131 uses the per-code _CC arrays above instead.
        VOC_MAIL_AMORE_PACIFIC_CC = new String[]{"user12@partner.example"};
        VOC_MAIL_FSEC = new String[]{"help@vendor.example"};
        VOC_MAIL_FSS = new String[]{"help@vendor.example"};
        VOC_MAIL_CSI = new String[]{"help@vendor.example"};
        VOC_MAIL_KAI = new String[]{"help@vendor.example"};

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

        // getAppPermissionMandatory selects the _29 arrays when Build.VERSION.SDK_INT is 29 or
        // higher. Most of them add ACCESS_BACKGROUND_LOCATION. AEGIS_29 instead adds the two
        // foreground location permissions to AEGIS, and KAI_29 lists the same four permissions as
        // KAI.
        PERMISSION_ARRAY_AEGIS = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        PERMISSION_ARRAY_AEGIS_OPTIONAL = new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO};
        PERMISSION_ARRAY_AEGIS_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        // This is an empty array rather than null, so callers of getAppPermissionOptional can
        // iterate the result for every branch without a null check.
        PERMISSION_ARRAY_OPTIONAL_NON = new String[]{};
        PERMISSION_ARRAY_TRIAL = new String[]{READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE};
        PERMISSION_ARRAY_STORE = new String[]{READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO};
        PERMISSION_ARRAY_MDM = new String[]{READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, GET_ACCOUNTS};
        PERMISSION_ARRAY_SCLGAS = new String[]{READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, GET_ACCOUNTS};
        // PERMISSION_ARRAY_AMORE is the mandatory set for both code 13 and code 131. Only 131 also
        // gets PERMISSION_ARRAY_AMORE_OPTIONAL, which repeats READ_PHONE_STATE and
        // WRITE_EXTERNAL_STORAGE from that mandatory set.
        PERMISSION_ARRAY_AMORE = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        PERMISSION_ARRAY_AMORE_OPTIONAL = new String[]{READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE};
        PERMISSION_ARRAY_KPIC = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_KPIC_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_KEPCO = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_FSEC = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO};
        PERMISSION_ARRAY_FSS = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        PERMISSION_ARRAY_CSI = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_KAI = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_KAI_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_SS = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_SS_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_SS_EMPLOYEE = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, READ_SMS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_SS_EMPLOYEE_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, READ_SMS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_AND = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_KOPO = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        PERMISSION_ARRAY_DEMAFIRM = new String[]{CAMERA, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO};
        PERMISSION_ARRAY_SAFETY = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_SAFETY_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_LOTTE_CARD = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, READ_SMS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_LOTTE_CARD_29 = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, WRITE_CALL_LOG, READ_SMS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_LOCATION = new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_DYNAMIC_DESIGN = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_ISH = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_COC = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION, RECORD_AUDIO};
        PERMISSION_ARRAY_NAVIS = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_CJ4DPLEX = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_YKK = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
        PERMISSION_ARRAY_WOORICREDIT = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        PERMISSION_ARRAY_TIME_TECH = new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

        // Menu title resource ids in display order. getDrawableMenuTitle reads the same arrays by
        // position, so reordering entries changes which title each index maps to. Lengths differ
        // by branch, from 1 entry for AEGIS_GS up to 8 for KEPCO.
        DRAWABLE_MENU_AEGIS = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_AEGIS_GS = new int[]{R.string.drawer_menu_policy};
        DRAWABLE_MENU_HIDEA = new int[]{R.string.drawer_menu_app_store, R.string.drawer_menu_policy_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_update_agent, R.string.drawer_menu_preference};
        DRAWABLE_MENU_LOTTA_CARD = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_app_store, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_GATE = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_STORE = new int[]{R.string.drawer_menu_app_store, R.string.drawer_menu_policy, R.string.drawer_menu_request_non_secu_policy, R.string.drawer_menu_msg_history, R.string.drawer_menu_update_agent, R.string.drawer_menu_agent_release, R.string.drawer_menu_preference};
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
        // DRAWABLE_MENU_ISH_S is DRAWABLE_MENU_ISH with the Wi-Fi white list entry inserted at
        // index 3. Titles from index 3 on therefore sit one position later than in the plain ISH
        // menu.
        DRAWABLE_MENU_ISH_S = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_app_store, R.string.drawer_menu_wifi_white_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_ISH = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_app_store, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_COC = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_NAVIS = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_CJ4DPLEX = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_YKK = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
        DRAWABLE_MENU_WOORICREDIT = new int[]{R.string.drawer_menu_policy, R.string.drawer_menu_policy_list, R.string.drawer_menu_app_store, R.string.drawer_menu_msg_history, R.string.drawer_menu_bug_report, R.string.drawer_menu_preference};
    }

    /**
     * The static block fills these with COMMON 0 and EMPLOYEE 1. They are declared after the block
     * with no initializer, so those values stay.
     */
    public static int AGENT_USER_TYPE_COMMON;
    public static int AGENT_USER_TYPE_EMPLOYEE;



    /**
     * Returns AGENT_BRANCH unchanged. getDrawableMenu, getDrawableMenuTitle, the URL builders and
     * getAgentPolicyFilePath go through it, while most other methods read AGENT_BRANCH directly;
     * both ways give the same code.
     */
    public static int getAgentType() {
        return AGENT_BRANCH;
    }
    /**
     * Only the STANDARD_TALSARA_MDM branch uses the private push type. Every other branch gets
     * AGENT_PUSH_TYPE.
     */
    public static int getPushType() {
    	
        if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM) {
            return AGENT_PUSH_TYPE_PRIVATE_URACLE;
        }
        return AGENT_PUSH_TYPE;
    }
    /**
     * Only HIDEA (99) and SEOUL_SEMICON (31) count as employee branches. With the current
     * AGENT_BRANCH of 131 the result is AGENT_USER_TYPE_COMMON, 0.
     */
    public static int getEmployeeType() {
    	
        if(AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_HIDEA || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON){
            return AGENT_USER_TYPE_EMPLOYEE;
        } else {
            return AGENT_USER_TYPE_COMMON;
        }
    }

    /**
     * Set to 1 and 2 in the static block; getDownloadType returns only the first.
     */
    public static int AGENT_DOWNLOAD_TYPE_STREAM;
    public static int AGENT_DOWNLOAD_TYPE_DOWNLOAD_MANAGER;
    /**
     * After the static block runs, this holds ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION, in
     * that order.
     */
    public static String[] PERMISSION_ARRAY_LOCATION;


    /**
     * Both arms return AGENT_DOWNLOAD_TYPE_STREAM, so KOPO and every other branch get 1.
     */
    public static int getDownloadType() {
        if(AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_KOPO ) {
            return AGENT_DOWNLOAD_TYPE_STREAM;
        }else {
            return AGENT_DOWNLOAD_TYPE_STREAM;
        }
    }

    // Whether the current branch is the HIDEA branch
    public static boolean isMohw() {
        // Compares HIDEA (99) with getAgentType(). The conditional only turns that comparison into
        // a boolean, so code 131 gives false.
        return Agent.AGENT_TYPE_MANUFACTURE_HIDEA == getAgentType() ? true : false;
    }

    /**
     * Chooses the version by first matching the device manufacturer against the four resource
     * strings in turn, and then the branch for MANUFACTURE_SAMSUNG and MANUFACTURE_LG. Traced for
     * 131 on a device whose manufacturer equals the MANUFACTURE_SAMSUNG text: it is not HIDEA but
     * is AMORE_PACIFIC_NEW, so MANUFACTURE_SAMSUNG_AGENT_VERSION_33, "1.0.33", is returned.
     */
    public static String getManufactureAppVersion(Context ctx) {
        if(MntDevice.getManufacturer().equals(ctx.getResources().getString(Agent.MANUFACTURE_SAMSUNG))) {
            if( Agent.AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_HIDEA ){
                return MANUFACTURE_SAMSUNG_AGENT_VERSION;
            }else if( Agent.AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                return MANUFACTURE_SAMSUNG_AGENT_VERSION_33;
            } else if( Agent.AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KAI) {	// 1.0.38
                return MANUFACTURE_SAMSUNG_AGENT_VERSION_UPDATE;	// 1.0.38
            } else {
                return MANUFACTURE_SAMSUNG_AGENT_VERSION_NEW;	// 1.0.35
            }
        } else if(MntDevice.getManufacturer().equals(ctx.getResources().getString(Agent.MANUFACTURE_LG))) {
            // For MANUFACTURE_LG, only KAI gets "1.0.17"; every other branch gets "1.0.20".
            if( Agent.AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KAI) {	// 1.0.17
                return MANUFACTURE_LG_AGENT_VERSION_KAI;
            }
            return MANUFACTURE_LG_AGENT_VERSION_20;
        } else if(MntDevice.getManufacturer().equals(ctx.getResources().getString(Agent.MANUFACTURE_HUAWEI))) {
            return MANUFACTURE_HUAWEI_AGENT_VERSION;
        } else if(MntDevice.getManufacturer().equals(ctx.getResources().getString(Agent.MANUFACTURE_XIAOMI))) {
            return MANUFACTURE_XIAOMI_AGENT_VERSION;
        }
        // Any manufacturer other than the four gives null, so callers must handle a null version.
        return null;
    }
    /**
     * A fixed-size list from Arrays.asList, assigned in the static block; set works but add or
     * remove throws UnsupportedOperationException. The declaration has no initializer. One added
     * here would run after the static block and replace its list. contains is an exact,
     * case-sensitive match on the model name.
     */
    private static List<String> SAMSUNG_KNOX_NOT_SURPORT;
    /**
     * Same arrangement as SAMSUNG_KNOX_NOT_SURPORT, for MANUFACTURE_LG devices; getAPIType is its
     * only reader here.
     */
    private static List<String> LG_MDM_NOT_SURPORT;
    // Manufacturer API only on supported branches and Samsung/LG models not excluded
    public static int getAPIType(Context ctx) {
        // Only the branches in this list can reach the manufacturer API. Any other code returns
        // AGENT_TYPE_STANDARD without looking at the device, including AMORE_PACIFIC 13, V_STORE,
        // GMCITY and KOPO. Code 131 is in the list.
        if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_COMMON
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_COMMON_GS
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_HIDEA
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_FSEC
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_AND
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_CSI
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KAI
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KLT
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_ISH
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_COC
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_NAVIS
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_YKK
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT
        ) {
            // The Resources object is fetched once and reused for the manufacturer strings below.
            // The manufacturer is compared against MANUFACTURE_SAMSUNG, MANUFACTURE_LG,
            // MANUFACTURE_HUAWEI and MANUFACTURE_XIAOMI in that order, and the first equal one
            // decides.
            Resources resources = ctx.getResources();
            if(MntDevice.getManufacturer().equals(resources.getString(Agent.MANUFACTURE_SAMSUNG))) {
                // A listed model falls back to the standard path. Traced for branch 131 on a
                // device matching MANUFACTURE_SAMSUNG: model "SM-A107F" is in the list and gives
                // AGENT_TYPE_STANDARD, while a model not in the list gives AGENT_TYPE_MANUFACTURE,
                // 1.
                if(SAMSUNG_KNOX_NOT_SURPORT.contains(MntDevice.getModelName())) {
                    return Agent.AGENT_TYPE_STANDARD;
                }
                return Agent.AGENT_TYPE_MANUFACTURE;
            } else if(MntDevice.getManufacturer().equals(resources.getString(Agent.MANUFACTURE_LG))) {
                if(LG_MDM_NOT_SURPORT.contains(MntDevice.getModelName())) {
                    return Agent.AGENT_TYPE_STANDARD;
                }
                return Agent.AGENT_TYPE_MANUFACTURE;
            } else if(MntDevice.getManufacturer().equals(resources.getString(Agent.MANUFACTURE_HUAWEI))) {
                return Agent.AGENT_TYPE_STANDARD;
            } else if(MntDevice.getManufacturer().equals(resources.getString(Agent.MANUFACTURE_XIAOMI))) {
                return Agent.AGENT_TYPE_STANDARD;
            }
        }

        return Agent.AGENT_TYPE_STANDARD;

    }


    /**
     * SCLGAS ignores the device and always gets DEVICE_TARGET_SCLGAS. AND returns the device's own
     * model only when it equals one of its two targets, and an empty string otherwise. All other
     * branches get DEVICE_TARGET_COMMON.
     */
    public static String getTargetDevice() {
        if(AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_SCLGAS) {
            return DEVICE_TARGET_SCLGAS;
        } else if(AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_AND) {
            if(DEVICE_TARGET_AND.equals(MntDevice.getModelName())) {
                return DEVICE_TARGET_AND;
            } else if(DEVICE_TARGET_AND_NEW.equals(MntDevice.getModelName())) {
                return DEVICE_TARGET_AND_NEW;
            }
            return "";
        } else {
            return DEVICE_TARGET_COMMON;
        }
    }



    /**
     * Maps the device manufacturer to a package name using the same four-way comparison as
     * getManufactureAppVersion. app_id stays null when none matches, so a null result means there
     * is no manufacturer agent package for this device.
     */
    public static String getManufactureAppId(Context context) {
        String app_id = null;

        if(MntDevice.getManufacturer().equals(context.getResources().getString(Agent.MANUFACTURE_SAMSUNG))) {
            app_id = "com.talsara.aegis.mf.s";
        } else if(MntDevice.getManufacturer().equals(context.getResources().getString(Agent.MANUFACTURE_LG))) {
            app_id = "com.talsara.aegis.mf.l";
        } else if(MntDevice.getManufacturer().equals(context.getResources().getString(Agent.MANUFACTURE_HUAWEI))) {
            app_id = "com.talsara.aegis.mf.h";
        } else if(MntDevice.getManufacturer().equals(context.getResources().getString(Agent.MANUFACTURE_XIAOMI))) {
            app_id = "com.talsara.aegis.mf.x";
        }
        return app_id;
    }
    /**
     * STORE is returned only for FSS and KOPO. MDM is returned for TALSARA_MDM, SCLGAS,
     * TALSARA_MANUFECTURE, SEOUL_SEMICON and AND. GATE is returned for every other listed branch
     * and for any code not listed, and MDM_FULL_SPEC is never returned. The current 131 gives
     * GATE, 0.
     */
    public static int getAgentPolicyType() {
        if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_GATE) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM) {
            return AGENT_POLICY_TYPE_MDM;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_GMCITY) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_SCLGAS) {
            return AGENT_POLICY_TYPE_MDM;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_KEPCO) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_FSEC) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_FSS) {
            return AGENT_POLICY_TYPE_STORE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE) {
            return AGENT_POLICY_TYPE_MDM;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
            return AGENT_POLICY_TYPE_MDM;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_AND) {
            return AGENT_POLICY_TYPE_MDM;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_KOPO) {
            return AGENT_POLICY_TYPE_STORE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_ISH) {
                return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_COC) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_NAVIS) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            return AGENT_POLICY_TYPE_GATE;
        } else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_YKK) {
            return AGENT_POLICY_TYPE_GATE;
        }else if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
            return AGENT_POLICY_TYPE_GATE;
        }
        return AGENT_POLICY_TYPE_GATE;
    }
    /**
     * True for ten branch codes, among them MANUFACTURE_COMMON, TALSARA_MDM, FSS, KOPO and ISH.
     * With the current 131 it is false.
     */
    public static boolean isUseAppStore() {
        if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_COMMON
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_AND
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_FSS
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_KOPO
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_SCLGAS
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_HIDEA
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_ISH
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT
        ) {
            return true;
        }

        return false;
    }
    /**
     * True for five branch codes only: MANUFACTURE_COMMON, TALSARA_MDM, TIME_TECH, KAI and
     * WOORICREDIT.
     */
    public static boolean isUseBeaconTrace() {
        if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_COMMON
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KAI
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT
                ) {
            return true;
        }

        return false;
    }
    /**
     * Only ISH uses the white list. DRAWABLE_MENU_ISH_S is the only menu with a Wi-Fi white list
     * entry.
     */
    public static boolean isUseWifiWhiteList() {
        if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_ISH) {
            return true;
        }

        return false;
    }

    /**
     * This list is close to the getAPIType list but not the same: V_GATE and
     * STANDARD_TALSARA_MANUFECTURE appear only there. A branch must be added to each list on its
     * own.
     */
    public static boolean isUsePolicy_INnOUT() {
        // getAgentPolicyFilePath consults this only when getAgentPolicyType is not GATE. For GATE
        // branches it reads policy_set_type regardless of this list.
        if (AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_COMMON
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_COMMON_GS
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_HIDEA
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
                || AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_FSEC
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_AND
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_CSI
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KAI
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KLT
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_ISH
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_COC
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_NAVIS
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_YKK
                || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT
        ) {
            return true;
        }

        return false;
    }

	// 앱 검증 검사 사용 여부를 반환
	public static int getAgentOptionAppVerification() {
	    // Returns USE (1) or NOT_USE (0). This chain is the only place in the class that tests
	    // AGENT_TYPE_STANDARD_LOTTE_MART. Unlisted codes get NOT_USE, and 131 maps to NOT_USE as
	    // well.
	    if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
	        return AGENT_OPTION_APP_VERIFICATION_USE;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_HIDEA) {
	        return AGENT_OPTION_APP_VERIFICATION_USE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
            return AGENT_OPTION_APP_VERIFICATION_USE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            return AGENT_OPTION_APP_VERIFICATION_USE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_LOTTE_MART) {
            return AGENT_OPTION_APP_VERIFICATION_USE;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
              return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            return AGENT_OPTION_APP_VERIFICATION_USE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
			return AGENT_OPTION_APP_VERIFICATION_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE) {
			return AGENT_OPTION_APP_VERIFICATION_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO) {
			return AGENT_OPTION_APP_VERIFICATION_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
			return AGENT_OPTION_APP_VERIFICATION_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
			return AGENT_OPTION_APP_VERIFICATION_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		} else {
			return AGENT_OPTION_APP_VERIFICATION_NOT_USE;
		}
    }

	// 지사별 사용자 인증 방식을 반환
	public static int getAgentUserAuthType() {
		// Codes 13 and 131 both give AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM, 3, as do SEOUL_SEMICON
		// and YKK. Codes not listed, such as TALSARA_GATE or TALSARA_MDM, fall to TEL_NUM, 2.
		if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_HIDEA) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
			return AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
			return AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
			return AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
			return AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
			return AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
			return AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
			return AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
			return AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
			return AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
			return AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AND) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
			return AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
			return AGENT_USER_AUTH_VALUE_IS_ID;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_TIME_TECH) {
			return AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
		} else {
			return AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
		}
	}

	/**
	 * @brief 정책파일 위치를 반환하는 메소드
	 * @return  정책파일 위치 문자열
	 **/
	public static String getAgentPolicyFilePath(Context context){
		// A null context yields null before any database or file access, so callers must expect
		// null.
		if (context == null) {
			return null;
		}
		String strPolicyPath;
		String POLICY_SET_TYPE;

		// GATE branches always read policy_set_type. "2200" selects the out file, "2100" the in
		// file, and any other value, including the "1000" passed as default, the general file.
		// Traced for 131: getAgentPolicyType is GATE and 131 is not 13, so a stored "2100"
		// resolves "/Aegis/task/policy_in.xml" through MntFile.getPath.
		if(AGENT_POLICY_TYPE_GATE == getAgentPolicyType()) {
			POLICY_SET_TYPE = MntDB.getInstance(context).getValue("PolicyInfo",
					"policy_set_type",
					"1000"
			);
			// The stored set type is logged before the path is chosen, so the log shows the value
			// that drives the choice below.
			MntLog.writeD(TAG, "["+TAG+"] POLICY_SET_TYPE : " + POLICY_SET_TYPE);
			// Only code 13 uses the AegisGATE folder and the rule_in or rule_out file names. Code
			// 131 takes the other arm with the Aegis folder.
			if(AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC == getAgentType()){
				if("2200".equals(POLICY_SET_TYPE)){
					strPolicyPath = MntFile.getPath(context, "/AegisGATE/task/rule_out.xml");
				} else if("2100".equals(POLICY_SET_TYPE)){
					strPolicyPath = MntFile.getPath(context, "/AegisGATE/task/rule_in.xml");
				} else
				{
					strPolicyPath = MntFile.getPath(context, "/AegisGATE/task/policy.xml");
				}

			} else {
				if("2200".equals(POLICY_SET_TYPE)){
					strPolicyPath = MntFile.getPath(context, "/Aegis/task/policy_out.xml");
				} else if("2100".equals(POLICY_SET_TYPE)){
					strPolicyPath = MntFile.getPath(context, "/Aegis/task/policy_in.xml");
				} else
				{
					strPolicyPath = MntFile.getPath(context, "/Aegis/task/policy.xml");
				}
			}
		}
		else {
			// For non-GATE policy types, the in/out split applies only to branches listed in
			// isUsePolicy_INnOUT. Others, such as SCLGAS or FSS, always get policy.xml without a
			// database read.
			if(isUsePolicy_INnOUT()) {
				POLICY_SET_TYPE = MntDB.getInstance(context).getValue("PolicyInfo",
						"policy_set_type",
						"1000"
				);
				if("2200".equals(POLICY_SET_TYPE)){
					strPolicyPath = MntFile.getPath(context, "/Aegis/task/policy_out.xml");
				} else if("2100".equals(POLICY_SET_TYPE)){
					strPolicyPath = MntFile.getPath(context, "/Aegis/task/policy_in.xml");
				} else
				{
					strPolicyPath = MntFile.getPath(context, "/Aegis/task/policy.xml");
				}
			} else {
				strPolicyPath = MntFile.getPath(context, "/Aegis/task/policy.xml");
			}
		}

		return strPolicyPath;
	}

	/**
	 * Returns the company code string for the branch, or the common code when no case matches.
	 * Codes 13 and 131 both resolve through the OSAN alias to "AP001", and
	 * isSupportCompanyKey("AP001") returns false because that value is not in
	 * AGENT_BRANCH_COMPANY_CODE.
	 */
	public static String getAgentBranchCompanyCode() {
		String browserCode = AGENT_BRANCH_COMPANY_CODE_COMMON;
		if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE || AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_GATE) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_COMMON;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_COMMON;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_GATE_GMCITY;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_OSAN;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_OSAN;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_KPIC;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_SCLGAS;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_KEPCO;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_FSEC;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_FSS;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_CSI;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_KAI;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_SEOUL_SEMICON;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_DERMAFIRM) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_DERMAFIRM;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AND) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_AND;
		} else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_KOPO;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_HIDEA) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_HIDEA;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_LOTTE_CARD;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_TIME_TECH) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_TIME_TECH;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KLT) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_KLT;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_DYNAMIC_DESIGN;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_ISH;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_COC;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_NAVIS;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_CJ4DPLEX;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_YKK;
		} else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
			browserCode = AGENT_BRANCH_COMPANY_CODE_WOORICREDIT;
		}

		return browserCode;
	}

	/**
	 * Exact, case-sensitive lookup in AGENT_BRANCH_COMPANY_CODE. A null key returns false because
	 * the list holds no null entry. With the list as built, "kpic" passes and "AP001" does not.
	 */
	public static boolean isSupportCompanyKey(String companyKey){
		return AGENT_BRANCH_COMPANY_CODE.contains(companyKey);
	}

    /**
     * Returns a string resource id. Codes 13 and 131 share AGENT_BRANCH_NAME_AMORE_PACIFIC. Codes
     * without a case, such as V_GATE, V_STORE, HIDEA and KLT, get AGENT_BRANCH_NAME_GATE_COMMON.
     */
    public static int getAgentBranchName() {
        if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            return AGENT_BRANCH_NAME_GATE_COMMON;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            return AGENT_BRANCH_NAME_GATE_COMMON;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            return AGENT_BRANCH_NAME_GATE_GMCITY;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return AGENT_BRANCH_NAME_AMORE_PACIFIC;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            return AGENT_BRANCH_NAME_KPIC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            return AGENT_BRANCH_NAME_SCLGAS;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            return AGENT_BRANCH_NAME_KEPCO;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            return AGENT_BRANCH_NAME_FSEC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            return AGENT_BRANCH_NAME_FSS;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            return AGENT_BRANCH_NAME_CSI;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            return AGENT_BRANCH_NAME_KAI;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
            return AGENT_BRANCH_NAME_SS;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_DERMAFIRM) {
            return AGENT_BRANCH_NAME_DERMAFIRM;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AND) {
            return AGENT_BRANCH_NAME_AND;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO) {
            return AGENT_BRANCH_NAME_KOPO;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
            return AGENT_BRANCH_NAME_LOTTE_CARD;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            return AGENT_BRANCH_NAME_DYNAMIC_DESIGN;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
            return AGENT_BRANCH_NAME_ISH;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            return AGENT_BRANCH_NAME_COC;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
            return AGENT_BRANCH_NAME_NAVIS;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            return AGENT_BRANCH_NAME_CJ4DPLEX;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
            return AGENT_BRANCH_NAME_YKK;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
            return AGENT_BRANCH_NAME_WOORICREDIT;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_TIME_TECH) {
            return AGENT_BRANCH_NAME_TIME_TECH;
        } else {
            return AGENT_BRANCH_NAME_GATE_COMMON;
        }
    }

    /**
     * Returns the remote server host for AGENT_BRANCH. Codes 13 and 131 get different hosts here,
     * even though they share a branch name. Unmatched codes fall back to
     * AGENT_BRANCH_SERVER_HOST_TALSARA_STORE.
     */
    public static String getServerHost() {
        if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            return AGENT_BRANCH_SERVER_HOST_COMMON;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_HIDEA) {
            return AGENT_BRANCH_SERVER_HOST_HIDEA;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_GATE) {
            return AGENT_BRANCH_SERVER_HOST_SIMPLE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
            return AGENT_BRANCH_SERVER_HOST_TALSARA_STORE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            // TALSARA_MDM uses the IDC host rather than the common host that TALSARA_GATE uses.
            return AGENT_BRANCH_SERVER_HOST_COMMON_IDC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            return AGENT_BRANCH_SERVER_HOST_GMCITY;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
            return AGENT_BRANCH_SERVER_HOST_AMORE;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return AGENT_BRANCH_SERVER_HOST_AMORE_NEW;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            return AGENT_BRANCH_SERVER_HOST_KPIC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            return AGENT_BRANCH_SERVER_HOST_SCLGAS;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            return AGENT_BRANCH_SERVER_HOST_KEPCO;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            return AGENT_BRANCH_SERVER_HOST_FSEC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            return AGENT_BRANCH_SERVER_HOST_FSS;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            return AGENT_BRANCH_SERVER_HOST_CSI;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            return AGENT_BRANCH_SERVER_HOST_KAI;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
            return AGENT_BRANCH_SERVER_HOST_SEOUL_SEMICON;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_DERMAFIRM) {
            return AGENT_BRANCH_SERVER_HOST_DERMAFIRM;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AND) {
            return AGENT_BRANCH_SERVER_HOST_AND;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO) {
            return AGENT_BRANCH_SERVER_HOST_KOPO;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
            return AGENT_BRANCH_SERVER_HOST_LOTTE_CARD;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_TIME_TECH) {
            return AGENT_BRANCH_SERVER_HOST_TIME_TECH;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KLT) {
            return AGENT_BRANCH_SERVER_HOST_KLT;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            return AGENT_BRANCH_SERVER_HOST_DYNAMIC_DESIGN;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
            return AGENT_BRANCH_SERVER_HOST_ISH;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            return AGENT_BRANCH_SERVER_HOST_COC;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
            return AGENT_BRANCH_SERVER_HOST_NAVIS;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            return AGENT_BRANCH_SERVER_HOST_CJ4DPLEX;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
            return AGENT_BRANCH_SERVER_HOST_YKK;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
            return AGENT_BRANCH_SERVER_HOST_WOORICREDIT;
        } else {
            return AGENT_BRANCH_SERVER_HOST_TALSARA_STORE;
        }
    }

    /**
     * Local counterpart of getServerHost, with the same branch order. TALSARA_GATE, V_GATE,
     * V_STORE and TALSARA_MDM all get the local TALSARA_STORE host. An unmatched code gets
     * AGENT_BRANCH_SERVER_HOST_TALSARA_STORE from the remote set.
     */
    public static String getLocalServerHost() {
        if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_TALSARA_STORE;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_HIDEA) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_HIDEA;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_GATE) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_TALSARA_STORE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_TALSARA_STORE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_TALSARA_STORE;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_GMCITY;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE_NEW;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_KPIC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_SCLGAS;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_KEPCO;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_FSEC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_FSS;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_CSI;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_KAI;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_SEOUL_SEMICON;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_DERMAFIRM) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_DERMAFIRM;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AND) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_AND;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_KOPO;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_LOTTE_CARD;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_TIME_TECH) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_TIME_TECH;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KLT) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_KLT;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_DYNAMIC_DESIGN;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_ISH;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_COC;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_NAVIS;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_CJ4DPLEX;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_YKK;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
            return AGENT_BRANCH_LOCAL_SERVER_HOST_WOORICREDIT;
        } else {
            return AGENT_BRANCH_SERVER_HOST_TALSARA_STORE;
        }
    }  

    /**
     * Fallback recipient list for both VOC mail methods. It is declared after the static block
     * without an initializer, so the block's one-entry array stays.
     */
    public static String[] VOC_MAIL_TALSARA;
    
    /**
     * Recipient lists used only for code 13, selected by the enrolled company code in
     * getAgentVocMailList.
     */
    public static String[] VOC_MAIL_AMORE_PACIFIC_OSAN_AP001;
    public static String[] VOC_MAIL_AMORE_PACIFIC_YONGIN_AP003;
    public static String[] VOC_MAIL_AMORE_PACIFIC_YONGIN_AP004;
    
    
    /**
     * Returns the app name string id. agentname starts at 0, but every path assigns it, so 0 is
     * never returned. Codes 13 and 131 share AGENT_BRANCH_APP_NAME_AMORE_PACIFIC.
     */
    public static int getAgentName() {
        int agentname = 0;
        
        if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            agentname = AGENT_BRANCH_APP_NAME_COMMON;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            agentname = AGENT_BRANCH_APP_NAME_COMMON;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
            agentname = AGENT_BRANCH_APP_NAME_COMMON;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            agentname = AGENT_BRANCH_APP_NAME_GMCITY;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            agentname = AGENT_BRANCH_APP_NAME_AMORE_PACIFIC;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            agentname = AGENT_BRANCH_APP_NAME_KPIC;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            agentname = AGENT_BRANCH_APP_NAME_SCLGAS;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            agentname = AGENT_BRANCH_APP_NAME_KEPCO;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            agentname = AGENT_BRANCH_APP_NAME_FSEC;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            agentname = AGENT_BRANCH_APP_NAME_FSS;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            agentname = AGENT_BRANCH_APP_NAME_CSI;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            agentname = AGENT_BRANCH_APP_NAME_KAI;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
            agentname = AGENT_BRANCH_APP_NAME_SEOUL_SEMICON;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO) {
            agentname = AGENT_BRANCH_APP_NAME_KOPO;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
            agentname = AGENT_BRANCH_APP_NAME_LOTTE_CARD;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            agentname = AGENT_BRANCH_APP_NAME_DYNAMIC_DESIGN;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
            agentname = AGENT_BRANCH_APP_NAME_ISH;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            agentname = AGENT_BRANCH_APP_NAME_COC;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
            agentname = AGENT_BRANCH_APP_NAME_NAVIS;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            agentname = AGENT_BRANCH_APP_NAME_CJ4DPLEX;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
            agentname = AGENT_BRANCH_APP_NAME_YKK;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT ) {
            agentname = AGENT_BRANCH_APP_NAME_WOORICREDIT;
        }else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_TIME_TECH ) {
            agentname = AGENT_BRANCH_APP_NAME_TIME_TECH;
        }else {
            agentname = AGENT_BRANCH_APP_NAME_COMMON;
        }
        
        return agentname;
    }
    
    /**
     * Returns the recipient list for feedback mail. mailText starts as VOC_MAIL_TALSARA, so types
     * without a case here (V_STORE, KOPO, COC and others) return that list with no else needed.
     */
    public static String[] getAgentVocMailList(final Context context) {
        String[] mailText = VOC_MAIL_TALSARA;
        String companyCode;
        
        if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            mailText = VOC_MAIL_TALSARA;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            mailText = VOC_MAIL_TALSARA;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
        	mailText = VOC_MAIL_TALSARA;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
            // The code is read from the local enrollment record on every call, with null as the
            // default. Each test calls equalsIgnoreCase on the constant, so a null or unknown code
            // matches nothing and lands on VOC_MAIL_TALSARA, and "ap001" matches like "AP001".
            companyCode = MntDB.getInstance(context).getValue("EnrollmentInfo", "company_code", null);
            
            // 오산 부서코드 : AP001 -> e-mail 다름.
            if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_OSAN.equalsIgnoreCase(companyCode)) {
                mailText = VOC_MAIL_AMORE_PACIFIC_OSAN_AP001;
            }
            // 용인 부설연구소 부서코드 : AP003 -> e-mail 다름.
            else if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_YONGIN.equalsIgnoreCase(companyCode)) {
                mailText = VOC_MAIL_AMORE_PACIFIC_YONGIN_AP003;
            }
            // 김천 부서코드 : AP004 -> e-mail 다름.
            else if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_GIMCHEON.equalsIgnoreCase(companyCode)) {
                mailText = VOC_MAIL_AMORE_PACIFIC_YONGIN_AP004;
            } else {
                mailText = VOC_MAIL_TALSARA;
            }
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            // This is the same lookup as the type-13 case, but keyed on AP001 through AP005. Any
            // other code, empty or null, gets VOC_MAIL_TALSARA.
            companyCode = MntDB.getInstance(context).getValue("EnrollmentInfo", "company_code", null);
            
            // 오산 부서코드 : AP001 -> e-mail 다름.
            if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP001.equalsIgnoreCase(companyCode)) {
                mailText = VOC_MAIL_AMORE_PACIFIC_AP001;
            }
            else if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP002.equalsIgnoreCase(companyCode)) {
                mailText = VOC_MAIL_AMORE_PACIFIC_AP002;
            }
            else if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP003.equalsIgnoreCase(companyCode)) {
                mailText = VOC_MAIL_AMORE_PACIFIC_AP003;
            }
            // 김천 부서코드 : AP004 -> e-mail 다름.
            else if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP004.equalsIgnoreCase(companyCode)) {
                mailText = VOC_MAIL_AMORE_PACIFIC_AP004;
            }
            else if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP005.equalsIgnoreCase(companyCode)) {
                mailText = VOC_MAIL_AMORE_PACIFIC_AP005;
            }
            else {
                mailText = VOC_MAIL_TALSARA;
            }
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            mailText = VOC_MAIL_TALSARA;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            mailText = VOC_MAIL_TALSARA;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            mailText = VOC_MAIL_TALSARA;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            // FSEC, FSS, CSI and KAI read fields of their own. The static block fills each with
            // the same single entry as VOC_MAIL_TALSARA, so giving them distinct recipients needs
            // a change in the static block only.
            mailText = VOC_MAIL_FSEC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            mailText = VOC_MAIL_FSS;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            mailText = VOC_MAIL_CSI;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            mailText = VOC_MAIL_KAI;
        } 
        
        return mailText;
    }
    
    /**
     * Returns the CC list for feedback mail. Only the two Amore Pacific types differ. Every other
     * type returns VOC_MAIL_TALSARA, the same default used for the main recipients.
     */
    public static String[] getAgentVocCCMailList(final Context context) {
        String[] cc = VOC_MAIL_TALSARA;
        String companyCode;
        
        // Code 13 returns the fixed VOC_MAIL_AMORE_PACIFIC_CC list without reading the company
        // code. getAgentVocMailList does read the company code for code 13.
        if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
            cc = VOC_MAIL_AMORE_PACIFIC_CC;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            // Same case-insensitive lookup as the recipient list for code 131. A null or unknown
            // company code gives VOC_MAIL_TALSARA as CC, so that list can then appear as both
            // recipients and CC.
            companyCode = MntDB.getInstance(context).getValue("EnrollmentInfo", "company_code", null);
            
            // 오산 부서코드 : AP001 -> cc 다름.
            if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP001.equalsIgnoreCase(companyCode)) {
                cc = VOC_MAIL_AMORE_PACIFIC_AP001_CC;
            }
            else if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP002.equalsIgnoreCase(companyCode)) {
                cc = VOC_MAIL_AMORE_PACIFIC_AP002_CC;
            }
            else if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP003.equalsIgnoreCase(companyCode)) {
                cc = VOC_MAIL_AMORE_PACIFIC_AP003_CC;
            }
            // 김천 부서코드 : AP004 -> cc 다름.
            else if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP004.equalsIgnoreCase(companyCode)) {
                cc = VOC_MAIL_AMORE_PACIFIC_AP004_CC;
            }
            else if (AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP005.equalsIgnoreCase(companyCode)) {
                cc = VOC_MAIL_AMORE_PACIFIC_AP005_CC;
            }
            else {
                cc = VOC_MAIL_TALSARA;
            }
        }

        return cc;
    }
    
    /**
     * Returns an intro drawable id. Codes 13 and 131 share the AMORE_PACIFIC image, and unlisted
     * codes get the common one. introImage starts at 0, but every path assigns it.
     */
    public static int getIntroImage() {
        int introImage = 0;
        if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            introImage = AGENT_BRANCH_INTRO_COMMON;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            introImage = AGENT_BRANCH_INTRO_COMMON;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            introImage = AGENT_BRANCH_INTRO_GMCITY;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            introImage = AGENT_BRANCH_INTRO_AMORE_PACIFIC;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            introImage = AGENT_BRANCH_INTRO_KPIC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            introImage = AGENT_BRANCH_INTRO_SCLGAS;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            introImage = AGENT_BRANCH_INTRO_KEPCO;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            introImage = AGENT_BRANCH_INTRO_FSEC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            introImage = AGENT_BRANCH_INTRO_FSS;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            introImage = AGENT_BRANCH_INTRO_CSI;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            introImage = AGENT_BRANCH_INTRO_KAI;
        } else {
            introImage = AGENT_BRANCH_INTRO_COMMON;
        }
        
        return introImage;
    }
    
    /**
     * TALSARA_GATE, CSI, KAI and any unlisted code use the _21 common drawable when SDK_INT is 21
     * or more, and the plain one below that. KPIC does the same with its own pair, and TALSARA_MDM
     * always uses the plain common drawable. Traced for 131: the AMORE_PACIFIC case returns
     * AGENT_BRANCH_ICON_NOTI_AMORE_PACIFIC at any SDK level.
     */
    public static int getNotificationIcon() {
        int notiIcon = 0;
        
        if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            if (Build.VERSION.SDK_INT >= 21) {
                notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON_21;
            } else {
                notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON;
            }
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            notiIcon = AGENT_BRANCH_ICON_NOTI_GMCITY;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            notiIcon = AGENT_BRANCH_ICON_NOTI_AMORE_PACIFIC;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            if (Build.VERSION.SDK_INT >= 21) {
                notiIcon = AGENT_BRANCH_ICON_NOTI_KPIC_21;
            } else {
                notiIcon = AGENT_BRANCH_ICON_NOTI_KPIC;
            }
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            notiIcon = AGENT_BRANCH_ICON_NOTI_SCLGAS;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            notiIcon = AGENT_BRANCH_ICON_NOTI_KEPCO;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            notiIcon = AGENT_BRANCH_ICON_NOTI_FSEC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            notiIcon = AGENT_BRANCH_ICON_NOTI_FSS;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            if (Build.VERSION.SDK_INT >= 21) {
                notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON_21;
            } else {
                notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON;
            }
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            if (Build.VERSION.SDK_INT >= 21) {
                notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON_21;
            } else {
                notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON;
            }
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            notiIcon = AGENT_BRANCH_ICON_NOTI_COC;
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON_21;
            } else {
                notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON;
            }
        }
        
        return notiIcon;
    }
    
    /**
     * Only KAI has a violation icon of its own. Both drawable ids are read from R directly rather
     * than from fields, so the static block does not affect this method.
     */
    public static int getNotificationViolationIcon() {
        if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            return R.drawable.ase_img_noti___violation_kai;
        } else {
            return R.drawable.ase_img_noti___violation;
        }
    }
    
    
    /**
     * Popup icon drawable id. Codes 13 and 131 share the AMORE_PACIFIC image. Codes without a
     * case, such as V_GATE or HIDEA, get the common image.
     */
    public static int getPopUpIcon() {
        int PopUpIcon = 0;
        
        if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_COMMON;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_COMMON;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_GMCITY;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_AMORE_PACIFIC;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_KPIC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_SCLGAS;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_KEPCO;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_FSEC;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_FSS;
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_KOPO;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_CSI;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_KAI;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_COC;
        } else {
            PopUpIcon = AGENT_BRANCH_ICON_POPUP_COMMON;
        }
        
        return PopUpIcon;
    }
    
    
    /**
     * Only codes 13, 131, KPIC and COC leave the default. COC's field holds the same drawable as
     * AGENT_BRANCH_INTRO_ICON_AEGIS, so only three of those cases show a different logo.
     */
    public static int getIntroIcon() {
        int introIcon = 0;
        
        if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            introIcon = AGENT_BRANCH_INTRO_ICON_AMORE;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            introIcon = AGENT_BRANCH_INTRO_ICON_KPIC;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            introIcon = AGENT_BRANCH_INTRO_ICON_COC;
        } else {
            introIcon = AGENT_BRANCH_INTRO_ICON_AEGIS;
        }
        
        return introIcon;
    }
    
    /**
     * Returns the build-wide AGENT_PUSH_TYPE without the TALSARA_MDM override that getPushType
     * applies. For that branch the two methods differ: 3 here against 4 from getPushType.
     */
    public static int getAgentPushType() {
        return AGENT_PUSH_TYPE;
    }

    /**
     * Private text ids for getAppPermissionDesc, assigned in the static block. AND, KAI and CSI
     * have their own texts, unlike several branches that reuse shared strings.
     */
    private static int AGENT_PERMISSION_DESC_COMMON;
    private static int AGENT_PERMISSION_DESC_FSS;
    private static int AGENT_PERMISSION_DESC_AMORE;
    private static int AGENT_PERMISSION_DESC_CSI;
    private static int AGENT_PERMISSION_DESC_KAI;
    private static int AGENT_PERMISSION_DESC_AND;
    private static int AGENT_PERMISSION_DESC_KOPO;

    /**
     * Mandatory permission sets, assigned in the static block and returned by
     * getAppPermissionMandatory. The arrays are shared, so a caller must not write into a returned
     * array.
     */
    public static String[] PERMISSION_ARRAY_AEGIS;

    public static String[] PERMISSION_ARRAY_AEGIS_29;

    public static String[] PERMISSION_ARRAY_TRIAL;

    public static String[] PERMISSION_ARRAY_STORE;

    public static String[] PERMISSION_ARRAY_MDM;

    public static String[] PERMISSION_ARRAY_SCLGAS;

    public static String[] PERMISSION_ARRAY_AMORE;

    public static String[] PERMISSION_ARRAY_KPIC;

    public static String[] PERMISSION_ARRAY_KPIC_29;

    public static String[] PERMISSION_ARRAY_KEPCO;

    public static String[] PERMISSION_ARRAY_FSEC;

    public static String[] PERMISSION_ARRAY_FSS;

    public static String[] PERMISSION_ARRAY_CSI;

    public static String[] PERMISSION_ARRAY_KAI;

    public static String[] PERMISSION_ARRAY_KAI_29;

    public static String[] PERMISSION_ARRAY_SS;

    public static String[] PERMISSION_ARRAY_SS_29;

    public static String[] PERMISSION_ARRAY_SS_EMPLOYEE;

    public static String[] PERMISSION_ARRAY_SS_EMPLOYEE_29;

    public static String[] PERMISSION_ARRAY_AND;

    public static String[] PERMISSION_ARRAY_KOPO;

    public static String[] PERMISSION_ARRAY_DEMAFIRM;

    public static String[] PERMISSION_ARRAY_SAFETY;

    public static String[] PERMISSION_ARRAY_SAFETY_29;

    public static String[] PERMISSION_ARRAY_DYNAMIC_DESIGN;

    public static String[] PERMISSION_ARRAY_ISH;

    public static String[] PERMISSION_ARRAY_COC;

    public static String[] PERMISSION_ARRAY_NAVIS;

    public static String[] PERMISSION_ARRAY_CJ4DPLEX;

    public static String[] PERMISSION_ARRAY_YKK;

    public static String[] PERMISSION_ARRAY_WOORICREDIT;

    // Mandatory permissions for the current branch; user type "1" gets the employee set where it applies.
    public static String[] getAppPermissionMandatory(Context mContext) {

        MntDB.getInstance(mContext);
        // Employee status comes from MntDB.getUserType, and only the exact string "1" counts. Null
        // or any other value gives false, because equals is called on the literal.
        boolean hideaInternUser = "1".equals(MntDB.getUserType(mContext));

        // Each case returns at once. The choice goes by branch first, then by employee status
        // where LOTTE_CARD, SEOUL_SEMICON and unlisted codes need it, then by SDK_INT 29 or
        // higher. Traced for 131: the AMORE_PACIFIC case returns PERMISSION_ARRAY_AMORE,
        // READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE, whatever the SDK level or user type.
        if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            return PERMISSION_ARRAY_AEGIS;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
            // LOTTE_CARD is served from the PERMISSION_ARRAY_SS family. The employee arrays add
            // contacts, call log and SMS permissions to the base set.
            if (hideaInternUser) {
                if (Build.VERSION.SDK_INT >= 29) {
                    return PERMISSION_ARRAY_SS_EMPLOYEE_29;
                }else {
                    return PERMISSION_ARRAY_SS_EMPLOYEE;
                }

            }else {
                if (Build.VERSION.SDK_INT >= 29) {
                    return PERMISSION_ARRAY_SS_29;
                }else {
                    return PERMISSION_ARRAY_SS;
                }
            }
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_HIDEA) {
            if (Build.VERSION.SDK_INT >= 29) {
                return PERMISSION_ARRAY_SAFETY_29;
            }else {
                return PERMISSION_ARRAY_SAFETY;
            }

        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
            return PERMISSION_ARRAY_STORE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            return PERMISSION_ARRAY_AEGIS;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_GATE) {
            return PERMISSION_ARRAY_TRIAL;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            return PERMISSION_ARRAY_AEGIS;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return PERMISSION_ARRAY_AMORE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            if (Build.VERSION.SDK_INT >= 29) {
                return PERMISSION_ARRAY_KPIC_29;
            }else {
                return PERMISSION_ARRAY_KPIC;
            }

        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            return PERMISSION_ARRAY_SCLGAS;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            return PERMISSION_ARRAY_KEPCO;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            return PERMISSION_ARRAY_FSEC;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            return PERMISSION_ARRAY_FSS;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE) {
            return PERMISSION_ARRAY_MDM;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            return PERMISSION_ARRAY_CSI;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            // KAI_29 and KAI hold the same four permissions, so for KAI the SDK test does not
            // change the permissions requested.
            if (Build.VERSION.SDK_INT >= 29) {
                return PERMISSION_ARRAY_KAI_29;
            }else {
                return PERMISSION_ARRAY_KAI;
            }
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {

            if (hideaInternUser) {
                if (Build.VERSION.SDK_INT >= 29) {
                    return PERMISSION_ARRAY_SS_EMPLOYEE_29;
                }else {
                    return PERMISSION_ARRAY_SS_EMPLOYEE;
                }

            }else {
                if (Build.VERSION.SDK_INT >= 29) {
                    return PERMISSION_ARRAY_SS_29;
                }else {
                    return PERMISSION_ARRAY_SS;
                }
            }
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_DERMAFIRM) {
            return PERMISSION_ARRAY_DEMAFIRM;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AND) {
            return PERMISSION_ARRAY_AND;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO) {
            return PERMISSION_ARRAY_KOPO;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            return PERMISSION_ARRAY_DYNAMIC_DESIGN;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
            return PERMISSION_ARRAY_ISH;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            return PERMISSION_ARRAY_COC;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
            return PERMISSION_ARRAY_NAVIS;

        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            return PERMISSION_ARRAY_CJ4DPLEX;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
            return PERMISSION_ARRAY_YKK;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
            return PERMISSION_ARRAY_WOORICREDIT;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_TIME_TECH) {
            return PERMISSION_ARRAY_TIME_TECH;
        } else {
            // Unlisted codes, such as MANUFACTURE_COMMON, COMMON_GS and KLT, still get the
            // employee arrays for user type "1". Otherwise they get AEGIS_29 at SDK 29 or higher
            // and AEGIS below.
            if (hideaInternUser) {
                if (Build.VERSION.SDK_INT >= 29) {
                    return PERMISSION_ARRAY_SS_EMPLOYEE_29;
                }else {
                    return PERMISSION_ARRAY_SS_EMPLOYEE;
                }
            }else {
                if (Build.VERSION.SDK_INT >= 29) {
                    return PERMISSION_ARRAY_AEGIS_29;
                }else {
                    return PERMISSION_ARRAY_AEGIS;
                }
            }
        }
    }


    /**
     * Optional permissions exist only for TALSARA_GATE and AMORE_PACIFIC_NEW. The older
     * AMORE_PACIFIC value 13 falls through to PERMISSION_ARRAY_OPTIONAL_NON.
     */
    public static String[] getAppPermissionOptional() {

        if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            return PERMISSION_ARRAY_AEGIS_OPTIONAL;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return PERMISSION_ARRAY_AMORE_OPTIONAL;
        } else {
            return PERMISSION_ARRAY_OPTIONAL_NON;
        }
    }

    /**
     * Text id for the permission toast. Code 131 gets AGENT_PERMISSION_DESC_AMORE, and unlisted
     * codes, including TALSARA_GATE, get the common id.
     */
    public static int getAppPermissionDesc(){

        if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return AGENT_PERMISSION_DESC_AMORE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            return AGENT_PERMISSION_DESC_FSS;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            return AGENT_PERMISSION_DESC_CSI;
        }else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            return AGENT_PERMISSION_DESC_KAI;
        }else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AND) {
            return AGENT_PERMISSION_DESC_AND;
        }else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO) {
            return AGENT_PERMISSION_DESC_KOPO;
        } else {
            return AGENT_PERMISSION_DESC_COMMON;
        }
    }

    /**
     * Every path, the fallback included, returns AGENT_PERMISSION_ENABLE, 0, so the result does
     * not depend on the branch.
     */
    public static int useAlertWindowPermission() {

        if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
            return AGENT_PERMISSION_ENABLE;
        } else {
            return AGENT_PERMISSION_ENABLE;
        }
    }

    /**
     * Usage-stats access is enabled only for TALSARA_GATE, V_STORE, V_GATE, KPIC, SCLGAS, CSI and
     * AND. Branches not listed here, such as LOTTE_CARD, HIDEA, TIME_TECH, KOPO and DERMAFIRM,
     * reach the fallback and are disabled.
     */
    public static int useUsageStatsPermission() {

        // Traced for 131: the AMORE_PACIFIC case returns AGENT_PERMISSION_DISABLE, 1, without
        // looking at the device.
        if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_GATE) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AND) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
            return AGENT_PERMISSION_DISABLE;
        } else {
            return AGENT_PERMISSION_DISABLE;
        }
    }

    /**
     * Write-settings access is enabled only for TALSARA_GATE and V_GATE, and for SEOUL_SEMICON
     * when getAPIType reports AGENT_TYPE_STANDARD. Everything else, including unlisted branches,
     * is disabled. The context is used only for the getAPIType calls.
     */
    public static int useWriteSystemPermission(Context mContext) {

        if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            if (getAPIType(mContext) == AGENT_TYPE_MANUFACTURE) {
                return AGENT_PERMISSION_DISABLE;
            }
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_V_GATE) {
            return AGENT_PERMISSION_ENABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
            if (getAPIType(mContext) == AGENT_TYPE_STANDARD) {
                return AGENT_PERMISSION_ENABLE;
            }
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK) {
            return AGENT_PERMISSION_DISABLE;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
            return AGENT_PERMISSION_DISABLE;
        } else {
            return AGENT_PERMISSION_DISABLE;
        }
    }
	/**
	 * The static block gives these the values 0 and 1. They are declared after it without an
	 * initializer, so they keep those values.
	 */
	public static int AGENT_PERMISSION_ENABLE;
	public static int AGENT_PERMISSION_DISABLE;
	
	/**
	 * Private text ids behind getAccessibilityDescription and getAccessibilityRequestDescription,
	 * assigned in the static block.
	 */
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_AMORE;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_KPIC;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_FSEC;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_FSS;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_CSI;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_KAI;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_SS;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_AMORE;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KPIC;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_FSS;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_CSI;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KAI;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_SS;
	
	/**
	 * Private drawable-id arrays behind getAccessibilityDescriptionImgList. The FSEC list is the
	 * public AGENT_ACCESSIBILITY_DESC_IMG_LIST_FSEC field declared earlier.
	 */
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_AMORE;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_KPIC;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_FSS;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_CSI;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_KAI;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_SS;

	/**
	 * Branches with a device-dependent answer call getAPIType. They return DISABLE when it reports
	 * AGENT_TYPE_MANUFACTURE and ENABLE otherwise. TALSARA_GATE and DERMAFIRM always enable, and
	 * the rest, unlisted codes included, disable. Traced for 131: a device matching
	 * MANUFACTURE_HUAWEI makes getAPIType return AGENT_TYPE_STANDARD, so the result is ENABLE, 0.
	 */
	public static int useAccessibility(Context context)
	{
		if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE)
		{
			return AGENT_PERMISSION_ENABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM)
		{
			// Both arms return DISABLE, so TALSARA_MDM is disabled whatever getAPIType reports.
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_DISABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC||AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
		{
			// For 13 the getAPIType call always reports the standard path, because 13 is not in
			// getAPIType's list. For 131 the result depends on the device manufacturer and model.
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC )
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI )
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI)
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_DERMAFIRM)
		{
			return AGENT_PERMISSION_ENABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD)
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH )
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		} 
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else
		{
			return AGENT_PERMISSION_DISABLE;
		}
	}
	
	/**
	 * Returns one of the shared four-entry arrays. FSEC has no case here and gets the COMMON list,
	 * whose entries equal those in the FSEC field. FSS, CSI and KAI get fields of their own, which
	 * also hold the common drawables.
	 */
	public static Integer[] getAccessibilityDescriptionImgList()
	{
		if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC||AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_AMORE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_KPIC;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_FSS;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_CSI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_KAI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_SS;
		}
		else{
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}
	}

	/**
	 * Message id. FSEC, CSI and KAI have fields of their own, which the static block points at the
	 * common text. Unlisted codes get the TALSARA text.
	 */
	public static int getAccessibilityDescription()
	{
		if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE)
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM)
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY)
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC||AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_AMORE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_KPIC;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_FSEC;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_FSS;
		}

		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_CSI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_KAI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_SS;
		}

		else
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}

	}

	/**
	 * Same shape as getAccessibilityDescription, except that FSEC has no case here and reaches the
	 * TALSARA fallback. That is also the text AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_FSEC holds.
	 */
	public static int getAccessibilityRequestDescription()
	{
		if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE)
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM)
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY)
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC||AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_AMORE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KPIC;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_FSS;
		}

		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_CSI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KAI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_SS;
		}

		else
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}

	}
	
	/**
	 * Every call builds a new array, so a caller may change the result without affecting other
	 * callers. Entries are ascending values from 2 to 9. AGENT_TYPE_STANDARD_TALSARA_GATE has no
	 * branch and gets the full default set.
	 */
	public static synchronized int[] getAgentGateTypeSignal()
	{
		// Traced for 131: the AMORE_PACIFIC case builds {2,3,5,6,7,8,9}, seven entries.
		// TALSARA_MANUFECTURE gets an empty array rather than null, so callers can loop over any
		// result.
		if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM){
			return new int[]{2,3,4,5,6,7,8,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_HIDEA ){
			return new int[]{2,6,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY){
			return new int[]{2,3,5,6,7,8,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC||AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
			return new int[]{2,3,5,6,7,8,9};
		} else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC){
			return new int[]{2,4,5,6,7,8,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS){
			return new int[]{2,3,5,6,7,8};
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO){
			return new int[]{2,3,4,5,6,7,8,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC){
			return new int[]{2,3,4,5,6,7,8,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS){
			return new int[]{9};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE){
			return new int[]{};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI){
			return new int[]{2,4,5,6,9};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI){
			return new int[]{2,4,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON){
			return new int[]{2,4,6,9};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_DERMAFIRM){
			return new int[]{2,3,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AND){
			return new int[]{2,3,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO){
			return new int[]{2,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_TIME_TECH){
			return new int[]{2,3,4,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KLT){
			return new int[]{2,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COMMON_GS){
			return new int[]{2,3,4,5,6,7,8,9};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN){
			return new int[]{6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH){
			return new int[]{2,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC){
			return new int[]{2,4,6,9};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS){
			return new int[]{2,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX){
			return new int[]{2,4,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK){
			return new int[]{2,4,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT){
			return new int[]{2,4,6};
		}
		else{
			return new int[]{2,3,4,5,6,7,8,9};
		}
	}

    //drawable 순서
    public static final int[] DRAWABLE_MENU_HIDEA;
    /**
     * Blank finals, so the static block must assign each one exactly once. final fixes only the
     * reference: getDrawableMenu returns the arrays themselves, and a write through a returned
     * array changes it for every caller.
     */
    public static final int[] DRAWABLE_MENU_AEGIS;
    public static final int[] DRAWABLE_MENU_LOTTA_CARD;
    public static final int[] DRAWABLE_MENU_KLT;
    public static final int[] DRAWABLE_MENU_DYNAMIC_DESIGN;
    public static final int[] DRAWABLE_MENU_CJ4DPLEX;
    public static final int[] DRAWABLE_MENU_WOORICREDIT;
    public static final int[] DRAWABLE_MENU_AEGIS_GS;
    public static final int[] DRAWABLE_MENU_GATE;
    public static final int[] DRAWABLE_MENU_STORE;
    public static final int[] DRAWABLE_MENU_KPIC;
    public static final int[] DRAWABLE_MENU_AMORE;
    public static final int[] DRAWABLE_MENU_AMORE_NEW;
    public static final int[] DRAWABLE_MENU_SCLGAS;
    public static final int[] DRAWABLE_MENU_KEPCO;
    public static final int[] DRAWABLE_MENU_FSEC;
    public static final int[] DRAWABLE_MENU_FSS;
    public static final int[] DRAWABLE_MENU_CSI;
    public static final int[] DRAWABLE_MENU_KAI;
    public static final int[] DRAWABLE_MENU_SEOUL_SEMICON;
    public static final int[] DRAWABLE_MENU_DEMAFIRM;
    public static final int[] DRAWABLE_MENU_AND;
    public static final int[] DRAWABLE_MENU_KOPO;
    public static final int[] DRAWABLE_MENU_TIME_TECH;
    public static final int[] DRAWABLE_MENU_ISH;
    public static final int[] DRAWABLE_MENU_ISH_S;
    public static final int[] DRAWABLE_MENU_COC;
    public static final int[] DRAWABLE_MENU_NAVIS;
    public static final int[] DRAWABLE_MENU_YKK;

    /**
     * Returns the menu array for the branch, falling back to DRAWABLE_MENU_AEGIS for unlisted
     * codes such as TALSARA_GATE. Traced for 131: DRAWABLE_MENU_AMORE_NEW, with six titles.
     */
    public static int[] getDrawableMenu() {
        if(getAgentType() == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            return DRAWABLE_MENU_AEGIS;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_COMMON_GS) {
            return DRAWABLE_MENU_AEGIS_GS;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_HIDEA) {
            return DRAWABLE_MENU_HIDEA;
        } else if(getAgentType() == AGENT_TYPE_STANDARD_TALSARA_V_GATE) {
            return DRAWABLE_MENU_GATE;
        } else if(getAgentType() == AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
            return DRAWABLE_MENU_STORE;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_KPIC) {
            return DRAWABLE_MENU_KPIC;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
            return DRAWABLE_MENU_AMORE;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return DRAWABLE_MENU_AMORE_NEW;
        } else if(getAgentType() == AGENT_TYPE_STANDARD_SCLGAS) {
            return DRAWABLE_MENU_SCLGAS;
        } else if(getAgentType() == AGENT_TYPE_STANDARD_KEPCO) {
            return DRAWABLE_MENU_KEPCO;
        } else if(getAgentType() == AGENT_TYPE_STANDARD_FSEC) {
            return DRAWABLE_MENU_FSEC;
        } else if(getAgentType() == AGENT_TYPE_STANDARD_FSS) {
            return DRAWABLE_MENU_FSS;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_CSI) {
            return DRAWABLE_MENU_CSI;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_KAI) {
            return DRAWABLE_MENU_KAI;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
            return DRAWABLE_MENU_SEOUL_SEMICON;
        } else if(getAgentType() == AGENT_TYPE_STANDARD_DERMAFIRM) {
            return DRAWABLE_MENU_DEMAFIRM;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_AND) {
            return DRAWABLE_MENU_AND;
        } else if(getAgentType() == AGENT_TYPE_STANDARD_KOPO) {
            return DRAWABLE_MENU_KOPO;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
            return DRAWABLE_MENU_LOTTA_CARD;
        } else if( getAgentType() == AGENT_TYPE_MANUFACTURE_TIME_TECH) {
            return DRAWABLE_MENU_TIME_TECH;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_KLT) {
            return DRAWABLE_MENU_KLT;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            return DRAWABLE_MENU_DYNAMIC_DESIGN;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_ISH) {
            // ISH compares the manufacturer with the literal "samsung" instead of a resource
            // string. Models in SAMSUNG_KNOX_NOT_SURPORT get the plain menu, and other models get
            // the one with the Wi-Fi entry. Any other manufacturer gets the plain menu.
            if(MntDevice.getManufacturer().equals("samsung")){
                if(SAMSUNG_KNOX_NOT_SURPORT.contains(MntDevice.getModelName())){
                    return DRAWABLE_MENU_ISH;
                } else {
                    return DRAWABLE_MENU_ISH_S;
                }
            } else {
                return DRAWABLE_MENU_ISH;
            }
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_COC) {
            return DRAWABLE_MENU_COC;
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_NAVIS) {
            return DRAWABLE_MENU_NAVIS;
        } else if( getAgentType() == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            return DRAWABLE_MENU_CJ4DPLEX;
        } else if( getAgentType() == AGENT_TYPE_MANUFACTURE_YKK) {
            return DRAWABLE_MENU_YKK;
        } else if( getAgentType() == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
            return DRAWABLE_MENU_WOORICREDIT;
        }

        return DRAWABLE_MENU_AEGIS;

    }


    /**
     * index must be at least 0 and below the length of the branch's menu array, or
     * ArrayIndexOutOfBoundsException is thrown. Traced for 131: DRAWABLE_MENU_AMORE_NEW has six
     * entries, so indexes 0 to 5 work, and index 0 gives drawer_menu_policy_amore.
     */
    public static int getDrawableMenuTitle(int index) {
        if(getAgentType() == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            return DRAWABLE_MENU_AEGIS[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_COMMON_GS) {
            return DRAWABLE_MENU_AEGIS_GS[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_HIDEA) {
            return DRAWABLE_MENU_HIDEA[index];
        } else if(getAgentType() == AGENT_TYPE_STANDARD_TALSARA_V_GATE) {
            return DRAWABLE_MENU_GATE[index];
        } else if(getAgentType() == AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
            return DRAWABLE_MENU_STORE[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_KPIC) {
            return DRAWABLE_MENU_KPIC[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
            return DRAWABLE_MENU_AMORE[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
            return DRAWABLE_MENU_AMORE_NEW[index];
        } else if(getAgentType() == AGENT_TYPE_STANDARD_SCLGAS) {
            return DRAWABLE_MENU_SCLGAS[index];
        } else if(getAgentType() == AGENT_TYPE_STANDARD_KEPCO) {
            return DRAWABLE_MENU_KEPCO[index];
        } else if(getAgentType() == AGENT_TYPE_STANDARD_FSEC) {
            return DRAWABLE_MENU_FSEC[index];
        } else if(getAgentType() == AGENT_TYPE_STANDARD_FSS) {
            return DRAWABLE_MENU_FSS[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_CSI) {
            return DRAWABLE_MENU_CSI[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_KAI) {
            return DRAWABLE_MENU_KAI[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
            return DRAWABLE_MENU_SEOUL_SEMICON[index];
        } else if(getAgentType() == AGENT_TYPE_STANDARD_DERMAFIRM) {
            return DRAWABLE_MENU_DEMAFIRM[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_AND) {
            return DRAWABLE_MENU_AND[index];
        } else if(getAgentType() == AGENT_TYPE_STANDARD_KOPO) {
            return DRAWABLE_MENU_KOPO[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
            return DRAWABLE_MENU_LOTTA_CARD[index];
        } else if( getAgentType() == AGENT_TYPE_MANUFACTURE_TIME_TECH) {
            return DRAWABLE_MENU_TIME_TECH[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_KLT) {
            return DRAWABLE_MENU_KLT[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN) {
            return DRAWABLE_MENU_DYNAMIC_DESIGN[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_ISH) {
            // Here any device whose manufacturer equals the literal "samsung" is served from
            // DRAWABLE_MENU_ISH_S by index.
            if(MntDevice.getManufacturer().equals("samsung")){
                return DRAWABLE_MENU_ISH_S[index];
            } else {
                return DRAWABLE_MENU_ISH[index];
            }
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_COC) {
            return DRAWABLE_MENU_COC[index];
        } else if(getAgentType() == AGENT_TYPE_MANUFACTURE_NAVIS) {
            return DRAWABLE_MENU_NAVIS[index];
        } else if( getAgentType() == AGENT_TYPE_MANUFACTURE_CJ4DPLEX) {
            return DRAWABLE_MENU_CJ4DPLEX[index];
        } else if( getAgentType() == AGENT_TYPE_MANUFACTURE_YKK) {
            return DRAWABLE_MENU_YKK[index];
        } else if( getAgentType() == AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
        return DRAWABLE_MENU_WOORICREDIT[index];
        }

        return DRAWABLE_MENU_AEGIS[index];
    }

    //agent 에 따른 약관동의 URL
    public static String getTermsURL(String code, String domain){

        String terms_url = null;

        if (domain != null && domain.length() > 0 && (domain.contains("http://") || domain.contains("https://"))) {

            // A port is added only when MntHttp.getPort returns "0" for the domain; otherwise the
            // domain is used as given. The five listed branches get 8441 or 8081 by scheme, and
            // all others get 38441 or 38081. Traced: an https domain for FSEC gives domain +
            // ":8441/mdm/" + code + "/users/agent/terms".
            if ("0".equals(MntHttp.getPort(domain))) {
                if(domain.contains("https://")){
                    if(getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY
                            || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                            || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                            || getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS
                            || getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC){
                        terms_url = domain + ":8441/mdm/" + code + "/users/agent/terms";
                    } else {
                        terms_url = domain + ":38441/mdm/" + code + "/users/agent/terms";
                    }
                } else {
                    if(getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY
                            || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                            || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                            || getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS
                            || getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC){
                        terms_url = domain + ":8081/mdm/" + code + "/users/agent/terms";
                    } else {
                        terms_url = domain + ":38081/mdm/" + code + "/users/agent/terms";
                    }
                }
            } else {
                terms_url = domain + "/mdm/" + code + "/users/agent/terms";
            }

            // Written only when a URL was built. The log holds the full terms URL including the
            // code.
            MntLog.writeD(TAG, "Terms URL info: "+terms_url);
        }

        return terms_url;
    }

    //agent 에 따른 다운로드 URL
    public static String getDownloadURL(){

        String serverUrl = null;
        String download_url = null;
        serverUrl = getServerHost();

        if(serverUrl.contains("https://")){
            if(getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC){
                download_url = serverUrl + ":8448/aegis/download";
            } else {
                download_url = serverUrl + ":38448/aegis/download";
            }
        } else {
            if(getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC){
                download_url = serverUrl + ":8088/aegis/download";
            } else {
                download_url = serverUrl + ":38088/aegis/download";
            }
        }

        MntLog.writeD(TAG, "DownloadURL info: " + download_url);
        return download_url;
    }

    //agent 에 따른 가이드문서 URL
    public static String getGuideDocURL(Context ctx, String fileName){

        // Builds the URL from the enrolled server address rather than from getServerHost.
        // AMORE_PACIFIC_NEW is the only branch that gets port 443 and the /mdm/resources path. The
        // five listed branches use 8448 or 8088, and others use 38448 or 38088.
        MntDB mDb = MntDB.getInstance(ctx);
        String agentURL = null;
        String serverHost = null;
        String port = null;

        serverHost = mDb.getValue("EnrollmentInfo", "server_mdm_request", "");
        if(serverHost == null){
            return null;
        }

        // The scheme test looks for "https" anywhere in the stored value, not only as a prefix.
        if(serverHost.contains("https")){
            if(getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
                port = ":8448";
            } else if(getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW ){
                port = ":443";
            } else {
                port = ":38448";
            }
        } else {
            if(getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
                port = ":8088";
            } else if(getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW ){
                port = ":443";
            } else {
                port = ":38088";
            }
        }

        // Cuts at the last colon, which is the port separator when the stored address carries a
        // port. Traced: a stored https value ending ":9000" for code 131 becomes the part before
        // that colon + ":443/mdm/resources/aegis/androidAgent/" + fileName. A value with no colon
        // at all, such as the "" default, makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        serverHost = serverHost.substring(0, serverHost.lastIndexOf(":"));

        if(getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW ){
            agentURL =  serverHost + port + "/mdm/resources/aegis/androidAgent/" + fileName;
        } else {
            agentURL =  serverHost + port + "/aegis/resources/androidAgent/" + fileName;
        }

        return agentURL;
    }

    //agent 에 따른 다운로드 URL
    public static String getAgentURL(Context ctx, String fileName){

        // Same host handling as getGuideDocURL, except that every branch, AMORE_PACIFIC_NEW
        // included, gets the 38448 or 38088 port, or 8448 or 8088 for the five listed branches,
        // and the /aegis/resources path. Traced for 131 with a stored https value ending ":9000":
        // the part before that colon + ":38448/aegis/resources/androidAgent/" + fileName.
        MntDB mDb = MntDB.getInstance(ctx);
        String agentURL = null;
        String serverHost = null;
        String port = null;

        serverHost = mDb.getValue("EnrollmentInfo", "server_mdm_request", "");
        if(serverHost == null){
            return null;
        }

        if(serverHost.toString().contains("https")){
            if(getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
                port = ":8448";
            } else {
                port = ":38448";
            }
        } else {
            if(getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                    || getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS
                    || getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
                port = ":8088";
            } else {
                port = ":38088";
            }
        }

        // The same precondition holds as in getGuideDocURL: the stored value needs a colon, or the
        // substring call throws.
        serverHost = serverHost.substring(0, serverHost.lastIndexOf(":"));
        mDb.getValue("EnrollmentInfo", "company_code", null);

        agentURL =  serverHost + port + "/aegis/resources/androidAgent/" + fileName;

        return agentURL;
    }
}
