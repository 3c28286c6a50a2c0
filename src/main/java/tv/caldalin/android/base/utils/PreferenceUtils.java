/*
 * Stores app settings in one private SharedPreferences file, read through typed getters and
 * written through putters that commit with apply. Lists of longs are kept as the text
 * Arrays.toString produces and are parsed back by getLongList. The device list is serialized with
 * ObjectSerializer into a single string under KEY_DEVICES and filtered on read. The PIN and the
 * favourites login go through a SecurePreferences built around the same file. No preferences
 * object is cached, so every call fetches the file from the application instance again.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.sdk.sdp.objects.Device;

/**
 * Хэлпер для упрощенной работы с SharedPreferences.
 * Используется з приватный файл с именем PREFERENCES_FILE_NAME.
 */
public abstract class PreferenceUtils {
    /**
     * These string values are the keys stored on disk; changing one makes data written under the
     * old value unreachable, even where the string does not match the constant's name.
     */
    public static final String PREFERENCES_FILE_NAME = "preference_file.out";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String GCM_TOKEN = "gcm_token";
    public static final String KEY_FIRST_START = "key_first_start";
    public static final String KEY_FIRST_UPDATE_COMPLETE = "key_first_update";
    public static final String KEY_IS_LOAD_VOD_CONTENT = "key_app_is_load_vod";
    public static final String KEY_IS_LOAD_NPVR_CONTENT = "key_app_is_load_npvr";
    public static final String KEY_MESSAGE_ID = "key_message_id";
    public static final String KEY_MESSAGE_NAME = "key_message_name";
    public static final String KEY_MESSAGE_TEXT = "key_message_text";
    public static final String KEY_MESSAGE_EMERGENCY_TEXT = "key_message_emergency_text";
    public static final String KEY_APP_MODE = "key_app_mode";
    public static final String KEY_APP_UNITED_CATALOG = "key_app_catalog_mode";
    public static final String KEY_APP_UC_PROVIDER_ID = "key_app_uc_provider_id";
    public static final String KEY_APP_LOCALE = "key_app_locale";
    public static final String KEY_BUILD_VERSION = "key_build_version";
    public static final String KEY_APP_VERSION_NUMBER = "key_app_version_number";
    public static final String KEY_SERVER_URL = "key_server_url";
    public static final String KEY_SERVER_VISIBLE_PLAYER_CONTROLS = "key_server_visible_player_controls";
    public static final String KEY_SERVER_NEED_SKIP_CONFIG_ERROR = "key_server_need_auth";
    public static final String KEY_SERVER_HAVE_MOVIE = "key_server_have_movie";
    public static final String KEY_SERVER_SUPPORT_SINGLE_CATALOG = "key_server_support_single_catalog";
    public static final String KEY_SERVER_PROTOCOL_JSON_OR_XML = "key_server_protocol_json_xml";
    public static final String KEY_SERVER_DEVICE_UID = "key_server_device_uid";
    public static final String KEY_SERVER_DEVICE_TYPE = "key_server_device_type";
    public static final String KEY_DEVICES = "key_devices";
    public static final String KEY_CHANNELS_GRID_APPEREANCE = "key_channels_grid_appereance";
    public static final String KEY_CUR_PROFILE_ID = "cur_p";
    public static final String KEY_CUR_PROFILE_LOCKED_CHANNELS = "cur_p_l_ch";
    public static final String KEY_CUR_PROFILE_AUTH = "cur_p_a";
    public static final String KEY_PROFILE_NAME = "key_name";
    public static final String KEY_PROFILE_PIN_ENABLE = "key_pin_enable";
    public static final String KEY_PROFILE_PIN = "key_pin";
    public static final String KEY_PROFILE_MAX_PERMITTED_ACCESS_LEVEL_ID = "key_max_level_id";
    public static final String KEY_PROFILE_LAST_ACCESS_LEVEL_ID = "key_access_level_id";
    public static final String KEY_PROFILE_ACCESS_LEVEL_PERSISTENT = "key_access_level_persistent";
    public static final String KEY_PROFILE_PURCHAISE_VOD_ENABLE = "key_purchaise_vod_enable";
    public static final String KEY_MINUTES_TO_UPDATE = "key_minutes_to_update";
    public static final String KEY_LAST_UPDATE_TIME = "key_last_update_time";
    public static final String KEY_LAST_USER_TIME = "key_last_user_time";
    public static final String KEY_LAST_CHECK_TIME = "key_last_check_time";
    public static final String KEY_FIRST_START_TIME = "key_first_start_time";
    public static final String KEY_DEFAULT_CHANNELS_SORTING_EXISTS = "key_default_channels_sorting_is_missing";
    public static final String KEY_PROMO_PERIOD_AVAILABLE = "key_is_promo_period";
    public static final String KEY_WIDEVINE_LICENSE_SERVER = "key_widevine_license_server";
    public static final String KEY_SAVED_BLOCKER_REASON = "key_saved_blocker_reason";
    public static final String KEY_LOGIN_FOR_FAVOURITES = "login_for_favourites";

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get sees the new value before the write finishes.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * Parses the format putLongList writes: "[4, 17]" loses its first and last characters to give
     * "4, 17", which is split on commas and trimmed into 4 and 17.
     */
    public static List<Long> getLongList(String key) {
        List<Long> longList;

        String longListStr = getPrefs().getString(key, "");

        longList = new ArrayList<Long>();
        // A missing key reads as "" and a stored "[]" leaves an empty middle, so both give an
        // empty list; an element that is not a number throws NumberFormatException to the caller.
        if (!TextUtils.isEmpty(longListStr)) {
            String longIdsStr = longListStr.substring(1, longListStr.length() - 1);
            if (!TextUtils.isEmpty(longIdsStr)) {
                String[] longIdsArray = longIdsStr.split(",");
                for (String longId : longIdsArray) {
                    longList.add(Long.parseLong(longId.trim()));
                }
            }
        }
        return longList;
    }

