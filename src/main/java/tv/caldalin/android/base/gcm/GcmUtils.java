/*
 * Starts RegistrationIntentService with a flag: true registers and sends a push token, false
 * clears and deletes it.
 */
package tv.caldalin.android.base.gcm;

import android.content.Context;
import android.content.Intent;

public class GcmUtils {

    public static void startRegistreGcmService(Context context, boolean needRegistr){
        Intent regIntent = new Intent(context, RegistrationIntentService.class);
        regIntent.putExtra(RegistrationIntentService.NEED_REGISTR, needRegistr);
        context.startService(regIntent);
    }
}
