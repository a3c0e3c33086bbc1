package com.talsara.aegis.app.config;

import android.content.Context;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import java.util.List;

/**
 * Maps the configured agent type to its menu drawable set and to the server URLs the agent calls.
 * Each method calls getAgentType() again for every comparison.
 */
public class Agent {

    //agent 타입 일반
    public static int AGENT_TYPE_STANDARD_TALSARA_MDM				        = 10;
    /**
     * Type codes are compared with ==, so each value must stay unique across both groups. The
     * codes are not in numeric order, and a new type needs its own branch in every method below or
     * it falls back to the defaults.
     */
    public static int AGENT_TYPE_STANDARD_TALSARA_V_GATE					= 7;
    public static int AGENT_TYPE_STANDARD_TALSARA_V_STORE					= 8;
    public static int AGENT_TYPE_STANDARD_GMCITY					        = 11;
    public static int AGENT_TYPE_STANDARD_KEPCO					            = 17;
    public static int AGENT_TYPE_STANDARD_FSEC					            = 18;
    public static int AGENT_TYPE_STANDARD_FSS					            = 19;
    public static int AGENT_TYPE_STANDARD_SCLGAS					        = 16;
    public static int AGENT_TYPE_STANDARD_DERMAFIRM					        = 23;
    // agent 타입 제조사
    public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC					= 13;
    public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW				= 131;
    public static int AGENT_TYPE_MANUFACTURE_KPIC				            = 15;
    public static int AGENT_TYPE_MANUFACTURE_CSI				            = 21;
    public static int AGENT_TYPE_MANUFACTURE_KAI					        = 22;
    public static int AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON					= 31;
    public static int AGENT_TYPE_MANUFACTURE_AND					        = 32;
    public static int AGENT_TYPE_MANUFACTURE_LOTTE_CARD			            = 33;
    public static int AGENT_TYPE_MANUFACTURE_TIME_TECH			            = 34;
    public static int AGENT_TYPE_MANUFACTURE_KLT			                = 35;
    public static int AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN					= 41;
    public static int AGENT_TYPE_MANUFACTURE_ISH					        = 42;
    public static int AGENT_TYPE_MANUFACTURE_COC					        = 43;
    public static int AGENT_TYPE_MANUFACTURE_NAVIS					        = 44;
    public static int AGENT_TYPE_MANUFACTURE_CJ4DPLEX					    = 45;
    public static int AGENT_TYPE_MANUFACTURE_YKK					        = 46;
    public static int AGENT_TYPE_MANUFACTURE_WOORICREDIT					= 47;
    public static int AGENT_TYPE_STANDARD_KOPO					            = 24;
    public static int AGENT_TYPE_MANUFACTURE_HIDEA					        = 99;
    public static int AGENT_TYPE_MANUFACTURE_COMMON_GS					    = 1001;

    private static final String TAG;

    /**
     * Model names compared against MntDevice.getModelName() in getDrawableMenu. A listed model
     * gets DRAWABLE_MENU_ISH instead of DRAWABLE_MENU_ISH_S. List.contains uses String.equals, so
     * the match is exact and case-sensitive.
     */
    private static List<String> SAMSUNG_KNOX_NOT_SURPORT;

    //drawable 순서
    public static final int[] DRAWABLE_MENU_HIDEA;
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
     * Returns the whole drawable array for the current agent type. Any type without its own
     * branch, including some defined above, falls through to DRAWABLE_MENU_AEGIS at the end.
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
            // The manufacturer check is an exact, case-sensitive equals. Any other value takes
            // DRAWABLE_MENU_ISH without looking at the model list.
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
     * Reads one entry from the same per-type array that getDrawableMenu returns. index must be
     * below that array's length, or the access throws ArrayIndexOutOfBoundsException.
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
            // This branch picks by manufacturer alone and does not consult
            // SAMSUNG_KNOX_NOT_SURPORT. A listed model therefore gets its titles from
            // DRAWABLE_MENU_ISH_S while getDrawableMenu gives it DRAWABLE_MENU_ISH.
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

        // Same fallback as getDrawableMenu: unmatched types index into DRAWABLE_MENU_AEGIS.
        return DRAWABLE_MENU_AEGIS[index];
    }

    //agent 에 따른 약관동의 URL
    public static String getTermsURL(String code, String domain){

        String terms_url = null;

        if (domain != null && domain.length() > 0 && (domain.contains("http://") || domain.contains("https://"))) {

            if ("0".equals(MntHttp.getPort(domain))) {
                if(domain.contains("https://")){
                    // These five agent types use the 8441/8081 ports, and every other type uses
                    // 38441/38081. The same five-type split recurs in each URL builder below.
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

            MntLog.writeD(TAG, "Terms URL info: "+terms_url);
        }

        return terms_url;
    }

    //agent 에 따른 다운로드 URL
    public static String getDownloadURL(){

        String serverUrl = null;
        String download_url = null;
        serverUrl = getServerHost();

        // getServerHost() must return non-null, since contains is called on it directly. The host
        // is used as stored, so any port it already holds stays in front of the appended one.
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

        MntDB mDb = MntDB.getInstance(ctx);
        String agentURL = null;
        String serverHost = null;
        String port = null;

        serverHost = mDb.getValue("EnrollmentInfo", "server_mdm_request", "");
        if(serverHost == null){
            return null;
        }

        // Matches "https" anywhere in the string, not just in the scheme, to pick the 8448/38448
        // family.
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

        serverHost = serverHost.substring(0, serverHost.lastIndexOf(":"));

        // The resource path depends on the type as well as the port, so both must change together
        // for this type.
        if(getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW ){
            agentURL =  serverHost + port + "/mdm/resources/aegis/androidAgent/" + fileName;
        } else {
            agentURL =  serverHost + port + "/aegis/resources/androidAgent/" + fileName;
        }

        return agentURL;
    }

    //agent 에 따른 다운로드 URL
    public static String getAgentURL(Context ctx, String fileName){

        MntDB mDb = MntDB.getInstance(ctx);
        String agentURL = null;
        String serverHost = null;
        String port = null;

        serverHost = mDb.getValue("EnrollmentInfo", "server_mdm_request", "");
        if(serverHost == null){
            return null;
        }

        // As above, any occurrence of "https" selects the 8448/38448 ports.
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

        serverHost = serverHost.substring(0, serverHost.lastIndexOf(":"));
        mDb.getValue("EnrollmentInfo", "company_code", null);

        agentURL =  serverHost + port + "/aegis/resources/androidAgent/" + fileName;

        return agentURL;
    }
}
