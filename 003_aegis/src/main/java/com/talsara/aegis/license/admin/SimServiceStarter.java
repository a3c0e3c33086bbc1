/*
 * Starts ServiceSIM with a boolean extra "extra_destroy". That extra is true only when protection
 * is on and the phone number stored in the environment table differs from the number reported for
 * the current SIM. Returns false when protection is on but no number is stored, in which case the
 * service is not started, or when starting throws.
 */
package com.talsara.aegis.license.admin;

import android.content.Context;
import android.content.Intent;

import com.talsara.aegis.mf.l.manager.ServiceSIM;
import com.talsara.aegis.mf.l.monitor.EnvDbHelper;
import com.talsara.aegis.mf.l.monitor.Logger;
import com.talsara.aegis.mf.l.monitor.PhoneInfo;

public class SimServiceStarter {

    private static final String LOG_TAG = "a";
    
    public static boolean startSimService(Context context, boolean protect, EnvDbHelper dbHelper)
    {
        boolean result = true;
    
        try {
            Intent intent = new Intent(context, ServiceSIM.class);

            if (protect) {
                
                String prev = dbHelper.getValue("TABLE_ENVIRONMENT_INFO", "tel_number", null);
                String current = PhoneInfo.getPhoneNumber(context);
                
                // With no stored number there is nothing to compare against, so the method returns
                // before startService.
                if (prev == null) {
                    return false;
                }
                else if(!prev.equals(current)) {

                    // 기존 등록된 번호와 SIM의 번호가 다를 경우 Wipe Out
                    intent.putExtra("extra_destroy", true);
                }
                else {
                    intent.putExtra("extra_destroy", false);
                }

            }
            else {
                
                intent.putExtra("extra_destroy", false);
            }
    
            context.startService(intent);
        }
        catch (Exception e) {
    
            Logger.logException(LOG_TAG, e);
            result = false;
        }

        return result;
    }

}