    public static void putLongList(String key, List<Long> longList) {
        long[] longtArray = new long[longList.size()];
        for (int i = 0; i < longList.size(); i++) {
            longtArray[i] = longList.get(i);
        }
        // Arrays.toString writes "[a, b]" with comma-space separators, which getLongList relies
        // on; an empty list is stored as "[]".
        getPrefs().edit().putString(key, Arrays.toString(longtArray)).apply();
    }

    public static boolean contains(String key) {
        return getPrefs().contains(key);
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }

    public static void putDeviceList(ArrayList<Device> deviceList) {
        try {
            // A null list is stored as an empty string, which the readers below decode to null and
            // then treat as no devices.
            putString(KEY_DEVICES, ObjectSerializer.serialize(deviceList));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static List<Device> getDeviceListWithoutMe() {
        List<Device> deviceListWithoutMe = new ArrayList<>();

        try {
            String deviceUid = MetaDataManager.getInst().getUID();
            // When nothing is stored, the default is a serialized empty list, so deserializing it
            // yields an empty list rather than null.
            List<Device> deviceList = (ArrayList<Device>) ObjectSerializer.deserialize(PreferenceUtils.getString(PreferenceUtils.KEY_DEVICES, ObjectSerializer.serialize(new ArrayList<Device>())));
            if (deviceList != null) {
                for (int i = 0; i < deviceList.size(); i++) {
                    Device device = deviceList.get(i);
                    // Matching against the current UID ignores case; a device whose UID is null is
                    // kept, because equalsIgnoreCase returns false for null.
                    if (!deviceUid.equalsIgnoreCase(device.getUid())) {
                        deviceListWithoutMe.add(device);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return deviceListWithoutMe;
    }

    public static List<Device> getStbDeviceList() {
        List<Device> stbDeviceList;

        try {
            List<Device> deviceList = (ArrayList<Device>) ObjectSerializer.deserialize(PreferenceUtils.getString(PreferenceUtils.KEY_DEVICES, ObjectSerializer.serialize(new ArrayList<Device>())));
            if (deviceList != null) {
                stbDeviceList = new ArrayList<>();
                for (int i = 0; i < deviceList.size(); i++) {
                    Device device = deviceList.get(i);
                    // Substring match on the device type, so a type such as OTTSTB is accepted by
                    // either condition.
                    if (device.getDeviceType().contains("STB") || device.getDeviceType().contains("OTTSTB")) {
                        stbDeviceList.add(device);
                    }
                }
            } else {
                // Every path returns a non-null list, including a stored value that cannot be
                // decoded.
                stbDeviceList = new ArrayList<Device>();
            }
        } catch (IOException e) {
            stbDeviceList = new ArrayList<Device>();
            e.printStackTrace();
        }

        return stbDeviceList;
    }

    public static List<Device> getDeviceList() {
        List<Device> deviceList;
        try {
            deviceList = (ArrayList<Device>) ObjectSerializer.deserialize(PreferenceUtils.getString(PreferenceUtils.KEY_DEVICES, ObjectSerializer.serialize(new ArrayList<Device>())));
            if (deviceList == null) {
                deviceList = new ArrayList<Device>();
            }
        } catch (IOException e) {
            // Unlike the two readers above, this catch branch returns null, so callers should
            // handle a null result as well as an empty list.
            deviceList = null;
            e.printStackTrace();
        }

        return deviceList;
    }

    public static String getGcmRegId() {
        // Returns an empty string when no token has been stored.
        return getString(GCM_TOKEN, "");
    }

    private static SharedPreferences getPrefs() {
        // MODE_PRIVATE restricts the file to this application; BaseApp.getInstance must already
        // return the application whenever any helper here is called.
        return BaseApp.getInstance().getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SecurePreferences getSecurePrefs() {
        // A new wrapper is built on each call around the same preferences file, so this class
        // keeps no reference to it between calls.
        SecurePreferences securePreferences = new SecurePreferences(getPrefs());
        return securePreferences;
    }

    public static void putPin(String pin) {
        // putPin and getPin both use the same wrapper and key, so a value written here is read
        // back by getPin; an absent PIN is requested with an empty-string default.
        getSecurePrefs().putString(KEY_PROFILE_PIN, pin);
    }

    public static String getPin() {
        return getSecurePrefs().getString(KEY_PROFILE_PIN, "");
    }

    public static void putKeyLoginForFavourites(String login) {
        // Same pattern as the PIN, under KEY_LOGIN_FOR_FAVOURITES, with an empty-string default on
        // read.
        getSecurePrefs().putString(KEY_LOGIN_FOR_FAVOURITES, login);
    }

    public static String getKeyLoginForFavourites() {
        return getSecurePrefs().getString(KEY_LOGIN_FOR_FAVOURITES, "");
    }
}
