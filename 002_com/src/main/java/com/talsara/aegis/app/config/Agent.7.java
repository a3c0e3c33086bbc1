package com.talsara.aegis.app.config;

import android.content.Context;
import android.os.Build;
import com.talsara.aegis.mnt.MntDB;

// Branch and agent-type constants, and the permission sets chosen for the current branch.
public class Agent {

    /**
     * AGENT_BRANCH is the value every getter below compares with ==. It is public and not final,
     * so changing it at runtime changes all later results. As set, 131 matches
     * AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW: the mandatory set is PERMISSION_ARRAY_AMORE, the
     * optional set is the Amore one, alert window is enabled, and usage stats and write settings
     * are disabled.
     */
    public static int AGENT_BRANCH = 131;

    //manufacture
    public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC = 13;
    public static int AGENT_TYPE_MANUFACTURE_KPIC = 15;
    public static int AGENT_TYPE_MANUFACTURE_CSI = 21;
    public static int AGENT_TYPE_MANUFACTURE_KAI = 22;
    public static int AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN = 41;
    public static int AGENT_TYPE_MANUFACTURE_AND = 32;
    public static int AGENT_TYPE_MANUFACTURE_ISH = 42;
    public static int AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON = 31;
    public static int AGENT_TYPE_MANUFACTURE_COC = 43;
    public static int AGENT_TYPE_MANUFACTURE_HIDEA = 99;
    public static int AGENT_TYPE_MANUFACTURE_LOTTE_CARD = 33;
    public static int AGENT_TYPE_MANUFACTURE_TIME_TECH = 34;
    public static int AGENT_TYPE_MANUFACTURE_NAVIS = 44;
    public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW = 131;
    public static int AGENT_TYPE_MANUFACTURE_CJ4DPLEX = 45;
    public static int AGENT_TYPE_MANUFACTURE_YKK = 46;
    public static int AGENT_TYPE_MANUFACTURE_WOORICREDIT = 47;


    //standard
    public static int AGENT_TYPE_STANDARD_KEPCO = 17;
    public static int AGENT_TYPE_STANDARD_SCLGAS = 16;
    public static int AGENT_TYPE_STANDARD_FSEC = 18;
    public static int AGENT_TYPE_STANDARD_FSS = 19;
    public static int AGENT_TYPE_STANDARD_KOPO = 24;
    public static int AGENT_TYPE_STANDARD_DERMAFIRM = 23;
    public static int AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE = 20;
    public static int AGENT_TYPE_STANDARD_GMCITY = 11;
    public static int AGENT_TYPE_STANDARD_TALSARA_MDM = 10;
    public static int AGENT_TYPE_STANDARD_TALSARA_GATE = 9;
    public static int AGENT_TYPE_STANDARD_TALSARA_V_GATE = 7;
    public static int AGENT_TYPE_STANDARD_TALSARA_V_STORE = 8;

    private static int AGENT_PERMISSION_DESC_COMMON;
    private static int AGENT_PERMISSION_DESC_FSS;
    private static int AGENT_PERMISSION_DESC_AMORE;
    private static int AGENT_PERMISSION_DESC_CSI;
    private static int AGENT_PERMISSION_DESC_KAI;
    private static int AGENT_PERMISSION_DESC_AND;
    private static int AGENT_PERMISSION_DESC_KOPO;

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

        // The returned instance is not kept; the call only runs ahead of the static getUserType
        // read below.
        MntDB.getInstance(mContext);
        // Only the exact string "1" sets the flag; a null or any other user type reads as false.
        // The flag is consulted only for LOTTE_CARD, SEOUL_SEMICON and the fallback; HIDEA ignores
        // it.
        boolean hideaInternUser = "1".equals(MntDB.getUserType(mContext));

        // GATE, MDM and GMCITY all return PERMISSION_ARRAY_AEGIS without an SDK check. On API 29
        // and above they still get this set, not PERMISSION_ARRAY_AEGIS_29 as the fallback would.
        if (AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            return PERMISSION_ARRAY_AEGIS;
        } else if (AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
            // LOTTE_CARD uses the same SS sets as SEOUL_SEMICON: the employee sets for user type
            // "1", otherwise the plain SS sets.
            if (hideaInternUser) {
                // API level 29 is Android 10. Every *_29 set is chosen at 29 and above, and the
                // plain set below it.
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
            // Fallback for any branch value not matched above, including one outside the declared
            // constants. It gives the employee sets for user type "1", otherwise AEGIS_29 on API
            // 29 and above and AEGIS below.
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
     * Returns the permission description id for the branch. Six branch checks pick their own id,
     * with both Amore values sharing one. Every other branch, including unknown values, gets
     * AGENT_PERMISSION_DESC_COMMON.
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
     * Every branch, the fallback included, returns AGENT_PERMISSION_ENABLE, so the result never
     * depends on AGENT_BRANCH. A per-branch entry only has an effect once its value differs from
     * the fallback.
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
            // For this branch the result depends on the API type as well as on AGENT_BRANCH; any
            // type other than AGENT_TYPE_STANDARD falls through to DISABLE.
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

}
