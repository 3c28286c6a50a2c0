package tv.caldalin.android.smartplayer.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the measured size of the activity content, stored as one JSON string under a single key
 * in a private preferences file. 0 x 0 means not measured yet.
 */
public class ScreenSizePreference {

    private static final String PREFERENCE_NAME = "screen_size";
    private static final String PREFERENCE_KEY = "data";

    private interface JsonKeys {
        String WIDTH = "width";
        String HEIGHT = "height";
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Deserializes preference from JSON representation previously saved as {@link SharedPreferences}.
     *
     * @param context Context
     * @return stored preference or default preference
     */
    public static ScreenSizePreference fromPreferences(Context context) {
        SharedPreferences preferences = getPrefs(context);
        String data = preferences.getString(PREFERENCE_KEY, null);
        if (!TextUtils.isEmpty(data)) {
            try {
                return new ScreenSizePreference(new JSONObject(data));
            } catch (JSONException exc) {
                // Text that won't parse clears the file, so the next read starts from the
                // defaults.
                preferences.edit().clear().commit();
            }
        }
        return new ScreenSizePreference();
    }

    public int width;
    public int height;

    private ScreenSizePreference() {
        width = 0;
        height = 0;
    }

    private ScreenSizePreference(JSONObject data) throws JSONException {
        width = data.optInt(JsonKeys.WIDTH);
        height = data.optInt(JsonKeys.HEIGHT);
    }

    /**
     * Save this preference to shared preferences.
     *
     * @param context Context
     * @throws JSONException
     */
    public void save(Context context) throws JSONException {
        final JSONObject data = new JSONObject();
        data.put(JsonKeys.WIDTH, width);
        data.put(JsonKeys.HEIGHT, height);

        getPrefs(context).edit()
                .putString(PREFERENCE_KEY, data.toString())
                .commit();
    }
}
