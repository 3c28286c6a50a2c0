/*
 * Decides whether content at a given access level may be shown. It loads three access levels
 * through the content resolver and compares their sort orders: the content's level, the profile's
 * level (its id comes from preferences) and a stored maximum level. The result is one of the four
 * AccessLevelState values. Two helpers map an access level id to its list position and back.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.db.domen.AccessLevelDictionaryDomain;

public class AccessLevelUtils {
	
	public static enum AccessLevelState{
        ACCESS,
        BLOCKED_BY_PIN,
        BLOCKED_BY_MAX_ACCESS_LEVEL,
        ERROR
    }
	
	/**
	 * Content passes only if its sort order is at most the maximum's sort order and also at most
	 * the profile's. Example: with max 5 and profile 3, content 4 gives BLOCKED_BY_PIN, while
	 * content 6 gives BLOCKED_BY_MAX_ACCESS_LEVEL whatever the profile is. ERROR comes only when
	 * no profile level id is stored.
	 */
	public static AccessLevelState isAccessByAccessLevel(Context context, long currentAccessLevelId){
		final int currentAccessLevelSO;
		final int profileAccessLevelSO;
		AccessLevelDictionaryDomain currentAccessLevel = AccessLevelDictionaryDomain.load(context.getContentResolver(), currentAccessLevelId);
		AccessLevelDictionaryDomain profileAccessLevelDomain = getProfileAccessLevel(context);
		if (profileAccessLevelDomain != null){
			profileAccessLevelSO = profileAccessLevelDomain.getAccessLevel().getSortOrder();
			currentAccessLevelSO = currentAccessLevel.getAccessLevel().getSortOrder();
			
			long maxAccessLevelId = PreferenceUtils.getLong("key_max_level_id", 0);
			AccessLevelDictionaryDomain maxAccessLevel = AccessLevelDictionaryDomain.load(context.getContentResolver(), maxAccessLevelId);	
			if (maxAccessLevel.getAccessLevel().getSortOrder() >= currentAccessLevelSO){
				if (profileAccessLevelSO >= currentAccessLevelSO){
					return AccessLevelState.ACCESS;
				} else {
					return AccessLevelState.BLOCKED_BY_PIN;
				}
			} else {
				return AccessLevelState.BLOCKED_BY_MAX_ACCESS_LEVEL;
			}
		}
		return AccessLevelState.ERROR;
	}
	
	/**
	 * Returns null when the stored id equals INVALID_ACCESS_LEVEL_ID, which is also the default
	 * when the key is absent.
	 */
	private static AccessLevelDictionaryDomain getProfileAccessLevel(Context context){
		Long profileAccessLevelId = PreferenceUtils.getLong("key_access_level_id", AccessLevelDictionaryDomain.INVALID_ACCESS_LEVEL_ID);
		if (profileAccessLevelId != AccessLevelDictionaryDomain.INVALID_ACCESS_LEVEL_ID){
			return AccessLevelDictionaryDomain.load(context.getContentResolver(), profileAccessLevelId);
		}
		return null;
	}
	
	/**
	 * Searches the list in order. An unmatched id yields 0, the same value as a match at the first
	 * position.
	 */
	public static int getPositionAccessLevelById(List<AccessLevelDictionaryDomain> accessLevelList, long id){
		for (int i = 0; i < accessLevelList.size(); i++){
			if (id == accessLevelList.get(i).getAccessLevel().getId()){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Out-of-range positions, including negatives, yield id 0.
	 */
	public static long getIdAccessLevelByPosition(List<AccessLevelDictionaryDomain> accessLevelList, int position){
		if ((position >= 0) && (position < accessLevelList.size())){
			return accessLevelList.get(position).getAccessLevel().getId();
		} else {
			return 0;
		}
	}

}
