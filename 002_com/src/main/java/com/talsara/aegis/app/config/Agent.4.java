package com.talsara.aegis.app.config;

import android.content.Context;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntLog;

/**
 * Per-build branch settings. AGENT_BRANCH (131 here) is compared against the AGENT_TYPE_* values
 * by every lookup below, so one value picks app verification, user auth, policy file and company
 * code together. All fields are mutable statics read at call time, so reassigning one changes
 * every later result.
 */
public class Agent
{
	private static final String TAG;

	// Agent Branch 구분
	// 8 : V-Store
	// 9 : Gate
	// 10 : MDM
	// 13 : AEGIS for Manufacture
    public static int AGENT_BRANCH = 131;

	public static int AGENT_POLICY_TYPE_GATE;

	public static int AGENT_OPTION_APP_VERIFICATION_USE;
	public static int AGENT_OPTION_APP_VERIFICATION_NOT_USE;

	/**
	 * Keep these type values distinct. Each lookup is an if/else chain that returns on the first
	 * equal value, so a shared number would make the later case unreachable. 131 is a separate
	 * value from 13, and each lookup lists both explicitly.
	 */
	public static int AGENT_TYPE_STANDARD_TALSARA_V_STORE = 8;
	public static int AGENT_TYPE_STANDARD_TALSARA_GATE = 9;
	public static int AGENT_TYPE_STANDARD_TALSARA_MDM = 10;
	public static int AGENT_TYPE_STANDARD_GMCITY = 11;
	public static int AGENT_TYPE_STANDARD_LOTTE_MART = 14;
	public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC = 13;
	public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW = 131;
	public static int AGENT_TYPE_MANUFACTURE_KPIC = 15;
	public static int AGENT_TYPE_STANDARD_SCLGAS = 16;
	public static int AGENT_TYPE_STANDARD_KEPCO = 17;
	public static int AGENT_TYPE_STANDARD_FSEC = 18;
	public static int AGENT_TYPE_STANDARD_FSS = 19;
	public static int AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE = 20;
	public static int AGENT_TYPE_MANUFACTURE_CSI = 21;
	public static int AGENT_TYPE_MANUFACTURE_KAI = 22;
	public static int AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON = 31;
	public static int AGENT_TYPE_MANUFACTURE_AND = 32;
	public static int AGENT_TYPE_STANDARD_KOPO = 24;
	public static int AGENT_TYPE_MANUFACTURE_HIDEA = 99;
	public static int AGENT_TYPE_MANUFACTURE_LOTTE_CARD = 33;
	public static int AGENT_TYPE_MANUFACTURE_TIME_TECH = 34;
	public static int AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN = 41;
	public static int AGENT_TYPE_MANUFACTURE_ISH = 42;
	public static int AGENT_TYPE_MANUFACTURE_COC = 43;
	public static int AGENT_TYPE_MANUFACTURE_NAVIS = 44;
	public static int AGENT_TYPE_MANUFACTURE_CJ4DPLEX = 45;
	public static int AGENT_TYPE_MANUFACTURE_YKK = 46;
	public static int AGENT_TYPE_MANUFACTURE_WOORICREDIT = 47;

