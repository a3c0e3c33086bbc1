package com.talsara.aegis.app.config;

import com.talsara.aegis.gt.R;

import java.util.ArrayList;

/**
 * Agent configuration: branch company codes, agent and manufacture types, branch names,
 * server hosts, icons, policy, user authentication and push settings.
 */
public class Agent {
	
	/**
	 * As a blank static final, TAG has to be assigned exactly once while the class initializes and
	 * can never be reassigned afterwards.
	 */
	private static final String TAG;
	
	/**
	 * branch 
	 **/
	public static int AGENT_BRANCH							= 131;	// 관리대상에 따라 분류
	
	public static String AGENT_BRANCH_COMPANY_CODE_COMMON 					= "talsara";
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP001 		= "AP001";
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP002 		= "AP002";
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP003 		= "AP003";
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP004 		= "AP004";
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP005 		= "AP005";
	
	/**
	 * These three aliases copy the AP004, AP001 and AP003 references when the class initializes,
	 * so they must stay below those declarations; an initializer that names a static field
	 * declared further down does not compile. Because none of these fields is final, giving AP004
	 * a new code later leaves this alias holding the old one. AP002 and AP005 have no alias.
	 */
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_GIMCHEON 	= AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP004;
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_OSAN 		= AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP001;
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_YONGIN 	= AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP003;
	
	/**
	 * Codes from here on are lowercase, unlike the uppercase AP codes above; String.equals is
	 * case-sensitive, so "AP001" and "ap001" would not match.
	 */
	public static String AGENT_BRANCH_COMPANY_CODE_SEOUL_SEMICON 		= "ss";
	public static String AGENT_BRANCH_COMPANY_CODE_DERMAFIRM 			= "dmf";
	public static String AGENT_BRANCH_COMPANY_CODE_KOPO 				= "kopo";
	public static String AGENT_BRANCH_COMPANY_CODE_SCLGAS 			= "sclgas";
	public static String AGENT_BRANCH_COMPANY_CODE_KEPCO 				= "kepco";
	public static String AGENT_BRANCH_COMPANY_CODE_FSEC 				= "fsec";
	public static String AGENT_BRANCH_COMPANY_CODE_CSI 				= "csi";
	public static String AGENT_BRANCH_COMPANY_CODE_FSS 				= "fss";
	public static String AGENT_BRANCH_COMPANY_CODE_KPIC 				= "kpic";
	public static String AGENT_BRANCH_COMPANY_CODE_AND 				= "andamc";
	public static String AGENT_BRANCH_COMPANY_CODE_HIDEA 				= "mohwo";
	public static String AGENT_BRANCH_COMPANY_CODE_KAI 				= "kai";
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
	public static String AGENT_BRANCH_COMPANY_CODE_LOTTE_MART 	= "lottemart";
	
	
	/**
	 * Declared without a list, so it is null until one is assigned; iterating it or calling add on
	 * it before then throws NullPointerException.
	 */
	public static ArrayList<String> AGENT_BRANCH_COMPANY_CODE;
	
