package com.talsara.aegis.app.config;

import android.content.Context;
import android.content.res.Resources;

import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDevice;
import java.util.List;

public class Agent {
    /**
     * Left unassigned, so it is 0. That keeps it apart from AGENT_TYPE_MANUFACTURE (1), the only
     * other value getAPIType returns.
     */
    public static int AGENT_TYPE_STANDARD;
    /**
     * Branch codes are compared with ==, so each must be unique. For example, AMORE_PACIFIC is 13
     * and AMORE_PACIFIC_NEW is 131.
     */
    public static int AGENT_TYPE_STANDARD_TALSARA_V_GATE = 7;
    public static int AGENT_TYPE_STANDARD_TALSARA_V_STORE = 8;
    public static int AGENT_TYPE_STANDARD_TALSARA_GATE = 9;
    public static int AGENT_TYPE_STANDARD_TALSARA_MDM = 10;
    public static int AGENT_TYPE_STANDARD_GMCITY = 11;
    public static int AGENT_TYPE_STANDARD_KEPCO = 17;
    public static int AGENT_TYPE_STANDARD_FSEC = 18;
    public static int AGENT_TYPE_STANDARD_FSS = 19;
    public static int AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE = 20;
    public static int AGENT_TYPE_STANDARD_KOPO = 24;
    public static int AGENT_TYPE_STANDARD_SCLGAS = 16;

    public static int AGENT_TYPE_MANUFACTURE = 1;
    public static int AGENT_TYPE_MANUFACTURE_AND = 32;
    public static int AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON = 31;
    public static int AGENT_TYPE_MANUFACTURE_LOTTE_CARD = 33;
    public static int AGENT_TYPE_MANUFACTURE_TIME_TECH = 34;
    public static int AGENT_TYPE_MANUFACTURE_KLT = 35;
    public static int AGENT_TYPE_MANUFACTURE_COMMON = 1000;
    public static int AGENT_TYPE_MANUFACTURE_COMMON_GS = 1001;
    public static int AGENT_TYPE_MANUFACTURE_HIDEA = 99;
    public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC = 13;
    public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW = 131;
    public static int AGENT_TYPE_MANUFACTURE_KPIC = 15;
    public static int AGENT_TYPE_MANUFACTURE_CSI = 21;
    public static int AGENT_TYPE_MANUFACTURE_KAI = 22;
    public static int AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN = 41;
    public static int AGENT_TYPE_MANUFACTURE_ISH = 42;
    public static int AGENT_TYPE_MANUFACTURE_COC = 43;
    public static int AGENT_TYPE_MANUFACTURE_NAVIS = 44;
    public static int AGENT_TYPE_MANUFACTURE_CJ4DPLEX = 45;
    public static int AGENT_TYPE_MANUFACTURE_YKK = 46;
    public static int AGENT_TYPE_MANUFACTURE_WOORICREDIT = 47;



    /**
     * Every getter below compares against this one value, so changing it switches the whole build
     * to another branch. With 131 (AMORE_PACIFIC_NEW), getAPIType may give a manufacturer API,
     * getAgentPolicyType gives AGENT_POLICY_TYPE_GATE, and isUsePolicy_INnOUT is true.
     */
    public static int AGENT_BRANCH = AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW;




    public static int AGENT_POLICY_TYPE_GATE;
    public static int AGENT_POLICY_TYPE_STORE;
    public static int AGENT_POLICY_TYPE_MDM;
    public static int AGENT_PUSH_TYPE_PRIVATE_URACLE;
    public static int AGENT_PUSH_TYPE;

    public static int AGENT_USER_TYPE_COMMON;
    public static int AGENT_USER_TYPE_EMPLOYEE;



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
     * Only HIDEA and SEOUL_SEMICON treat users as employees. Every other branch gets the common
     * user type.
     */
    public static int getEmployeeType() {
    	
        if(AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_HIDEA || AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON){
            return AGENT_USER_TYPE_EMPLOYEE;
        } else {
            return AGENT_USER_TYPE_COMMON;
        }
    }

    public static int AGENT_DOWNLOAD_TYPE_STREAM;


