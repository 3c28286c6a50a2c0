package tv.caldalin.android.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.AccessLevelDictionaryDomain;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.sdk.sdp.objects.Profile;

/**
 * Static helpers that copy the current profile's fields into preferences and keep per-profile
 * lists of PIN-locked channel ids.
 */
public final class ProfileUtils {

    /* константы для работы  с профилями */
    public static final String KEY_TEMP = "_temp_";
    /**
     * Per-profile keys are built by appending the profile id, e.g. id 5 gives "cur_p_l_ch5".
     */
    private static final String LOCKED_IDS = "cur_p_l_ch"; // список id заблокированных по PIN коду каналов текущего профиля
    /**
     * The temporary key puts KEY_TEMP between the prefix and the id, e.g. id 5 gives
     * "cur_p_l_ch_temp_5", so it is distinct from the permanent key of the same profile.
     */
    private static final String LOCKED_IDS_TEMP = "cur_p_l_ch" + KEY_TEMP; // временный список id заблокированных по PIN коду каналов текущего профиля

    /**
     * читаем параметры профиля и сохраняем их в sharedpreference
     *
     * @param profile профиль
     */
    public static void readProfileParams(Context context, Profile profile) {
        // читаем параметры
        updateProfileParams(profile);
        // блокируем каналы
        updateLockedChannelByProfile(context, profile);
    }

    /**
     * Every field is written on each call. A null field stores its default instead of keeping the
     * previous profile's value.
     */
    public static void updateProfileParams(Profile profile) {
        readCurProfileId(profile);
        readProfileName(profile);
        readPin(profile);

        readAccessLevelPersistent(profile);
        readLastAccessLevelId(profile);
        readMaxAccessLevelId(profile);
        readPinEnabled(profile);
        readPurchaseVodAllow(profile);
    }

    /**
     * Locked channels are recomputed from the full channel list for this profile id.
     */
    public static void updateLockedChannelByProfile(Context context, Profile profile) {
        ChannelDomain.UtilsAccess.saveLockedChannelsByProfile(context, ContentWorker.getChannels(context), profile.getId());
    }

    private static void readPurchaseVodAllow(Profile profile) {
        // покупка VOD: если значение задано - сохраняем его, иначе сбрасываем
        Integer purchaseVodAllow = profile.getPurchaseVodAllow();
        // A null value resets to 0, which getVodPurchaiseAccess maps to BLOCKED.
        if (purchaseVodAllow != null) {
            PreferenceUtils.putInt("key_purchaise_vod_enable", purchaseVodAllow);
        } else {
            PreferenceUtils.putInt("key_purchaise_vod_enable", 0);
        }
    }


    private static void readPinEnabled(Profile profile) {
        // сохранение принудительности ввода PIN-кода
        Boolean pinEnable = profile.getPinEnable();
        if (pinEnable != null) {
            PreferenceUtils.putBoolean("key_pin_enable", pinEnable);
        } else {
            PreferenceUtils.putBoolean("key_pin_enable", false);
        }
    }

    private static void readMaxAccessLevelId(Profile profile) {
        //сохранение максимального разрешённого уровня доступа
        Long maxPermittedAccessLevelId = profile.getMaxPermittedAccessLevelId();
        // A missing maximum stores INVALID_ACCESS_LEVEL_ID rather than leaving the previous
        // profile's limit in place.
        if (maxPermittedAccessLevelId != null) {
            long maxAccessLevelId = maxPermittedAccessLevelId.longValue();
            PreferenceUtils.putLong("key_max_level_id", maxAccessLevelId);
        } else {
            PreferenceUtils.putLong("key_max_level_id", AccessLevelDictionaryDomain.INVALID_ACCESS_LEVEL_ID);
        }
    }

    private static void readLastAccessLevelId(Profile profile) {
        // сохранение текущего уровня доступа
        Long lastAccessLevelId = profile.getLastAccessLevelId();
        if (lastAccessLevelId != null) {
            long accessLevelId = lastAccessLevelId.longValue();
            PreferenceUtils.putLong("key_access_level_id", accessLevelId);
        } else {
            PreferenceUtils.putLong("key_access_level_id", AccessLevelDictionaryDomain.INVALID_ACCESS_LEVEL_ID);
        }
    }

    private static void readAccessLevelPersistent(Profile profile) {
        // сохраняем признак постоянного уровня доступа

        Boolean accessLevelPersistent = profile.getAccessLevelPersistent();
        if (accessLevelPersistent != null) {
            PreferenceUtils.putBoolean("key_access_level_persistent", accessLevelPersistent);
        } else {
            PreferenceUtils.putBoolean("key_access_level_persistent", false);
        }
    }

    private static void readPin(Profile profile) {
        String pin = profile.getPin();
        // A null PIN is normalised to an empty string, so putPin never receives null.
        if (TextUtils.isEmpty(pin)) {
            PreferenceUtils.putPin("");
        } else {
            PreferenceUtils.putPin(pin);
        }
    }

    private static void readCurProfileId(Profile profile) {
        // сохраняем id текущего профиля
        PreferenceUtils.putLong("cur_p", profile.getId());
    }

    private static void readProfileName(Profile profile) {
        String name = profile.getName();
        if (TextUtils.isEmpty(name)) {
            PreferenceUtils.putString("key_name", "");
        } else {
            PreferenceUtils.putString("key_name", name);
        }
    }

