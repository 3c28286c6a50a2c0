/*
 * Registers or unregisters the push token on the IntentService worker thread, as chosen by the
 * NEED_REGISTR extra that GcmUtils sets. With the flag true, it reuses the token stored in
 * preferences or asks InstanceID for a new one. It then sends the token through the OTT DAO unless
 * the sentTokenToServer preference says that already happened. With the flag false, it resets both
 * preferences and deletes the token from InstanceID. The two preference keys carry state from one
 * run to the next.
 */
package tv.caldalin.android.base.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.OTTDAO;

public class RegistrationIntentService extends IntentService {

    public static final String TAG = RegistrationIntentService.class.getSimpleName();
    public static final String NEED_REGISTR = "need_registr";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v(TAG, "RegistrationIntentService: onHandleIntent");
        InstanceID instanceID = InstanceID.getInstance(this);
        // A missing extra reads as false, so an intent without it takes the unregister branch.
        if(intent.getBooleanExtra(NEED_REGISTR, false)) {
            try {
                String token = PreferenceUtils.getString("gcm_token", getString(R.string.empty_str));
                if(TextUtils.isEmpty(token)) {
                    token = instanceID.getToken(getSenderId(), "GCM");
                    // A newly fetched token has not been sent yet, so the flag is reset to force
                    // the send below.
                    PreferenceUtils.putString("gcm_token", token);
                    PreferenceUtils.putBoolean("sentTokenToServer", false);
                }
                boolean sentToken = PreferenceUtils.getBoolean("sentTokenToServer", false);
                if(!sentToken) {
                    sendRegistrationToServer(token);
                }
            } catch (IOException e) {
                // If getToken or the send step throws an IOException, it is only printed; nothing
                // is stored, and a later run with the flag true tries again.
                e.printStackTrace();
            }
        } else {
            // The stored token is replaced with the empty_str resource, and the sent flag is
            // cleared so that a later registration sends whatever token it then holds.
            PreferenceUtils.putString("gcm_token", getString(R.string.empty_str));
            PreferenceUtils.putBoolean("sentTokenToServer", false);
            try {
                instanceID.deleteToken(getSenderId(), "GCM");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The sender id that tokens are asked and deleted for: only the second ':'-separated part of
     * google_app_id, for example "a:b:c" gives "b". Without a colon the whole string is used.
     */
    private String getSenderId() {
        String googleId = getString(R.string.google_app_id);
        String[] googleArr = googleId.split(":");
        if(googleArr.length > 1)
            googleId = googleArr[1];
        return googleId;
    }

    private void sendRegistrationToServer(String token) {
        Log.v(TAG, "RegistrationIntentService: sendRegistrationToServer");
        try {
            OTTDAO ottDAO = (OTTDAO) MetaDataManager.factoryDAO.getOTTDAO();
            // The flag turns true only after updateToken returns; on SdkException it stays false,
            // so the next registration run retries the send.
            ottDAO.updateToken(MetaDataManager.getDeviceId(this), token);
            PreferenceUtils.putBoolean("sentTokenToServer", true);
        } catch (SdkException e) {
            e.printStackTrace();
            PreferenceUtils.putBoolean("sentTokenToServer", false);
        }
    }
}
