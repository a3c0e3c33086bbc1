/*
 * Starts the SIM service and chooses its extra_destroy flag. Only when destroy is requested does
 * it compare the tel_number stored in TABLE_ENVIRONMENT_INFO with the number PhoneInfo reports.
 * The result tells whether the start was issued.
 */
package app.agent;

import android.content.Context;
import android.content.Intent;

import com.talsara.aegis.mf.s.manager.ServiceSIM;

import app.file.DatabaseHelper;
import app.file.Logger;
import app.file.PhoneInfo;

/**
 * SIM 서비스를 시작하며, 저장된 전화번호가 현재 번호와 다르면 destroy 플래그를 전달한다
 */
public class AppScanner {

    public static final String TAG = "a";

    public static boolean restartSimService(Context context, boolean destroy, DatabaseHelper db) {
        try {
            Intent simintent = new Intent(context, ServiceSIM.class);
            if (destroy) {
                String phoneTele = db.getValue("TABLE_ENVIRONMENT_INFO", "tel_number", null);
                String getPhonetele = PhoneInfo.getPhoneNumber(context);

                // With no stored number there is nothing to compare, so the service is not
                // started. If the device reports no number, PhoneInfo falls back to this same
                // stored value, so the two match and the flag is false.
                if (phoneTele == null)
                    return false;
                else if(!phoneTele.equals(getPhonetele))
                    simintent.putExtra("extra_destroy", true);
                else
                    simintent.putExtra("extra_destroy", false);

            } else {
                simintent.putExtra("extra_destroy", false);
            }
            context.startService(simintent);
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }
}