	/**
	 *  branch > type
	 **/
	public static int AGENT_TYPE_STANDARD_TALSARA_V_GATE		= 7;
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
	 * With no initializer this holds 0, which matches none of the standard constants above until
	 * it is assigned.
	 */
	public static int AGENT_TYPE_STANDARD;	// 관리대상에 따라 분류
	
	
	/**
	 * manufacture > type
	 **/
	public static int AGENT_TYPE_MANUFACTURE_COMMON			= 1000;
	public static int AGENT_TYPE_MANUFACTURE_COMMON_GS		= 1001;
	/**
	 * The values 13, 15, 21 and 22 in this list fill the gaps left in the standard numbers above
	 * (7 to 11, 14, 16 to 20, 23, 24), so no standard and manufacture number coincide today; a new
	 * number should keep the two sets apart.
	 */
	public static int AGENT_TYPE_MANUFACTURE_KPIC				= 15;
	public static int AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON	= 31;
	public static int AGENT_TYPE_MANUFACTURE_AND				= 32;
	public static int AGENT_TYPE_MANUFACTURE_LOTTE_CARD		= 33;
	public static int AGENT_TYPE_MANUFACTURE_TIME_TECH		= 34;
	public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC	= 13;
	/**
	 * Same value, 131, as the default of AGENT_BRANCH, so the two compare equal until AGENT_BRANCH
	 * is reassigned.
	 */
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
	 * The default 1 equals none of the manufacture constants above, so it matches no manufacture
	 * type until it is reassigned.
	 */
	public static int AGENT_TYPE_MANUFACTURE						= 1;	// 제조사에 따라 분류
	
	
	/**
	 * branch name
	 **/
	public static int AGENT_BRANCH_NAME_GATE_COMMON;
	public static int AGENT_BRANCH_NAME_GATE_GMCITY;
	public static int AGENT_BRANCH_NAME_AMORE_PACIFIC;
	public static int AGENT_BRANCH_NAME_LOTTE_MART;
	public static int AGENT_BRANCH_NAME_KPIC;
	public static int AGENT_BRANCH_NAME_SOLID;
	public static int AGENT_BRANCH_NAME_SCLGAS;
	public static int AGENT_BRANCH_NAME_KEPCO;
	public static int AGENT_BRANCH_NAME_FSEC;
	public static int AGENT_BRANCH_NAME_FSS;
	public static int AGENT_BRANCH_NAME_CSI;
	public static int AGENT_BRANCH_NAME_KAI;
	public static int AGENT_BRANCH_NAME_SS;
	public static int AGENT_BRANCH_NAME_DERMAFIRM;
	public static int AGENT_BRANCH_NAME_AND;
	public static int AGENT_BRANCH_NAME_KOPO;
	public static int AGENT_BRANCH_NAME_LOTTE_CARD;
	public static int AGENT_BRANCH_NAME_DYNAMIC_DESIGN;
	public static int AGENT_BRANCH_NAME_ISH;
	public static int AGENT_BRANCH_NAME_COC;
	public static int AGENT_BRANCH_NAME_NAVIS;
	public static int AGENT_BRANCH_NAME_CJ4DPLEX;
	public static int AGENT_BRANCH_NAME_YKK;
	public static int AGENT_BRANCH_NAME_WOORICREDIT;
	public static int AGENT_BRANCH_NAME_TIME_TECH;
	/**
	 * Unlike the int entries above, the per-site names from here on are Strings, and they stay
	 * null until assigned.
	 */
	public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_OSAN;
	public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_YONGIN;
	public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_GIMCHEON;
	public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP001;
	public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP002;
	public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP003;
	public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP004;
	public static String AGENT_BRANCH_NAME_AMORE_PACIFIC_AP005;
	
	
	/**
	 * service TEST 용 server host or address
	 **/
	// COMMON
	public static String AGENT_BRANCH_SERVER_HOST_COMMON;
	public static String AGENT_BRANCH_SERVER_HOST_COMMON_IDC;
	public static String AGENT_BRANCH_SERVER_HOST_SIMPLE;
	public static String AGENT_BRANCH_SERVER_HOST_TALSARA_STORE;
	
	// ETC
	public static String AGENT_BRANCH_SERVER_HOST_GMCITY;
	public static String AGENT_BRANCH_SERVER_HOST_AMORE_IN;
	public static String AGENT_BRANCH_SERVER_HOST_AMORE;
	public static String AGENT_BRANCH_SERVER_HOST_AMORE_NEW;
	public static String AGENT_BRANCH_SERVER_HOST_AMORE_DEV;
	
