/*
 * Defines the items of the "my" section, each with a label string resource and a group id from
 * Groups, and builds the list to show for a variant, app mode and master flags.
 * getSettingsByVariant sends the variant to one private builder. Only the ZALA builder reads mode
 * and master, and only the MOYO_NEW and LIME builders receive isMasterOnly. Every builder returns
 * a new array, so callers may reorder or change it without affecting later calls.
 */
package tv.caldalin.android.base.enums;

import tv.caldalin.android.base.R;

public enum EMyItem {
    SERVICES(R.string.settings_act_services, Groups.GROUP_MY),
    FAVOURITES(R.string.settings_act_favourites, Groups.GROUP_MY),
    HISTORY(R.string.settings_act_history, Groups.GROUP_MY),
    REMINDERS(R.string.settings_act_reminders, Groups.GROUP_MY),
    DEVICES(R.string.settings_act_devices, Groups.GROUP_HARDWARE),
    PROPORTIONS(R.string.settings_act_proportion_of_image, Groups.GROUP_HARDWARE),
    LANG(R.string.settings_act_lang, Groups.GROUP_ABOUT),
    ABOUT(R.string.settings_act_about, Groups.GROUP_ABOUT),
    JOIN_MOYO(R.string.settings_act_join_moyo, Groups.GROUP_UNDEFINED),
    CONTACTS(R.string.settings_act_contacts, Groups.GROUP_UNDEFINED),
    SORTING(R.string.settings_act_sorting, Groups.GROUP_UNDEFINED),
    PROFILE(R.string.settings_act_profile, Groups.GROUP_UNDEFINED),
    MESSAGES(R.string.settings_act_messages, Groups.GROUP_UNDEFINED),
    SETTINGS_ACCOUNT(R.string.settings_act_cabinet, Groups.GROUP_MY),
    APP_MODE(R.string.settings_act_app_mode, Groups.GROUP_UNDEFINED);

    /**
     * Group ids are plain ints: 0, 1 and 2 for the named groups, and -1 for items outside any
     * group.
     */
    private interface Groups {
        int GROUP_MY = 0;
        int GROUP_HARDWARE = 1;
        int GROUP_ABOUT = 2;
        int GROUP_UNDEFINED = -1;
    }

    int name;

    int groupId;

    public int getName() {return name;}

    public int getGroupId() {return groupId;}

    EMyItem(int name, int groupId) {
        this.name = name;
        this.groupId = groupId;
    }

    /**
     * Passes master true and isMasterOnly false, so ZALA in STB_MODE gets the full seven-item
     * master list.
     */
    public static EMyItem[] getSettingsByVariant(EAppVariant variant, EAppMode mode) {
        return getSettingsByVariant(variant, mode, true, false);
    }

    /**
     * A null variant throws NullPointerException from the switch, and so does a null mode when the
     * variant is ZALA. Example: ZALA, STB_MODE, master false reaches getZalaStbValuesByOther and
     * yields SORTING, LANG, PROFILE, while MOYO yields JOIN_MOYO, ABOUT whatever the flags.
     */
    public static EMyItem[] getSettingsByVariant(EAppVariant variant, EAppMode mode, boolean master, boolean isMasterOnly) {
        EMyItem[] ret;
        switch (variant) {
            case RNET:
            case TRANCOM:
            case ZEBRA:
                ret = EMyItem.getRnetTrancomZebraValuesByMaster();
                break;
            case MOYO:
                ret = EMyItem.getMoyoValuesByMaster();
                break;
            case MOYO_NEW:
                ret = EMyItem.getMoyoNewValuesByMaster(isMasterOnly);
                break;
            case LIME:
                ret = EMyItem.getLimeValuesByMaster(isMasterOnly);
                break;
            case ZALA:
                ret = EMyItem.getZalaValuesByMasterOrOther(mode, master);
                break;
            default:
                ret = EMyItem.getMoyoValuesByMaster();
                break;
        }
        return ret;
    }

    private static EMyItem[] getZalaValuesByMasterOrOther(EAppMode mode, boolean isMaster) {
        EMyItem ret[];
        // The default label shares the phone and tablet branch, so any mode but STB_MODE gets the
        // mobile list. STB_MODE still reaches its own case, even though it is written after
        // default.
        switch (mode) {
            case PHONE_MODE:
            case TABLET_MODE:
            default:
                ret = EMyItem.getZalaMobileValuesByMaster();
                break;
            case STB_MODE:
                ret = isMaster ? EMyItem.getZalaStbValuesByMaster() : EMyItem.getZalaStbValuesByOther();
                break;
        }
        return ret;
    }

    private static EMyItem[] getRnetTrancomZebraValuesByMaster() {
        return new EMyItem[] {JOIN_MOYO, ABOUT, CONTACTS};
    }

    private static EMyItem[] getMoyoValuesByMaster() {
        return new EMyItem[] {JOIN_MOYO, ABOUT};
    }

    /**
     * Differs from the STB master list only by APP_MODE, which is placed just before ABOUT.
     */
    private static EMyItem[] getZalaMobileValuesByMaster() {
        return new EMyItem[] {SORTING, LANG, DEVICES, PROPORTIONS, PROFILE, MESSAGES, APP_MODE, ABOUT};
    }

    private static EMyItem[] getZalaStbValuesByMaster() {
        return new EMyItem[] {SORTING, LANG, DEVICES, PROPORTIONS, PROFILE, MESSAGES, ABOUT};
    }

    /**
     * Non-master set-top boxes get only sorting, language and profile.
     */
    private static EMyItem[] getZalaStbValuesByOther() {
        return new EMyItem[] {SORTING, LANG, PROFILE};
    }

    private static EMyItem[] getLimeValuesByMaster(boolean masterOnly) {
        EMyItem[] ret;
        if (masterOnly) {
            ret = new EMyItem[]{
                    EMyItem.SERVICES,
                    EMyItem.FAVOURITES,
                    EMyItem.HISTORY,
                    EMyItem.REMINDERS,
                    EMyItem.PROFILE,
                    EMyItem.MESSAGES
            };
        } else {
            ret = new EMyItem[]{
                    EMyItem.SERVICES,
                    EMyItem.FAVOURITES,
                    EMyItem.HISTORY,
                    EMyItem.REMINDERS,
                    EMyItem.PROFILE,
                    EMyItem.MESSAGES
            };
        }
        return ret;
    }

    private static EMyItem[] getMoyoNewValuesByMaster(boolean masterOnly) {
        EMyItem[] ret;
        if (masterOnly) {
            ret = new EMyItem[]{
                    EMyItem.SERVICES,
                    EMyItem.FAVOURITES,
                    EMyItem.HISTORY,
                    EMyItem.REMINDERS,
                    EMyItem.PROFILE,
                    EMyItem.MESSAGES
            };
        } else {
            ret = new EMyItem[]{
                    EMyItem.SERVICES,
                    EMyItem.FAVOURITES,
                    EMyItem.HISTORY,
                    EMyItem.REMINDERS,
                    EMyItem.PROFILE,
                    EMyItem.MESSAGES
            };
        }
        return ret;
    }
}