    /**
     * сортируем профили по алфавиту без учёта регистра, мастер профиль всегда первый
     */
    public static List<Profile> sortProfiles(List<Profile> profiles) {
        // сначала сортируем по имени
        Collections.sort(profiles, new Comparator<Profile>() {
            @Override
            public int compare(Profile profile1, Profile profile2) {
                // Every profile must have a non-null name, otherwise compareToIgnoreCase throws.
                return profile1.getName().compareToIgnoreCase(profile2.getName());
            }
        });
        // затем сдвигаем мастер профиль наверх
        Collections.sort(profiles, new Comparator<Profile>() {
            @Override
            public int compare(Profile profile1, Profile profile2) {
                boolean master1 = profile1.getMaster();
                boolean master2 = profile2.getMaster();
                if (master1 == master2) {
                    return 0;
                }
                return master1 ? -1 : 1;
            }
        });
        // The list is sorted in place; the returned reference is the list that was passed in.
        return profiles;

    }

    /**
     * Переносим временный список id заблокированных каналов в постоянный
     * (или удаляем постоянный, если временный пуст) и удаляем временный
     *
     * @param profileId id профиля
     */
    public static void saveLockedChannelsId(Long profileId) {
        List<Long> locked = PreferenceUtils.getLongList(LOCKED_IDS_TEMP + profileId);
        // A null or empty temporary list clears the permanent entry, so unlocking every channel is
        // persisted as well.
        if (locked != null && locked.size() > 0) {
            saveLockedChannelsIds(locked, LOCKED_IDS + profileId);
        } else {
            PreferenceUtils.remove(LOCKED_IDS + profileId);
        }
        // The temporary entry is dropped in both branches, so later reads fall back to the
        // permanent list.
        PreferenceUtils.remove(LOCKED_IDS_TEMP + profileId);
    }

    /**
     * сохраняем временный список заблокированных каналов
     *
     * @param channelIds список заблокированных каналов
     * @param profileId  id профиля
     */
    public static void saveLockedChannelsIdsTemp(final List<Long> channelIds, Long profileId) {
        saveLockedChannelsIds(channelIds, LOCKED_IDS_TEMP + profileId);
    }

    /**
     * сохраняем список заблокированных каналов
     *
     * @param channelIds список заблокированных каналов
     * @param profileId  id профиля
     */
    public static void saveLockedChannelsIds(final List<Long> channelIds, Long profileId) {
        saveLockedChannelsIds(channelIds, LOCKED_IDS + profileId);
    }

    private static void saveLockedChannelsIds(final List<Long> channelIds, String key) {
        PreferenceUtils.putLongList(key, channelIds);
    }

    /**
     * удаляем временные списки заблокированных каналов
     *
     * @param profileId id профиля
     */
    public static void removeLockedChannelIds(Long profileId) {
        // удаляем временный список
        PreferenceUtils.remove(LOCKED_IDS_TEMP);
        PreferenceUtils.remove(LOCKED_IDS_TEMP + profileId);
    }

    /**
     * получаем idшники заблокированных по PIN коду каналов для текущего профиля
     *
     * @param profileId id профиля
     * @return список idшников заблокированных каналов для текущего профиля
     */
    public static List<Long> getLockedChannelsIdsByProfile(Long profileId) {
        // The temporary list wins even when it holds no ids, because only the presence of the key
        // is checked.
        String keyTemp = LOCKED_IDS_TEMP + profileId;
        // если стоит временно, надо сразу использовать его
        if (PreferenceUtils.contains(keyTemp)) {
            return PreferenceUtils.getLongList(keyTemp);
        }
        String keyPerm = LOCKED_IDS + profileId;
        // иначе читаем постоянный список
        if (PreferenceUtils.contains(keyPerm)) {
            return PreferenceUtils.getLongList(keyPerm);
        }
        // When neither key is stored, the result is an empty list rather than null.
        return new ArrayList<>(0);
    }

    public static boolean checkProfileName(Context context, final String name, final List<Profile> profiles) {
        // Returns true when the name is rejected, and a toast giving the reason has already been
        // shown. The blank check runs first, so a blank name shows only one toast.
        return checkProfileNameSpace(context, name) || checkProfileNameExists(context, name, profiles);
    }

    private static boolean checkProfileNameSpace(final Context context, final String name) {
        // проверяем на наличие только пробелов
        String temp = name.replace(" ", "");
        if (TextUtils.isEmpty(temp)) {
            ToastUtils.show(context, R.string.message_profile_name_space);
            return true;
        } else {
            return false;
        }
    }


    private static boolean checkProfileNameExists(final Context context, final String name, final List<Profile> profiles) {
        // проверяем на наличие такого же имени профиля
        for (Profile profile : profiles) {
            // This comparison is case-sensitive, unlike the ordering in sortProfiles.
            if (name.equals(profile.getName())) {
                ToastUtils.show(context, R.string.message_profile_name_exists);
                return true;
            }
        }
        return false;
    }

    /**
     * проверяем нужно ли запрашивать у пользователя PIN-код для авторизации
     *
     * @param profile профиль
     * @return true, если нужно запросить PIN-код
     */
    public static boolean checkProfilePinEnableAndAuth(Profile profile) {
        // A null pin-enable flag counts as disabled. The PIN is requested only when it is enabled
        // and the "cur_p_a" flag is not set.
        boolean isPinEnabled = Boolean.TRUE.equals(profile.getPinEnable());
        return (isPinEnabled && !PreferenceUtils.getBoolean("cur_p_a", false));
    }
}
