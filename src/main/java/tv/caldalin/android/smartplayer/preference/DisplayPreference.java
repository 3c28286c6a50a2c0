/*
 * Static helpers that read and write two values in the private "display" preferences file, with
 * one getter and one saver per key.
 */
package tv.caldalin.android.smartplayer.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Video output settings: whether the alternative display (a SurfaceView instead of a
 * TextureView) is used, and the decoding type handed to the player.
 */
public class DisplayPreference {

    private static final String PREFERENCE_NAME = "display";
    private static final String KEY_ALTERNATIVE = "alternative";
    private static final String KEY_DECODING_TYPE = "decoding_type";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAlternative(Context context) {
        // False when the key was never saved, so the default display is used until
        // saveAlternative(true) is called.
        return getPrefs(context).getBoolean(KEY_ALTERNATIVE, false);
    }

    public static void saveAlternative(Context context, boolean alternative) {
        // commit writes synchronously and blocks the caller until the file is stored.
        getPrefs(context).edit()
                .putBoolean(KEY_ALTERNATIVE, alternative)
                .commit();
    }

    public static int getDecodingType(Context context) {
        // 0 when never saved; the stored number is returned as given, with no range check.
        return getPrefs(context).getInt(KEY_DECODING_TYPE, 0);
    }

    public static void saveDecodingType(Context context, int decodingType) {
        getPrefs(context).edit()
                .putInt(KEY_DECODING_TYPE, decodingType)
                .commit();
    }
}
