/*
 * Turns the account's service state and a content item's properties into one enum verdict per
 * content kind: movie or meta content, VOD purchase, or channel. The properties used are access
 * level, purchase status, availability window and, for VOD purchase, a purchase setting. Every
 * getter first reads the account state through getServiceState and returns null when it cannot be
 * read. A fully blocked account is then tested before any access level is loaded. AccessLevelUtils
 * supplies the access level verdict, and its BLOCKED_BY_MAX_ACCESS_LEVEL result ends evaluation
 * early. isChannelAccess reduces the channel verdict to a single true or false.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.utils.AccessLevelUtils.AccessLevelState;
import tv.caldalin.android.base.utils.VodPurchaiseUtils.VodPurchaiseState;
import tv.caldalin.android.sdk.sdp.dao.ServiceAccountDAO;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

public class AccessToContentUtils {

    /**
     * Verdicts for buying a VOD item. In the ACCESS_BY_DATE values, the purchase-setting result
     * comes first, then the access level result.
     */
    public static enum AccessToContentUtilsStateForBuyVod {
        BUY_VOD_FULL_BLOCKED_ACCOUNT_STATE,
        BUY_VOD_BLOCKED_BY_MAX_ACCESS_LEVEL,
        BUY_VOD_BLOCKED_BY_VOD_PURCHASE_STATE,
        BUY_VOD_BLOCKED_BY_BLOCKED_ACCOUNT_STATE,
        BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED,
        BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL,
        BUY_VOD_ACCESS_BY_DATE_BLOCKED_BY_PIN_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL_PIN_ENABLED,
        BUY_VOD_ACCESS_BY_DATE_BLOCKED_BY_PIN_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED,
        BUY_VOD_BLOCKED_BY_DATE
    }

    /**
     * Verdicts for watching a movie or meta item, split by account block, purchase status, date
     * window and access level.
     */
    public static enum AccessToContentUtilsStateForMovie {
        MOVIE_FULL_BLOCKED_ACCOUNT_STATE,
        MOVIE_BLOCKED_BY_MAX_ACCESS_LEVEL,
        MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_ACCESS_BY_ACCESS_LEVEL,
        MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED,
        MOVIE_BLOCKED_ACCOUNT_STATE_NON_PURCHASED,
        MOVIE_PURCHASED_ACCESS_BY_ACCESS_LEVEL,
        MOVIE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED,
        MOVIE_NON_PURCHASED_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL,
        MOVIE_NON_PURCHASED_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED,
        MOVIE_NON_PURCHASED_BLOCKED_BY_DATE
    }
    
    /**
     * Verdicts for a channel, split by service availability, account block, lock, date window and
     * access level.
     */
    public static enum AccessToContentUtilsStateForChannel {
    	CHANNEL_FROM_NOT_AVAILABLE_SERVICE,
    	CHANNEL_FROM_NOT_AVAILABLE_SERVICE_BUT_OPEN_PLAYER,
    	CHANNEL_FULL_BLOCKED_ACCOUNT_STATE,
    	CHANNEL_BLOCKED_BY_MAX_ACCESS_LEVEL,
    	CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL,
    	CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED,
    	CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_BLOCKED_BY_DATE,
    	CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK,
    	CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL,
    	CHANNEL_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED,
    	CHANNEL_BLOCKED_BY_DATE
    }
    
    /**
     * A MovieDomain is cast to MetaContentDomain, so movies follow exactly the meta content rules.
     */
    public static AccessToContentUtilsStateForMovie getAccessToContentForMovie(Context context, MovieDomain movieDomain){
        return getAccessToContentForMeta(context, (MetaContentDomain) movieDomain);
    }

    /**
     * Checks run in this order: account state, then the maximum access level, then the purchase
     * setting, then the date window. The pair of purchase state and access level state picks the
     * final value. A BLOCKED account refuses purchase here before the access level is even loaded.
     */
    public static AccessToContentUtilsStateForBuyVod getAccessToContentForBuyVod(Context context, MovieDomain movieDomain){
        MetaContentDomain metaMovieDomain = (MetaContentDomain) movieDomain;
        ServiceAccountState serviceAccountState = getServiceState();
        if (serviceAccountState == null){
            return null;
        }
        if (serviceAccountState == ServiceAccountState.FULLBLOCKED){
            return AccessToContentUtilsStateForBuyVod.BUY_VOD_FULL_BLOCKED_ACCOUNT_STATE;
        }
        if (serviceAccountState == ServiceAccountState.BLOCKED) {
            return AccessToContentUtilsStateForBuyVod.BUY_VOD_BLOCKED_BY_BLOCKED_ACCOUNT_STATE;
        }
        AccessLevelState accessLevelState = AccessLevelUtils.isAccessByAccessLevel(context,metaMovieDomain.metaContent.getAccessLevel());
        if (accessLevelState == AccessLevelState.BLOCKED_BY_MAX_ACCESS_LEVEL){
            return AccessToContentUtilsStateForBuyVod.BUY_VOD_BLOCKED_BY_MAX_ACCESS_LEVEL;
        }
        // An absent preference reads as 0 before VodPurchaiseUtils maps it to a state.
        int vodPurchaseEnable= PreferenceUtils.getInt("key_purchaise_vod_enable", 0);
        VodPurchaiseState vodPurchaiseState = VodPurchaiseUtils.getVodPurchaiseAccess(vodPurchaseEnable);
        if (vodPurchaiseState == VodPurchaiseState.BLOCKED){
            return AccessToContentUtilsStateForBuyVod.BUY_VOD_BLOCKED_BY_VOD_PURCHASE_STATE;
        }
        boolean isAccessByDate = CalendarDateUtils.isAccessByDate(metaMovieDomain.getPeriodEnd(), metaMovieDomain.getPeriodEnd());
        if (isAccessByDate){
            // Any purchase state other than BLOCKED_BY_PIN or ACCESS lands on the value that
            // requires a PIN for both checks. In the inner switches, an ERROR access level result
            // is handled like ACCESS.
            switch (vodPurchaiseState) {
                case BLOCKED_BY_PIN:
                    switch (accessLevelState){
                        case BLOCKED_BY_PIN:
                            return AccessToContentUtilsStateForBuyVod.BUY_VOD_ACCESS_BY_DATE_BLOCKED_BY_PIN_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED;
                        case ACCESS:
                            return AccessToContentUtilsStateForBuyVod.BUY_VOD_ACCESS_BY_DATE_BLOCKED_BY_PIN_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL_PIN_ENABLED;
                        default:
                            return AccessToContentUtilsStateForBuyVod.BUY_VOD_ACCESS_BY_DATE_BLOCKED_BY_PIN_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL_PIN_ENABLED;
                    }
                case ACCESS:
                    switch (accessLevelState){
                        case BLOCKED_BY_PIN:
                            return AccessToContentUtilsStateForBuyVod.BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED;
                        case ACCESS:
                            return AccessToContentUtilsStateForBuyVod.BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL;
                        default:
                            return AccessToContentUtilsStateForBuyVod.BUY_VOD_ACCESS_BY_DATE_ACCESS_BY_VOD_PURCHASE_STATE_ACCESS_BY_ACCESS_LEVEL;
                    }
                default:
                    return AccessToContentUtilsStateForBuyVod.BUY_VOD_ACCESS_BY_DATE_BLOCKED_BY_PIN_VOD_PURCHASE_STATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED;
            }
        } else {
            return AccessToContentUtilsStateForBuyVod.BUY_VOD_BLOCKED_BY_DATE;
        }
    }

    /**
     * The maximum access level is checked before the BLOCKED account branch, so over-limit content
     * is refused even when purchased. In a BLOCKED account, purchased items still get an access
     * value, and unpurchased ones get MOVIE_BLOCKED_ACCOUNT_STATE_NON_PURCHASED. Purchased items
     * skip the date window entirely.
     */
    public static AccessToContentUtilsStateForMovie getAccessToContentForMeta(Context context, MetaContentDomain metaContentDomain){
        ServiceAccountState serviceAccountState = getServiceState();
		if (serviceAccountState == null){
			return null;
		}
		if (serviceAccountState == ServiceAccountState.FULLBLOCKED){
			return AccessToContentUtilsStateForMovie.MOVIE_FULL_BLOCKED_ACCOUNT_STATE;
		}
		AccessLevelState accessLevelState = AccessLevelUtils.isAccessByAccessLevel(context,metaContentDomain.metaContent.getAccessLevel());
		if (accessLevelState == AccessLevelState.BLOCKED_BY_MAX_ACCESS_LEVEL){
			return AccessToContentUtilsStateForMovie.MOVIE_BLOCKED_BY_MAX_ACCESS_LEVEL;
		}
		if (serviceAccountState == ServiceAccountState.BLOCKED){
			if (metaContentDomain.isPurchased()){
				// ERROR from AccessLevelUtils (no profile level stored) falls to default and
				// yields the same value as ACCESS. The same holds for the other switches in this
				// method.
				switch (accessLevelState){
				case BLOCKED_BY_PIN:
					return AccessToContentUtilsStateForMovie.MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED;
				case ACCESS:
					return AccessToContentUtilsStateForMovie.MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_ACCESS_BY_ACCESS_LEVEL;
				default:
					return AccessToContentUtilsStateForMovie.MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_ACCESS_BY_ACCESS_LEVEL;
				}					
			} else {
				return AccessToContentUtilsStateForMovie.MOVIE_BLOCKED_ACCOUNT_STATE_NON_PURCHASED;
			}
		} else {
			if (metaContentDomain.isPurchased()){
				switch (accessLevelState){
				case BLOCKED_BY_PIN:
					return AccessToContentUtilsStateForMovie.MOVIE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED;
				case ACCESS:
					return AccessToContentUtilsStateForMovie.MOVIE_PURCHASED_ACCESS_BY_ACCESS_LEVEL;
				default:
					return AccessToContentUtilsStateForMovie.MOVIE_PURCHASED_ACCESS_BY_ACCESS_LEVEL;			
				}					
			} else {
				boolean calendarData;
				// The window is applied only when both dates are set. If either date is missing,
				// the item counts as inside its window.
				if ((metaContentDomain.metaContent.getStartDate() != null) && (metaContentDomain.metaContent.getEndDate() != null)){
					calendarData = CalendarDateUtils.isAccessByDate(metaContentDomain.metaContent.getStartDate().getTime(), metaContentDomain.metaContent.getEndDate().getTime());
				} else {
					calendarData = true;
				}
				if (calendarData){
					switch (accessLevelState){
					case BLOCKED_BY_PIN:
						return AccessToContentUtilsStateForMovie.MOVIE_NON_PURCHASED_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED;
					case ACCESS:
						return AccessToContentUtilsStateForMovie.MOVIE_NON_PURCHASED_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL;
					default:
						return AccessToContentUtilsStateForMovie.MOVIE_NON_PURCHASED_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL;
					}
				} else {
					return AccessToContentUtilsStateForMovie.MOVIE_NON_PURCHASED_BLOCKED_BY_DATE;			    
				}	
			}					
		}
    }
        
    /**
     * This variant takes a raw MetaContent and uses no purchase or date data. A non-blocked
     * account always gets one of the two NON_PURCHASED_ACCESS_BY_DATE values, and a BLOCKED
     * account always gets MOVIE_BLOCKED_ACCOUNT_STATE_NON_PURCHASED. Null content or an unreadable
     * account state gives null, even for a fully blocked account.
     */
    public static AccessToContentUtilsStateForMovie getAccessToContentForMetaContent(Context context, MetaContent metaContent){
    	ServiceAccountState serviceAccountState = getServiceState();
		if ((serviceAccountState != null) && (metaContent != null)){
			if (serviceAccountState == ServiceAccountState.FULLBLOCKED){
				return AccessToContentUtilsStateForMovie.MOVIE_FULL_BLOCKED_ACCOUNT_STATE;
			}
			AccessLevelState accessLevelState = AccessLevelUtils.isAccessByAccessLevel(context,metaContent.getAccessLevel());
			if (accessLevelState == AccessLevelState.BLOCKED_BY_MAX_ACCESS_LEVEL){
				return AccessToContentUtilsStateForMovie.MOVIE_BLOCKED_BY_MAX_ACCESS_LEVEL;
			}
			if (serviceAccountState == ServiceAccountState.BLOCKED){
				return AccessToContentUtilsStateForMovie.MOVIE_BLOCKED_ACCOUNT_STATE_NON_PURCHASED;
			} else {
				switch (accessLevelState){
				case BLOCKED_BY_PIN:
					return AccessToContentUtilsStateForMovie.MOVIE_NON_PURCHASED_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED;
				case ACCESS:
					return AccessToContentUtilsStateForMovie.MOVIE_NON_PURCHASED_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL;
				default:
					return AccessToContentUtilsStateForMovie.MOVIE_NON_PURCHASED_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL;			
				}
			}					
		}
		return null;
    }
    
    
    /**
     * Channel availability is resolved after the full-block check but before the access level is
     * loaded. For the listed app variants, an unavailable channel still gets the value that opens
     * the player. In a BLOCKED account, only channels with access by lock pass; the date window
     * and access level then decide the value.
     */
    public static AccessToContentUtilsStateForChannel getAccessToContentForChannel(Context context, ChannelDomain channelDomain){
    	ServiceAccountState serviceAccountState = getServiceState();
    	if (serviceAccountState == null){
    		return null;
    	}
    	if (serviceAccountState == ServiceAccountState.FULLBLOCKED){
    		return AccessToContentUtilsStateForChannel.CHANNEL_FULL_BLOCKED_ACCOUNT_STATE;
    	}
    	if (!channelDomain.isAvailable()) {

    		switch (BaseBuildConfigConstants.APP_VARIANT) {
    			case MOYO:
    			case RNET:
    			case TRANCOM:
				case ZEBRA:
    				return AccessToContentUtilsStateForChannel.CHANNEL_FROM_NOT_AVAILABLE_SERVICE_BUT_OPEN_PLAYER;
					default:
    			return AccessToContentUtilsStateForChannel.CHANNEL_FROM_NOT_AVAILABLE_SERVICE;
    			}
    	}
    	AccessLevelState accessLevelState = AccessLevelUtils.isAccessByAccessLevel(context,channelDomain.channel.getAccessLevelId());
    	if (accessLevelState == AccessLevelState.BLOCKED_BY_MAX_ACCESS_LEVEL){
			return AccessToContentUtilsStateForChannel.CHANNEL_BLOCKED_BY_MAX_ACCESS_LEVEL;
		}
		// The window bounds are the channel's restriction start and end times.
		boolean isAccessByDate = CalendarDateUtils.isAccessByDate(channelDomain.channel.getStartTimeRestrictUTCsec(), channelDomain.channel.getEndTimeRestrictUTCsec());
		if (serviceAccountState == ServiceAccountState.BLOCKED){
			if (channelDomain.isAccessByLock()){
				if (isAccessByDate){
					switch (accessLevelState){
					case BLOCKED_BY_PIN:
						return AccessToContentUtilsStateForChannel.CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED;
					case ACCESS:
						// A BLOCKED account whose channel has lock access, an in-window date and
						// full access level gets the same value as an unblocked account.
						// isChannelAccess therefore reports true for it.
						return AccessToContentUtilsStateForChannel.CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL;
					default:
						return AccessToContentUtilsStateForChannel.CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL;
					}																
				} else {
					return AccessToContentUtilsStateForChannel.CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_BLOCKED_BY_DATE;
				}
			} else {    				
				return AccessToContentUtilsStateForChannel.CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK;
			}
		} else {
			if (isAccessByDate){
				switch (accessLevelState){
				case BLOCKED_BY_PIN:
					return AccessToContentUtilsStateForChannel.CHANNEL_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED;
				case ACCESS:
					return AccessToContentUtilsStateForChannel.CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL;
				default:
					return AccessToContentUtilsStateForChannel.CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL;
				}																
			} else {
				return AccessToContentUtilsStateForChannel.CHANNEL_BLOCKED_BY_DATE;
			}
    	}        		   
    }
    
    /**
     * Returns true only for CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL. Every other verdict
     * gives false, including CHANNEL_FROM_NOT_AVAILABLE_SERVICE_BUT_OPEN_PLAYER (via default) and
     * a null result.
     */
    public static boolean isChannelAccess(Context context, ChannelDomain channelDomain){
    	AccessToContentUtilsStateForChannel accessChannelState = getAccessToContentForChannel(context, channelDomain);
    	if (isNullAccessType(accessChannelState)){
    		return false;
    	} else {
    		switch (accessChannelState) {
    		case CHANNEL_FROM_NOT_AVAILABLE_SERVICE:
    		case CHANNEL_FULL_BLOCKED_ACCOUNT_STATE:
    		case CHANNEL_BLOCKED_BY_MAX_ACCESS_LEVEL:
    		case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL:
    		case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
    		case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_BLOCKED_BY_DATE:
    		case CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK:
    		case CHANNEL_BLOCKED_BY_DATE:
    		case CHANNEL_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
    			return false;
    		case CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL:
    			return true;
    		default:
    			return false;
    		}
    	}    		
    }
    
    /**
     * Reads the state through the DAO held in MetaDataManager.factoryDAO. An IllegalStateException
     * is printed and turned into null, which each public getter passes on as a null verdict.
     */
    private static ServiceAccountState getServiceState(){
		try {
			return ((ServiceAccountDAO) MetaDataManager.factoryDAO.getServiceAccountDAO()).getServiceAccount().getServiceAccountState();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		}    			
    }
    
    /**
     * Takes any enum type so it can test each of the verdict enums.
     */
    public static boolean isNullAccessType(Enum<?> accessType){
    	if (accessType == null){
    		return true;
    	} else {
    		return false;
    	}
    }     

}
