package tv.caldalin.android.smartplayer;

import android.content.Context;

import java.io.File;

/**
 * The CAS key file is copied into the app's files directory from a raw resource on first use.
 */
public final class HlsSmartPlayerCASKeys {

    private HlsSmartPlayerCASKeys() {
    }

    /**
     * Deletes the copied key, so the next player start copies it afresh.
     */
    public static void removeCASKey(Context context, String keyPath) {
        File keyFile = new File(context.getFilesDir(), keyPath);
        if (keyFile.exists()) {
            keyFile.delete();
        }
    }
}
