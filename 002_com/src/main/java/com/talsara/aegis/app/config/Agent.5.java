package com.talsara.aegis.app.config;

/**
 * Maps the build's agent type code in AGENT_BRANCH to a registry branch name and to remote and
 * local server hosts. Every field is public static and not final, so any code can reassign it, and
 * the lookups below read the current values on each call.
 */
public class Agent {
    /**
     * Selects the branch for this build. 131 equals AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW, so
     * getAgentBranchName returns AGENT_BRANCH_NAME_AMORE_PACIFIC, getServerHost returns
     * AGENT_BRANCH_SERVER_HOST_AMORE_NEW and getLocalServerHost returns
     * AGENT_BRANCH_LOCAL_SERVER_HOST_AMORE_NEW.
     */
    public static int AGENT_BRANCH = 131;

    /**
     * Type codes are compared against AGENT_BRANCH with ==. All of them are distinct, so the order
     * of the if chains below changes no result. If two were given the same value, the earlier
     * branch in each chain would win. A new code must be added to all three lookups, or it gets
     * their defaults.
     */
    public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC = 13;
    /**
     * Shares the branch name with code 13 but has its own remote and local hosts.
     */
    public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW = 131;
    public static int AGENT_TYPE_MANUFACTURE_AND = 32;
    public static int AGENT_TYPE_MANUFACTURE_CJ4DPLEX = 45;
    public static int AGENT_TYPE_MANUFACTURE_COC = 43;
    public static int AGENT_TYPE_MANUFACTURE_CSI = 21;
    public static int AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN = 41;
    /**
     * HIDEA and KLT have hosts of their own but no branch name, so getAgentBranchName gives them
     * AGENT_BRANCH_NAME_GATE_COMMON through its default.
     */
    public static int AGENT_TYPE_MANUFACTURE_HIDEA = 99;
    public static int AGENT_TYPE_MANUFACTURE_ISH = 42;
    public static int AGENT_TYPE_MANUFACTURE_KAI = 22;
    public static int AGENT_TYPE_MANUFACTURE_KLT = 35;
    public static int AGENT_TYPE_MANUFACTURE_KPIC = 15;
    public static int AGENT_TYPE_MANUFACTURE_LOTTE_CARD = 33;
    public static int AGENT_TYPE_MANUFACTURE_NAVIS = 44;
    public static int AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON = 31;
    public static int AGENT_TYPE_MANUFACTURE_TIME_TECH = 34;
    public static int AGENT_TYPE_MANUFACTURE_WOORICREDIT = 47;
    public static int AGENT_TYPE_MANUFACTURE_YKK = 46;
    public static int AGENT_TYPE_STANDARD_DERMAFIRM = 23;
    public static int AGENT_TYPE_STANDARD_FSEC = 18;
    public static int AGENT_TYPE_STANDARD_FSS = 19;
    public static int AGENT_TYPE_STANDARD_GMCITY = 11;
    public static int AGENT_TYPE_STANDARD_KEPCO = 17;
    public static int AGENT_TYPE_STANDARD_KOPO = 24;
    /**
     * The four TALSARA standard codes all get the common branch name (V_GATE and V_STORE only
     * through the default) and the local store host. Their remote hosts differ: GATE uses COMMON,
     * MDM uses COMMON_IDC, V_GATE uses SIMPLE and V_STORE uses TALSARA_STORE.
     */
    public static int AGENT_TYPE_STANDARD_TALSARA_GATE = 9;
    public static int AGENT_TYPE_STANDARD_TALSARA_MDM = 10;
    public static int AGENT_TYPE_STANDARD_TALSARA_V_GATE = 7;
    public static int AGENT_TYPE_STANDARD_TALSARA_V_STORE = 8;
    public static int AGENT_TYPE_STANDARD_SCLGAS = 16;

    // registry
    public static int AGENT_BRANCH_NAME_GATE_COMMON;
    public static int AGENT_BRANCH_NAME_GATE_GMCITY;
    public static int AGENT_BRANCH_NAME_AMORE_PACIFIC;
    public static int AGENT_BRANCH_NAME_KPIC;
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

    // constant
    public static String AGENT_BRANCH_SERVER_HOST_COMMON;
    public static String AGENT_BRANCH_SERVER_HOST_COMMON_IDC;
    public static String AGENT_BRANCH_SERVER_HOST_SIMPLE;
    public static String AGENT_BRANCH_SERVER_HOST_TALSARA_STORE;
    public static String AGENT_BRANCH_SERVER_HOST_GMCITY;
    public static String AGENT_BRANCH_SERVER_HOST_AMORE;
    public static String AGENT_BRANCH_SERVER_HOST_AMORE_NEW;
    public static String AGENT_BRANCH_SERVER_HOST_KPIC;
    public static String AGENT_BRANCH_SERVER_HOST_SCLGAS;
    public static String AGENT_BRANCH_SERVER_HOST_KEPCO;
    public static String AGENT_BRANCH_SERVER_HOST_FSEC;
    public static String AGENT_BRANCH_SERVER_HOST_FSS;

    /**
     * Returns the registry branch name for AGENT_BRANCH. Any code without a branch of its own,
     * including an unknown one, gets AGENT_BRANCH_NAME_GATE_COMMON, so this method never fails on
     * an unrecognized code.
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
     * Returns the local server host for AGENT_BRANCH. GATE, V_GATE, V_STORE and MDM all map to the
     * local store host. The other codes each have their own local host field.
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
}
