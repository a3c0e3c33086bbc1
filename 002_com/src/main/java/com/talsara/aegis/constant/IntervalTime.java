/*
 * Supplies scheduling intervals in milliseconds. Each getter except the restart one first looks up
 * a seconds value under the EnvironmentInfo section of MntDB and, if present and non-empty,
 * multiplies it by 1000; otherwise it falls back to a built-in default, which for device-info and
 * location reporting depends on Agent.getAgentType().
 */
package com.talsara.aegis.constant;

import android.content.Context;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.mnt.MntDB;

public class IntervalTime {
    /**
     * Fixed at 60,000 ms (one minute); the context is not used.
     */
    public static int getReStartServiceTime(Context $context) {
        return 1 * 60 * 1000;
    }

    /**
     * A stored "300" yields 300 * 1000 = 300,000 ms. A non-numeric stored value makes
     * Integer.parseInt throw NumberFormatException to the caller, and values above 2,147,483
     * seconds overflow the int product.
     */
    public static int getReportDeviceInfoTime(Context $context) {
        String interval_time_report_deviceinfo = MntDB.getInstance($context).getValue(
                "EnvironmentInfo", "interval_time_report_deviceinfo", null);
        if(interval_time_report_deviceinfo != null && interval_time_report_deviceinfo.length() > 0)
            return Integer.parseInt(interval_time_report_deviceinfo) * 1000;

        // Without a stored value, the first two agent types get 600,000 ms (10 minutes) and every
        // other type gets 3,600,000 ms (one hour); the last named branch returns the same value as
        // the default.
        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
            return 10 * 60 * 1000;
        else if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM)
            return 10 * 60 * 1000;
        else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD)
            return 60 * 60 * 1000;
        else
            return 60 * 60 * 1000;
    }

    /**
     * Same lookup as the device-info interval but under interval_time_report_location; the
     * defaults are 10 minutes, 5 minutes, or 30 minutes (1,800,000 ms) for every remaining agent
     * type.
     */
    public static int getReportLocationTime(Context $context){
        String interval_time_report_location = MntDB.getInstance($context).getValue(
                "EnvironmentInfo", "interval_time_report_location", null);
        if(interval_time_report_location != null && interval_time_report_location.length() > 0)
            return Integer.parseInt(interval_time_report_location) * 1000;

        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
            return 10 * 60 * 1000;
        else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA)
            return 5 * 60 * 1000;
        else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD)
            return 30 * 60 * 1000;
        else
            return 30 * 60 * 1000;
    }

    /**
     * Falls back to one hour (3,600,000 ms) when interval_time_retry_task is absent or empty.
     */
    public static int getRetryTaskTime(Context $context) {
        String interval_time_retry_task = MntDB.getInstance($context).getValue(
                "EnvironmentInfo", "interval_time_retry_task", null);
        if(interval_time_retry_task != null && interval_time_retry_task.length() > 0)
            return Integer.parseInt(interval_time_retry_task) * 1000;

        return 60 * 60 * 1000;
    }

    public static int getRequestTaskTime(Context $context) {
        String interval_time_request_task = MntDB.getInstance($context).getValue(
                "EnvironmentInfo", "interval_time_request_task", null);
        if(interval_time_request_task != null && interval_time_request_task.length() > 0)
            return Integer.parseInt(interval_time_request_task) * 1000;

        return 60 * 60 * 1000;
    }

    /**
     * Defaults to one minute (60,000 ms); a stored "120" gives 120,000 ms.
     */
    public static int getReportCallInfo(Context $context) {
        String interval_time_report_call_info = MntDB.getInstance($context).getValue(
                "EnvironmentInfo", "interval_time_report_call_info", null);
        if(interval_time_report_call_info != null && interval_time_report_call_info.length() > 0)
            return Integer.parseInt(interval_time_report_call_info) * 1000;

        return 1 * 60 * 1000;
    }

    /**
     * The SMS interval uses the same one-minute default when nothing is stored.
     */
    public static int getReportSMSInfo(Context $context) {
        String interval_time_report_sms_info = MntDB.getInstance($context).getValue(
                "EnvironmentInfo", "interval_time_report_sms_info", null);
        if(interval_time_report_sms_info != null && interval_time_report_sms_info.length() > 0)
            return Integer.parseInt(interval_time_report_sms_info) * 1000;

        return 1 * 60 * 1000;
    }
}
