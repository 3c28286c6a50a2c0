/*
 * Reads a profile's default channel sort order and records in preferences whether it is present.
 * ContentWorkerChannelsUtils.getSortingForChannels reads that flag to order by sort_field instead
 * of channel number.
 */
package tv.caldalin.android.base.content.utils;

import java.util.Arrays;
import java.util.List;

import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public class ContentWorkerProfileUtils {


    public static List<Long> getDefaultSortingFromProfile(Profile profile) {

        List<Long> defaultSortingOfChannelsWidthMissing2333 = profile.getChannelsSortOrder();
        // The flag is rewritten on every call, so a profile without a sort order clears a value
        // left by an earlier one.
        if (defaultSortingOfChannelsWidthMissing2333.size() > 0) {
            PreferenceUtils.putBoolean("key_default_channels_sorting_is_missing", true);
        } else {
            PreferenceUtils.putBoolean("key_default_channels_sorting_is_missing", false);
        }
        return defaultSortingOfChannelsWidthMissing2333;
    }

    private static void logDefaultSorting(List<Long> filteredDefaultChannelsSorting) {
        // Copies the list into an array so that Arrays.toString can log the ids in list order.
        Long[] channelSortFieldsArray = new Long[filteredDefaultChannelsSorting.size()];
        filteredDefaultChannelsSorting.toArray(channelSortFieldsArray);
        Logger.v(Arrays.toString(channelSortFieldsArray));
    }

}
