/*
 * Defines the settings-screen items, each with a label string resource and a group id from Groups,
 * and builds the item list for a variant, app mode and two master flags. getSettingsByVariant
 * routes the variant to one private builder. ZALA's is the only one that reads mode and master,
 * and MOYO_NEW's and LIME's are the only ones that read isMasterOnly. Each builder returns a new
 * array, so a caller can change its copy freely.
 */
package tv.caldalin.android.base.enums;

import tv.caldalin.android.base.R;

public enum ESettingsItem {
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
     * Group ids: 0 for GROUP_MY, 1 for hardware, 2 for about, and -1 for items with no group.
     */
    private interface Groups {
        int GROUP_MY = 0;
        int GROUP_HARDWARE = 1;
        int GROUP_ABOUT = 2;
        int GROUP_UNDEFINED = -1;
    }

    int name;

    int groupId;

    public int getName() {
        return name;
    }

    public int getGroupId() {
        return groupId;
    }

    ESettingsItem(int name, int groupId) {
        this.name = name;
        this.groupId = groupId;
    }

    /**
     * Passes master true and isMasterOnly false. MOYO_NEW and LIME then get the three-item list
     * without DEVICES, and ZALA on a set-top box gets the full master list.
     */
    public static ESettingsItem[] getSettingsByVariant(EAppVariant variant, EAppMode mode) {
        return getSettingsByVariant(variant, mode, true, false);
    }

    /**
     * A null variant throws NullPointerException in the switch, as does a null mode for ZALA.
     * Example: LIME with isMasterOnly true gives DEVICES, PROPORTIONS, LANG, ABOUT, while RNET
     * gives JOIN_MOYO, ABOUT, CONTACTS regardless of the flags.
     */
    public static ESettingsItem[] getSettingsByVariant(EAppVariant variant, EAppMode mode, boolean master, boolean isMasterOnly) {
        ESettingsItem[] ret;
        switch (variant) {
            case RNET:
            case TRANCOM:
            case ZEBRA:
                ret = ESettingsItem.getRnetTrancomZebraValuesByMaster();
                break;
            case MOYO:
                ret = ESettingsItem.getMoyoValuesByMaster();
                break;
            case MOYO_NEW:
                ret = ESettingsItem.getMoyoNewValuesByMaster(isMasterOnly);
                break;
            case LIME:
                ret = ESettingsItem.getLimeValuesByMaster(isMasterOnly);
                break;
            case ZALA:
                ret = ESettingsItem.getZalaValuesByMasterOrOther(mode, master);
                break;
            default:
                ret = ESettingsItem.getMoyoValuesByMaster();
                break;
        }
        return ret;
    }

    private static ESettingsItem[] getZalaValuesByMasterOrOther(EAppMode mode, boolean isMaster) {
        ESettingsItem ret[];
        // Any mode but STB_MODE falls to the mobile list through the shared default label;
        // STB_MODE then splits on isMaster.
        switch (mode) {
            case PHONE_MODE:
            case TABLET_MODE:
            default:
                ret = ESettingsItem.getZalaMobileValuesByMaster();
                break;
            case STB_MODE:
                ret = isMaster ? ESettingsItem.getZalaStbValuesByMaster() : ESettingsItem.getZalaStbValuesByOther();
                break;
        }
        return ret;
    }

    private static ESettingsItem[] getRnetTrancomZebraValuesByMaster() {
        return new ESettingsItem[]{JOIN_MOYO, ABOUT, CONTACTS};
    }

    private static ESettingsItem[] getMoyoValuesByMaster() {
        return new ESettingsItem[]{JOIN_MOYO, ABOUT};
    }

    /**
     * This nine-item list is the only one holding SETTINGS_ACCOUNT and APP_MODE; the STB master
     * list is the same list minus those two.
     */
    private static ESettingsItem[] getZalaMobileValuesByMaster() {
        return new ESettingsItem[]{SORTING, LANG, DEVICES, PROPORTIONS, SETTINGS_ACCOUNT, PROFILE, MESSAGES, APP_MODE, ABOUT};
    }

    private static ESettingsItem[] getZalaStbValuesByMaster() {
        return new ESettingsItem[]{SORTING, LANG, DEVICES, PROPORTIONS, PROFILE, MESSAGES, ABOUT};
    }

    /**
     * Non-master set-top boxes see only sorting, language and profile.
     */
    private static ESettingsItem[] getZalaStbValuesByOther() {
        return new ESettingsItem[]{SORTING, LANG, PROFILE};
    }

    /**
     * masterOnly true puts DEVICES at the front; otherwise the list starts at PROPORTIONS, so
     * false gives PROPORTIONS, LANG, ABOUT.
     */
    private static ESettingsItem[] getLimeValuesByMaster(boolean masterOnly) {
        ESettingsItem[] ret;
        if (masterOnly) {
            ret = new ESettingsItem[]{
                    ESettingsItem.DEVICES,
                    ESettingsItem.PROPORTIONS,
                    ESettingsItem.LANG,
                    ESettingsItem.ABOUT
            };
        } else {
            ret = new ESettingsItem[]{
                    ESettingsItem.PROPORTIONS,
                    ESettingsItem.LANG,
                    ESettingsItem.ABOUT
            };
        }
        return ret;
    }

    /**
     * Builds the same lists as the LIME builder: DEVICES appears only when masterOnly is true.
     */
    private static ESettingsItem[] getMoyoNewValuesByMaster(boolean masterOnly) {
        ESettingsItem[] ret;
        if (masterOnly) {
            ret = new ESettingsItem[]{
                    ESettingsItem.DEVICES,
                    ESettingsItem.PROPORTIONS,
                    ESettingsItem.LANG,
                    ESettingsItem.ABOUT
            };
        } else {
            ret = new ESettingsItem[]{
                    ESettingsItem.PROPORTIONS,
                    ESettingsItem.LANG,
                    ESettingsItem.ABOUT
            };
        }
        return ret;
    }
}