    public static int getDownloadType() {
        if(AGENT_BRANCH == Agent.AGENT_TYPE_STANDARD_KOPO ) {
            return AGENT_DOWNLOAD_TYPE_STREAM;
        }else {
            return AGENT_DOWNLOAD_TYPE_STREAM;
        }
    }

    // Whether the current branch is the HIDEA branch
    public static boolean isMohw() {
        return Agent.AGENT_TYPE_MANUFACTURE_HIDEA == getAgentType() ? true : false;
    }


    public static int MANUFACTURE_SAMSUNG = R.string.manufacture_code_samsung;
    public static String MANUFACTURE_SAMSUNG_AGENT_VERSION = "1.0.35";
    public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_NEW = "1.0.35";

    public static int MANUFACTURE_LG = R.string.manufacture_code_lg;
    public static String MANUFACTURE_LG_AGENT_VERSION_20 = "1.0.20";
    public static String MANUFACTURE_LG_AGENT_VERSION_KAI = "1.0.17";			// kai

    public static int MANUFACTURE_HUAWEI = R.string.manufacture_code_huawei;
    public static String MANUFACTURE_HUAWEI_AGENT_VERSION = "1.0.00";


    public static int MANUFACTURE_XIAOMI = R.string.manufacture_code_xiaomi;
    public static String MANUFACTURE_XIAOMI_AGENT_VERSION = "1.0.00";

    public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_33 = "1.0.33";

    public static String MANUFACTURE_SAMSUNG_AGENT_VERSION_UPDATE = "1.0.38";

    /**
     * Returns null when the device matches none of the four manufacturer resources, so callers
     * must handle null. The version depends on both manufacturer and branch: with AGENT_BRANCH 131
     * on a MANUFACTURE_SAMSUNG device the result is "1.0.33".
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
            // Only the KAI branch gets the older LG agent version. Every other branch gets
            // "1.0.20".
            if( Agent.AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_KAI) {	// 1.0.17
                return MANUFACTURE_LG_AGENT_VERSION_KAI;
            }
            return MANUFACTURE_LG_AGENT_VERSION_20;
        } else if(MntDevice.getManufacturer().equals(ctx.getResources().getString(Agent.MANUFACTURE_HUAWEI))) {
            return MANUFACTURE_HUAWEI_AGENT_VERSION;
        } else if(MntDevice.getManufacturer().equals(ctx.getResources().getString(Agent.MANUFACTURE_XIAOMI))) {
            return MANUFACTURE_XIAOMI_AGENT_VERSION;
        }
        return null;
    }
    private static List<String> SAMSUNG_KNOX_NOT_SURPORT;
    private static List<String> LG_MDM_NOT_SURPORT;
    // Manufacturer API only on supported branches and Samsung/LG models not excluded
    public static int getAPIType(Context ctx) {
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
            Resources resources = ctx.getResources();
            // The manufacturer is matched against string resources, so the resource text must
            // equal exactly what MntDevice reports. getManufacturer must not return null, or
            // equals throws.
            if(MntDevice.getManufacturer().equals(resources.getString(Agent.MANUFACTURE_SAMSUNG))) {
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
    public static String DEVICE_TARGET_COMMON;
    public static String DEVICE_TARGET_SCLGAS;
    public static String DEVICE_TARGET_AND;
    public static String DEVICE_TARGET_AND_NEW;


    /**
     * For the AND branch, the result is "" when the model matches neither target. Calling equals
     * on the constant means a null model name just fails the match, but DEVICE_TARGET_AND and
     * DEVICE_TARGET_AND_NEW must be non-null.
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
     * Returns null for a manufacturer outside the four handled here. Checks run in order and stop
     * at the first match.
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
     * Any branch not listed falls through to AGENT_POLICY_TYPE_GATE. So a new branch needs an
     * entry only if it should get STORE or MDM.
     */
    public static int getAgentPolicyType() {
        // Branches are tested in order and the first match wins, so a branch listed twice takes
        // its first result.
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
     * App-store use is opt-in per branch. A branch absent here returns false, even if it appears
     * in the getAPIType list.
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
     * Beacon tracing is enabled only for these five branches.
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
    public static boolean isUseWifiWhiteList() {
        // The Wi-Fi white list applies to the ISH branch alone.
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
    
}
