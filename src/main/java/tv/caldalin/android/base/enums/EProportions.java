/*
 * Lists the picture options, each with a label string resource and a group id. The first three
 * options fall in the proportion group and the last three in the playback group.
 * getSettingsByVariant chooses which five options a variant offers.
 */
package tv.caldalin.android.base.enums;

import tv.caldalin.android.base.R;

public enum EProportions {
    ONE_OPTION(R.string.proportions_of_image_one, Groups.GROUP_VIDEO_SETTINGS_PROPORTION),
    TWO_OPTION(R.string.proportions_of_image_two, Groups.GROUP_VIDEO_SETTINGS_PROPORTION),
    THREE_OPTION(R.string.proportions_of_image_three, Groups.GROUP_VIDEO_SETTINGS_PROPORTION),
    FOUR_OPTION(R.string.proportions_of_image_four, Groups.GROUP_VIDEO_SETTINGS_PLAYBACK),
    FIVE_OPTION(R.string.proportions_of_image_five, Groups.GROUP_VIDEO_SETTINGS_PLAYBACK),
    SIX_OPTION(R.string.proportions_of_image_six, Groups.GROUP_VIDEO_SETTINGS_PLAYBACK);

    /**
     * Group 0 holds ONE_OPTION to THREE_OPTION and group 1 holds FOUR_OPTION to SIX_OPTION, so a
     * caller can split any returned list on getGroupId.
     */
    private static interface Groups {
        int GROUP_VIDEO_SETTINGS_PROPORTION = 0;
        int GROUP_VIDEO_SETTINGS_PLAYBACK = 1;
    }

    private int mStrId;

    private int mGroupId;

    private EProportions(int strId, int groupId) {
        mStrId = strId;
        mGroupId = groupId;
    }

    public int getStrId() {
        return mStrId;
    }

    public int getGroupId() {
        return mGroupId;
    }

    /**
     * ZALA gets getZalaValues, LIME gets getLimeValues, and every other variant, through the
     * default, gets the Moyo list. A null variant throws NullPointerException.
     */
    public static EProportions[] getSettingsByVariant(EAppVariant variant) {
        EProportions[] ret;
        switch (variant) {
            case ZALA:
                ret = EProportions.getZalaValues();
                break;
            case LIME:
                ret = EProportions.getLimeValues();
                break;
            case MOYO:
            case MOYO_NEW:
            case RNET:
            case TRANCOM:
            case ZEBRA:
            default:
                ret = EProportions.getMoyoValues();
                break;
        }
        return ret;
    }

    public static EProportions[] getMoyoValues() {
        return new EProportions[]{ONE_OPTION, TWO_OPTION, THREE_OPTION, FOUR_OPTION, FIVE_OPTION};
    }

    public static EProportions[] getZalaValues() {
        return new EProportions[]{ONE_OPTION, TWO_OPTION, THREE_OPTION, FOUR_OPTION, FIVE_OPTION};
    }

    /**
     * Swaps FIVE_OPTION for SIX_OPTION, so this list has three proportion options and two playback
     * options, FOUR and SIX. The Moyo and Zala lists hold ONE to FIVE.
     */
    public static EProportions[] getLimeValues() {
        return new EProportions[]{ONE_OPTION, TWO_OPTION, THREE_OPTION, FOUR_OPTION, SIX_OPTION};
    }
}
