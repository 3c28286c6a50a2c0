/*
 * Defines the favourites entries, each with a label string resource and a mutable count, and picks
 * which entries and in what order a variant shows.
 */
package tv.caldalin.android.base.enums;

import tv.caldalin.android.base.R;

public enum EFavoriteItem {
    CHANNELS(R.string.fv_channels),
    PAYS(R.string.fv_pays),
    NOTIFICATIONS(R.string.fv_notifications),
    MESSAGES(R.string.settings_act_messages),
    RECORDS(R.string.fv_records),
    SERVICES(R.string.settings_act_services);

    int name;

    /**
     * Starts at 0 and lives on the shared enum constant, so a value set through setCount is seen
     * by every caller and by every array returned from getFavoritesByVariant until it is set
     * again.
     */
    int count = 0;

    public int getName() {
        return name;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    EFavoriteItem(int name) {
        this.name = name;
    }

    /**
     * ZALA and LIME get CHANNELS, PAYS, NOTIFICATIONS, RECORDS; MOYO, MOYO_NEW and all other
     * variants get MESSAGES, CHANNELS, NOTIFICATIONS, SERVICES. Each call builds a new array, so
     * reordering one does not affect later calls.
     */
    public static EFavoriteItem[] getFavoritesByVariant(EAppVariant variant) {
        EFavoriteItem[] ret;
        switch (variant) {
            case ZALA:
                ret = EFavoriteItem.getZalaValues();
                break;
            case LIME:
                ret = EFavoriteItem.getLimeValues();
                break;
            case MOYO_NEW:
            case MOYO:
            default:
                ret = EFavoriteItem.getMoyoValues();
                break;
        }
        return ret;
    }

    private static EFavoriteItem[] getDefaultValues() {
        return new EFavoriteItem[]{CHANNELS};
    }

    private static EFavoriteItem[] getMoyoValues() {
        return new EFavoriteItem[]{MESSAGES, CHANNELS, NOTIFICATIONS, SERVICES};
    }

    private static EFavoriteItem[] getZalaValues() {
        return new EFavoriteItem[]{CHANNELS, PAYS, NOTIFICATIONS, RECORDS};
    }

    private static EFavoriteItem[] getLimeValues() {
        return new EFavoriteItem[]{CHANNELS, PAYS, NOTIFICATIONS, RECORDS};
    }
}