	public static String AGENT_BRANCH_SERVER_HOST_KPIC;
	public static String AGENT_BRANCH_SERVER_HOST_KPIC_TEST;
	public static String AGENT_BRANCH_SERVER_HOST_SCLGAS;
	public static String AGENT_BRANCH_SERVER_HOST_KEPCO;
	public static String AGENT_BRANCH_SERVER_HOST_FSEC;
	public static String AGENT_BRANCH_SERVER_HOST_FSS;
	public static String AGENT_BRANCH_SERVER_HOST_CSI;
	public static String AGENT_BRANCH_SERVER_HOST_KAI;
	public static String AGENT_BRANCH_SERVER_HOST_SEOUL_SEMICON;
	public static String AGENT_BRANCH_SERVER_HOST_DERMAFIRM;
	public static String AGENT_BRANCH_SERVER_HOST_AND;
	public static String AGENT_BRANCH_SERVER_HOST_KOPO;
	public static String AGENT_BRANCH_SERVER_HOST_HIDEA;
	public static String AGENT_BRANCH_SERVER_HOST_LOTTE_CARD;
	public static String AGENT_BRANCH_SERVER_HOST_TIME_TECH;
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
	public static int AGENT_BRANCH_INTRO_ICON_AMORE;
	public static int AGENT_BRANCH_INTRO_ICON_KPIC;
	public static int AGENT_BRANCH_INTRO_ICON_COC;
	
	/**
	 * Agent policy type
	 **/
	public static int AGENT_POLICY_TYPE_GATE;
	public static int AGENT_POLICY_TYPE_MDM;
	public static int AGENT_POLICY_TYPE_MDM_FULL_SPEC;
	public static int AGENT_POLICY_TYPE_STORE;
	
	
	/**
	 * Agent option 
	 **/
	public static int AGENT_OPTION_APP_VERIFICATION_NOT_USE;
	public static int AGENT_OPTION_APP_VERIFICATION_USE;
	
	
	/**
	 * manufacture - name 
	 **/
	public static int MANUFACTURE_LG 								= R.string.manufacture_code_lg;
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
	public static String MANUFACTURE_LG_AGENT_VERSION_20 			= "1.0.20";
	public static String MANUFACTURE_LG_AGENT_VERSION_KAI 			= "1.0.17";
	/**
	 * Holds the same text, "1.0.35", as the _NEW constant below; they are separate fields, so
	 * changing one leaves the other as it was.
	 */
	public static String MANUFACTURE_SAMSUNG_AGENT_VERSION 		= "1.0.35";
	public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_30 = "1.0.30";
	public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_33 = "1.0.33";
	public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_NEW 	= "1.0.35";
	public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_UPDATE 	= "1.0.38";
	
	/**
	 * Same "1.0.00" as the first version string in this block.
	 */
	public static String MANUFACTURE_XIAOMI_AGENT_VERSION 			= "1.0.00";

	
	
	/**
	 * device target
	 **/
	public static String DEVICE_TARGET_COMMON;
	public static String DEVICE_TARGET_SCLGAS;
	public static String DEVICE_TARGET_AND;
	public static String DEVICE_TARGET_AND_NEW;
	
	
	/**
	 * manufacture > UserAuthValue
	 **/
	public static int AGENT_USER_AUTH_VALUE_IS_ID;
	public static int AGENT_USER_AUTH_VALUE_IS_TEL_NUM;
	public static int AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM;
	
	
	/**
	 * Push
	 **/
	public static int AGENT_PUSH_TYPE_NONE;
	public static int AGENT_PUSH_TYPE_POLLING;
	public static int AGENT_PUSH_TYPE_GCM;
	public static int AGENT_PUSH_TYPE_FCM;
	public static int AGENT_PUSH_TYPE_PRIVATE_URACLE;
	
	/**
	 * Null until assigned.
	 */
	public static String GOOGLE_PLAY_SERVICE_PACKAGE_NAME;
	public static int AGENT_PUSH_TYPE;
			
	/**
	 * The push keys are null until assigned, like the hosts above.
	 */
	public static String AGENT_BRANCH_PUSH_KEY_COMMON;
	public static String AGENT_BRANCH_PUSH_KEY_SIMPLE;
	public static String AGENT_BRANCH_PUSH_KEY_TALSARA_STORE;
	public static String AGENT_BRANCH_PUSH_KEY_GMCITY;
	public static String AGENT_BRANCH_PUSH_KEY_AMORE_IN;
	
}
