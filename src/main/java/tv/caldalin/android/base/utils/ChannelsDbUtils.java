/*
 * Loads the visible channels from the channel and channel-subject join provider, and looks up a
 * channel's list position or duration by its id.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.provider.ChannelJoinChannelSubjectContract;

public class ChannelsDbUtils {
	
	/**
	 * 	Возвращает весь список видимых (cur_profile_accessory) каналов
	 */
	
	public static List<ChannelDomain> getAllChannels(Context context){
		// Sorts by sort_field when the preference flag is set, otherwise by channel number; both
		// orders are ascending.
		final String sortOrder;
		if (PreferenceUtils.getBoolean("key_default_channels_sorting_is_missing", false)){
		    sortOrder = "channel.sort_field ASC";
		} else {
			sortOrder = "channel.num ASC";			
		}
		// Only rows whose channel_cur_profile_accessory equals 1 are returned.
		Cursor channelsCursor = context.getContentResolver().query(ChannelJoinChannelSubjectContract.buildByUri(), ChannelJoinChannelSubjectContract.PROJECTION, "channel_cur_profile_accessory=1", null, sortOrder);
		List<ChannelDomain> allChannelsList = ChannelDomain.getList(channelsCursor);
		return allChannelsList;
	}
	
	/**
	 * Searches the list in order. An unknown id yields 0, the same as a match at the first
	 * channel.
	 */
	public static int getChannelPositionInList (long channelId, List<ChannelDomain> allChannelsList){
		for (int i = 0;  i < allChannelsList.size(); i++){
			if (channelId == allChannelsList.get(i).channel.getId()){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Returns 0 when no channel in the list has the id.
	 */
	public static int getChannelDurationFromList (long channelId, List<ChannelDomain> allChannelsList){
		for (int i = 0;  i < allChannelsList.size(); i++){
			if (channelId == allChannelsList.get(i).channel.getId()){
				return allChannelsList.get(i).getDuration();
			}
		}
		return 0;
	}
	
}
