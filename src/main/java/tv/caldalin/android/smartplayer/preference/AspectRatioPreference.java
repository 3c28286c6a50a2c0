/*
 * Stores one aspect-ratio setting (a display type plus a video width and height) as a single JSON
 * string under one key of a private SharedPreferences file, and also passes it between components
 * as a Parcelable. fromPreferences reads and parses that string and falls back to defaults, while
 * save writes the whole object back. The static get and save helpers each go through
 * fromPreferences, so every call re-reads storage. ChangeMonitor forwards changes of that key to a
 * listener, so writes made by save or remove reach any registered monitor.
 */
package tv.caldalin.android.smartplayer.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

import tv.caldalin.android.smartplayer.utils.IntSizeUtils;
import tv.caldalin.android.smartplayer.utils.LogUtils;

public class AspectRatioPreference implements Parcelable {

    public static String TAG = AspectRatioPreference.class.getSimpleName();

    /**
     * Values for type; the code here sets only TYPE_LETTER_BOX itself, as the default, and
     * saveType stores whatever int it is given without checking it against these.
     */
    public static final int TYPE_LETTER_BOX = 0;
    public static final int TYPE_PAN_SCAN_WIDTH = 1;
    public static final int TYPE_PAN_SCAN_HEIGHT = 2;

    private static final String PREFERENCE_NAME = "aspect_ratio";
    private static final String PREFERENCE_KEY = "data";

    private interface JsonKeys {
        String TYPE = "type";
        String VIDEO_WIDTH = "video_width";
        String VIDEO_HEIGHT = "video_height";
    }

