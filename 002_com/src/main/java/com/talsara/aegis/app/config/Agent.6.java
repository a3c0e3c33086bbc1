package com.talsara.aegis.app.config;

import android.content.Context;
import android.os.Build;

import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;

/**
 * Holds per-customer settings keyed by AGENT_BRANCH: app name, feedback mail lists, intro images
 * and icons. All members are static, so the whole process sees a single variant.
 */
public class Agent {
    
    /**
     * Selects the customer variant that every getter in this class resolves. It is read on each
     * call, not cached. 131 equals AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW, so the per-code AP001
     * to AP005 mail paths are the active ones.
     */
    public static int AGENT_BRANCH = 131;
    
    public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP001 = "AP001";
    public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP002 = "AP002";
    public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP003 = "AP003";
    public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP004 = "AP004";
    public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP005 = "AP005";
    /**
     * These aliases repeat the AP00x codes: GIMCHEON is AP004, OSAN is AP001 and YONGIN is AP003.
     * Changing one side alone makes the type-13 and type-131 lookups disagree for the same stored
     * code.
     */
    public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_GIMCHEON = "AP004";
    public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_OSAN = "AP001";
    public static String AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_YONGIN = "AP003";
    
    /**
     * Type codes are matched with == in the if/else chains below, so each must be unique. If two
     * types shared a value, the branch tested first would always win. The numbers are neither
     * contiguous nor ordered (SEOUL_SEMICON is 31), so nothing may rely on ranges.
     */
    public static int AGENT_TYPE_STANDARD_TALSARA_V_STORE = 8;
    public static int AGENT_TYPE_STANDARD_TALSARA_GATE = 9;
    public static int AGENT_TYPE_STANDARD_TALSARA_MDM = 10;
    public static int AGENT_TYPE_STANDARD_GMCITY = 11;
    public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC = 13;
    /**
     * This type shares every branding getter with type 13. Its mail lookups use the AP001 to AP005
     * tables instead of the site aliases.
     */
    public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW = 131;
    public static int AGENT_TYPE_MANUFACTURE_KPIC = 15;
    public static int AGENT_TYPE_STANDARD_SCLGAS = 16;
    public static int AGENT_TYPE_STANDARD_KEPCO = 17;
    public static int AGENT_TYPE_STANDARD_FSEC = 18;
    public static int AGENT_TYPE_STANDARD_FSS = 19;
    public static int AGENT_TYPE_MANUFACTURE_CSI = 21;
    public static int AGENT_TYPE_MANUFACTURE_KAI = 22;
    public static int AGENT_TYPE_STANDARD_KOPO = 24;
    public static int AGENT_TYPE_MANUFACTURE_LOTTE_CARD = 33;
    public static int AGENT_TYPE_MANUFACTURE_TIME_TECH = 34;
    public static int AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN = 41;
    public static int AGENT_TYPE_MANUFACTURE_ISH = 42;
    public static int AGENT_TYPE_MANUFACTURE_COC = 43;
    public static int AGENT_TYPE_MANUFACTURE_NAVIS = 44;
    public static int AGENT_TYPE_MANUFACTURE_CJ4DPLEX = 45;
    public static int AGENT_TYPE_MANUFACTURE_YKK = 46; 
    public static int AGENT_TYPE_MANUFACTURE_WOORICREDIT = 47;
    public static int AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON = 31;


    public static int AGENT_BRANCH_APP_NAME_COMMON;
    public static int AGENT_BRANCH_APP_NAME_GMCITY;
    public static int AGENT_BRANCH_APP_NAME_AMORE_PACIFIC;
    public static int AGENT_BRANCH_APP_NAME_KPIC;
    public static int AGENT_BRANCH_APP_NAME_SCLGAS;
    public static int AGENT_BRANCH_APP_NAME_KEPCO;
    public static int AGENT_BRANCH_APP_NAME_FSEC;
    public static int AGENT_BRANCH_APP_NAME_FSS;
    public static int AGENT_BRANCH_APP_NAME_CSI;
    public static int AGENT_BRANCH_APP_NAME_KAI;
    public static int AGENT_BRANCH_APP_NAME_KOPO;
    public static int AGENT_BRANCH_APP_NAME_SEOUL_SEMICON;
    public static int AGENT_BRANCH_APP_NAME_LOTTE_CARD;
    public static int AGENT_BRANCH_APP_NAME_TIME_TECH;
    public static int AGENT_BRANCH_APP_NAME_DYNAMIC_DESIGN;
    public static int AGENT_BRANCH_APP_NAME_ISH;
    public static int AGENT_BRANCH_APP_NAME_COC;
    public static int AGENT_BRANCH_APP_NAME_NAVIS;
    public static int AGENT_BRANCH_APP_NAME_CJ4DPLEX;
    public static int AGENT_BRANCH_APP_NAME_YKK;
    public static int AGENT_BRANCH_APP_NAME_WOORICREDIT;  

    public static String[] VOC_MAIL_TALSARA;
    
    public static String[] VOC_MAIL_AMORE_PACIFIC_OSAN_AP001;
    public static String[] VOC_MAIL_AMORE_PACIFIC_YONGIN_AP003;
    public static String[] VOC_MAIL_AMORE_PACIFIC_YONGIN_AP004;
    
    
    /**
     * Returns the app name resource for the current AGENT_BRANCH. Any type not listed, including
     * unknown values, gets AGENT_BRANCH_APP_NAME_COMMON. The explicit GATE, MDM and V_STORE cases
     * therefore behave like the fallback.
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
        
        // Type 13 uses one CC list for every site and never reads the company code.
        if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
            cc = VOC_MAIL_AMORE_PACIFIC_CC;
        } else if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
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
     * V_STORE and every type without a case fall back to AGENT_BRANCH_INTRO_COMMON.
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
     * Returns the small notification icon for the current type. Only GATE, KPIC, CSI, KAI and the
     * fallback pick a drawable by platform level. The rest return one icon on every version.
     */
    public static int getNotificationIcon() {
        int notiIcon = 0;
        
        if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE) {
            // API 21 is Android 5.0, where the status bar draws the small icon from its alpha
            // channel only. The _21 drawables are used from that level up.
            if (Build.VERSION.SDK_INT >= 21) {
                notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON_21;
            } else {
                notiIcon = AGENT_BRANCH_ICON_NOTI_COMMON;
            }
        } else if(AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM) {
            // MDM gets the pre-21 common icon on every platform level, unlike GATE.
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
     * Only KAI has its own violation icon. Both drawables are referenced directly rather than
     * through a branch field.
     */
    public static int getNotificationViolationIcon() {
        if(AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI) {
            return R.drawable.ase_img_noti___violation_kai;
        } else {
            return R.drawable.ase_img_noti___violation;
        }
    }
    
    
    /**
     * KOPO and COC have their own pop-up icons here, even though getIntroImage sends both to the
     * common image.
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
     * Only the Amore Pacific types, KPIC and COC have their own intro icon. Everything else,
     * including GATE and MDM, gets the AEGIS icon.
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
     * Returns AGENT_PUSH_TYPE as is; the result does not depend on AGENT_BRANCH.
     */
    public static int getAgentPushType() {
        return AGENT_PUSH_TYPE;
    }
    
}