	//company code
	public static String AGENT_BRANCH_COMPANY_CODE_COMMON = "talsara";
	/**
	 * Codes returned by getAgentBranchCompanyCode. Several branch types can map to one code; 13
	 * and 131 both map to this one.
	 */
	public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_OSAN = "AP001";
	public static String AGENT_BRANCH_COMPANY_CODE_KPIC = "kpic";
	public static String AGENT_BRANCH_COMPANY_CODE_SCLGAS = "sclgas";
	public static String AGENT_BRANCH_COMPANY_CODE_KEPCO = "kepco";
	public static String AGENT_BRANCH_COMPANY_CODE_FSEC = "fsec";
	public static String AGENT_BRANCH_COMPANY_CODE_FSS = "fss";
	public static String AGENT_BRANCH_COMPANY_CODE_GATE_GMCITY = "gmcity";
	public static String AGENT_BRANCH_COMPANY_CODE_CSI = "csi";
	public static String AGENT_BRANCH_COMPANY_CODE_KAI = "kai";
	public static String AGENT_BRANCH_COMPANY_CODE_SEOUL_SEMICON = "ss";
	public static String AGENT_BRANCH_COMPANY_CODE_DERMAFIRM = "dmf";
	public static String AGENT_BRANCH_COMPANY_CODE_AND = "andamc";
	public static String AGENT_BRANCH_COMPANY_CODE_KOPO = "kopo";
	public static String AGENT_BRANCH_COMPANY_CODE_HIDEA = "mohwo";
	public static String AGENT_BRANCH_COMPANY_CODE_LOTTE_CARD = "lcard";
	public static String AGENT_BRANCH_COMPANY_CODE_KLT = "klt";
	public static String AGENT_BRANCH_COMPANY_CODE_DYNAMIC_DESIGN = "dynamicdesign";
	public static String AGENT_BRANCH_COMPANY_CODE_ISH = "ish";
	public static String AGENT_BRANCH_COMPANY_CODE_COC = "coc";
	public static String AGENT_BRANCH_COMPANY_CODE_NAVIS = "navis";
	public static String AGENT_BRANCH_COMPANY_CODE_CJ4DPLEX = "cj4dplex";

	// UserAuth method
	public static int AGENT_USER_AUTH_VALUE_IS_ID;
	public static int AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM;
	public static int AGENT_USER_AUTH_VALUE_IS_TEL_NUM;

	// 앱 검증 검사 사용 여부를 반환
	public static int getAgentOptionAppVerification() {
	    // Anything without a case falls to NOT_USE, so only branches that need verification have
	    // to be added here. The explicit NOT_USE cases return the same value as the fallback.
	    // Types 32 and 34 have no case and take the fallback. With AGENT_BRANCH at 131 the result
	    // is NOT_USE.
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
		// The fallback is TEL_NUM, so types without a case here (8, 9, 10 and 20, for example) get
		// TEL_NUM. With AGENT_BRANCH at 131 the result is EMPLOY_NUM, the same as for 13.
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
		// Without a context neither the database nor the path helper can be reached, so the caller
		// gets null instead of a path.
		if (context == null) {
			return null;
		}
		String strPolicyPath;
		String POLICY_SET_TYPE;

		// policy_set_type picks the file. "2200" selects the out file and "2100" the in file.
		// Anything else, including the "1000" passed as the default, selects the base file.
		// Calling equals on the literal keeps a null value on the base file.
		if(AGENT_POLICY_TYPE_GATE == getAgentPolicyType()) {
			POLICY_SET_TYPE = MntDB.getInstance(context).getValue("PolicyInfo",
					"policy_set_type",
					"1000"
			);
			MntLog.writeD(TAG, "["+TAG+"] POLICY_SET_TYPE : " + POLICY_SET_TYPE);
			// Only type 13 uses the AegisGATE directory and the rule_* file names. Every other
			// gate-policy type uses /Aegis/task with policy_* names. This tests getAgentType(),
			// not AGENT_BRANCH directly.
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
			// Outside the gate policy type the set type is read only when isUsePolicy_INnOUT() is
			// true. Otherwise the base policy.xml is returned without a database lookup.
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

	public static String getAgentBranchCompanyCode() {
		// Starts from the common code, so any branch with no case below returns it. The first two
		// cases assign that same value again. 131 shares the code of 13.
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
	 * Membership test of companyKey against AGENT_BRANCH_COMPANY_CODE. The result does not depend
	 * on AGENT_BRANCH.
	 */
	public static boolean isSupportCompanyKey(String companyKey){
		return AGENT_BRANCH_COMPANY_CODE.contains(companyKey);
	}
}