    /**
     *
     * @return shared preferences
     */
    private static SharedPreferences getPrefs(Context context) {
        // Every read, write and listener registration uses this one file name, so a ChangeMonitor
        // sees the writes made by save and remove.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Deserializes preference from JSON representation previously saved as {@link SharedPreferences}.
     *
     * @param context Context
     * @return stored preference or default preference
     */
    public static AspectRatioPreference fromPreferences(Context context) {
        SharedPreferences preferences = getPrefs(context);
        // A missing key gives null, and an empty string is treated the same way; both skip to the
        // defaults below.
        String data = preferences.getString(PREFERENCE_KEY, null);
        if (!TextUtils.isEmpty(data)) {
            try {
                final JSONObject json = new JSONObject(data);
                return new AspectRatioPreference(json);
            } catch (JSONException exc) {
                // Unparseable data clears the whole preference file, not only the data key, so the
                // next read gets the defaults instead of failing again.
                preferences.edit().clear().commit();
            }
        }
        return new AspectRatioPreference(context);
    }


    /**
     * Remove data stored in preferences
     *
     * @param context Context
     */
    public static void remove(Context context) {
        // After this, fromPreferences returns the defaults (letter box, WRAP_CONTENT sizes) until
        // save runs again.
        getPrefs(context).edit()
                .remove(PREFERENCE_KEY)
                .commit();
    }

    public int type;
    public int videoWidth;
    public int videoHeight;


    /**
     * Simple constructor.
     *
     * @param context Context
     */
    public AspectRatioPreference(Context context) {
        type = TYPE_LETTER_BOX;
        // Defaults use the layout constant WRAP_CONTENT for both sizes, whereas a stored JSON
        // record that lacks a size key parses as 0 through optInt.
        videoWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
        videoHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Constructor with supplied parcel
     *
     * @param in parcel
     */
    private AspectRatioPreference(Parcel in) {
        // Reads fields in the same order writeToParcel writes them (type, width, height); changing
        // one order without the other swaps values.
        type = in.readInt();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
    }

    /**
     * Constructor with parsed JSON
     *
     * @param data JSON
     * @throws JSONException
     */
    private AspectRatioPreference(JSONObject data) throws JSONException {
        // optInt yields 0 instead of throwing for a missing key, so a record with absent keys
        // still builds, and type 0 equals TYPE_LETTER_BOX.
        type = data.optInt(JsonKeys.TYPE);
        videoWidth = data.optInt(JsonKeys.VIDEO_WIDTH);
        videoHeight = data.optInt(JsonKeys.VIDEO_HEIGHT);
    }

    /**
     * Save this preference to shared preferences.
     *
     * @param context Context
     * @throws JSONException
     */
    public void save(Context context) throws JSONException {
        SharedPreferences prefs = getPrefs(context);
        // The whole object is rewritten under one key, so changing a single field needs the others
        // loaded first, as the static save helpers do; commit writes synchronously.
        prefs.edit()
                .putString(PREFERENCE_KEY, asJson().toString())
                .commit();
    }

    /**
     * Return JSON representation of this preference
     *
     * @return JSON
     * @throws JSONException
     */
    private JSONObject asJson() throws JSONException {
        final JSONObject data = new JSONObject();

        data.put(JsonKeys.TYPE, type);
        data.put(JsonKeys.VIDEO_WIDTH, videoWidth);
        data.put(JsonKeys.VIDEO_HEIGHT, videoHeight);

        return data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
    }

    public static final Parcelable.Creator<AspectRatioPreference> CREATOR = new Parcelable.Creator<AspectRatioPreference>() {

        public AspectRatioPreference createFromParcel(Parcel in) {
            return new AspectRatioPreference(in);
        }

        public AspectRatioPreference[] newArray(int size) {
            return new AspectRatioPreference[size];
        }
    };

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UserAccount [").append("type=").append(type).append("]");
        return builder.toString();
    }


    public static class ChangeMonitor implements SharedPreferences.OnSharedPreferenceChangeListener {

        private OnUserAccountChangeListener listener;

        /**
         * A monitor holds one listener at a time, and registering twice without unregister throws.
         * SharedPreferences holds registered listeners only weakly, so the caller must keep this
         * monitor referenced for callbacks to keep arriving.
         */
        public void register(Context context, OnUserAccountChangeListener ucl) {
            if (listener != null) {
                throw new IllegalStateException("Already registered");
            }

            this.listener = ucl;

            AspectRatioPreference.getPrefs(context).registerOnSharedPreferenceChangeListener(this);
        }

        /**
         * Throws if register was not called first, so register and unregister calls must pair one
         * to one.
         */
        public void unregister(Context context) {
            if (listener == null) {
                throw new IllegalStateException("Not registered");
            }

            AspectRatioPreference.getPrefs(context).unregisterOnSharedPreferenceChangeListener(this);
            this.listener = null;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            LogUtils.d(TAG, "onSharedPreferenceChanged(" + sharedPreferences + "," + key + ")");
            // Only changes to the data key reach the listener, which covers both save and remove.
            if ((PREFERENCE_KEY.equals(key))) {
                listener.onUserAccountChanged();
            }
        }

    }

    public interface OnUserAccountChangeListener {
        void onUserAccountChanged();
    }

    /**
     * Each getter parses the stored JSON anew, so reading width and height separately costs two
     * reads, while getVideoSize takes both from one parse.
     */
    public static int getType(Context context) {
        return AspectRatioPreference.fromPreferences(context).type;
    }

    public static int getVideoWidth(Context context) {
        return AspectRatioPreference.fromPreferences(context).videoWidth;
    }

    public static int getVideoHeight(Context context) {
        return AspectRatioPreference.fromPreferences(context).videoHeight;
    }

    public static IntSizeUtils getVideoSize(Context context) {
        AspectRatioPreference preferences = AspectRatioPreference.fromPreferences(context);

        return new IntSizeUtils(preferences.videoWidth, preferences.videoHeight);
    }

    /**
     * Loads the current record so the stored type survives, replaces both sizes and saves; a JSON
     * failure is only printed and leaves the stored value unchanged.
     */
    public static void saveVideoSize(Context context, int videoWidth, int videoHeight) {
        AspectRatioPreference preferences = AspectRatioPreference.fromPreferences(context);
        preferences.videoWidth = videoWidth;
        preferences.videoHeight = videoHeight;
        try {
            preferences.save(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as saveVideoSize, keeping the stored sizes and replacing only type.
     */
    public static void saveType(Context context, int type) {
        AspectRatioPreference preferences = AspectRatioPreference.fromPreferences(context);
        preferences.type = type;
        try {
            preferences.save(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
