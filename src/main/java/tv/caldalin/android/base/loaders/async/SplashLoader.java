/*
 * Runs the splash-screen startup sequence on a background loader and reports the outcome as an
 * EResp carrying one of the result codes below. It checks connectivity and then authorization,
 * compares device and server clocks, and clears the local database when a reload is forced or the
 * app version has grown. It then decides from the service account state whether to stop early or
 * to link the login and password. Otherwise it loads every content catalogue in a fixed order,
 * publishing progress from 0 to 100. The "key_first_update" preference ties runs together: it is
 * set true only after a full load, and set false wherever the next start must force a reload.
 */
package tv.caldalin.android.base.loaders.async;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.DateTime;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.enums.EAppVariant;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.EResp;
import tv.caldalin.android.base.gcm.GcmUtils;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.ConnectUtils;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.ProfileUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.dao.ServiceAccountDAO;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.smartplayer.HlsSmartPlayerCASKeys;

public class SplashLoader extends BaseAsyncTaskLoader<EResp> {

	/**
	 * Result codes placed in the EResp returned by the loader; the negative ones mark a failure
	 * before any account state was judged.
	 */
	public static final int COMPLETE 				= 0;
	public static final int ERROR 					= -1;
	public static final int ERROR_ONLINE 			= -2;

	public static final int OFFER 					= 1;
	public static final int LOGIN 					= 2;
	public static final int LOGIN_INCORRECT 		= 3;
	public static final int LOGIN_CORRECT_RELOAD 	= 4;
	public static final int ACCOUNT_FULL_BLOCKED 	= 5;
	public static final int ACCOUNT_CLOSED 			= 6;
	public static final int ACCOUNT_ERROR 			= 7;
	public static final int CANCEL 					= 8;
	public static final int ACCOUNT_BLOCKED 		= 9;
	public static final int SYSTEM_TIME_EXCEPTED	= 14;

	private static final String TAG = SplashLoader.class.getSimpleName();

	/**
	 * Credentials given at construction, read only when the server reports the account as
	 * NOTFOUND, to link it to a group.
	 */
	private String mLogin;
	private String mPassword;

	/**
	 * Cancels every status-bar notification this app has posted; the full load calls it after the
	 * server date time is set up.
	 */
	public static void clearNotificationsStatusBar(Context context) {
		Logger.i(TAG, "CLEAR NOTIFICATIONS");

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager man = (NotificationManager) context.getSystemService(ns);
		man.cancelAll();
	}

	public SplashLoader(Context context, Handler handler, String login, String password) {
		super(context, handler);
		mLogin = login;
		mPassword = password;
	}

	/**
	 * Entry point from the base loader; any SdkException that escapes loading becomes an ERROR
	 * response carrying the exception message.
	 */
	@Override
	public EResp loadInBackgroundCustom() {

		try {
			// The flag defaults to false, so the first run ever, and any run after the flag was
			// cleared, forces a reload.
			return loading(!PreferenceUtils.getBoolean("key_first_update", false));
		} catch (SdkException e) {
			e.getMessage();
			return new EResp(ERROR, e.getMessage());
		}

	}

	/**
	 * Returns early with a specific code for offline, authorization, clock, closed-account or
	 * login outcomes; only when the account passes these checks does it reach the long content
	 * load and end with checkServiceAccountState.
	 */
	protected EResp loading(boolean forceReload) throws SdkException {
		publishMessage(0);

		if (!ConnectUtils.isOnline(mContext)) {
			return new EResp(ERROR_ONLINE, "");
		}

        // Despite its name, this is true when the DAO reports the account as not yet authorized,
        // and it is read before authorizeLogic runs.
        boolean isServiceAccountAuthorized = !((ServiceAccountDAO) MetaDataManager.factoryDAO.getServiceAccountDAO()).isAuthorized();
        // A forced reload asks authorizeLogic not to authorize automatically.
        boolean autoAuthorize = !forceReload;

		try {
            MetaDataManager.authorizeLogic(autoAuthorize);
        } catch (SdkException e) {
            e.printStackTrace();
            return new EResp(ERROR, e.getMessage());
        }

		// Stored in seconds; it is reset to the current time when the account was unauthorized
		// before this run or when no value was ever saved.
		long lastUserTime = PreferenceUtils.getLong("key_last_user_time", 0);
		if (isServiceAccountAuthorized | lastUserTime == 0) {
			lastUserTime = DateTime.now().getMillis() / 1000;
			PreferenceUtils.putLong("key_last_user_time", lastUserTime);
		}
		// Stored in milliseconds, unlike lastUserTime, which is why lastUserTime is multiplied by
		// 1000 in the comparisons below.
		long lastCheckTime = PreferenceUtils.getLong("key_last_check_time", 0);

		String accountId = MetaDataManager.getInst().getUID();
		ServiceAccountDAO sadao = (ServiceAccountDAO) MetaDataManager.factoryDAO.getServiceAccountDAO();

		try {
			// A changed product offer clears the flag so that the next start forces a reload.
			if (sadao.getStatus(accountId).getProductOfferChanged() == true) {

				BaseDbProvider.onChangeServices();
				PreferenceUtils.putBoolean("key_first_update", false);

			}
		} catch (SdpException e) {
			e.printStackTrace();
			return new EResp(ERROR, e.getMessage());
		}

		ServiceAccount sa = sadao.getServiceAccount();

		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy-HH:mm", Locale.getDefault());
		Log.d(TAG, "User system time: " + sdf.format(lastUserTime * 1000) + "_" + String.valueOf(lastUserTime * 1000));
		Log.d(TAG, "Server date time: " 	+ sdf.format(sa.getDatetime()) + "_" + String.valueOf(sa.getDatetime().getTime()));
		Log.d(TAG, "Server unix time: " 	+ sdf.format(sa.getUnixtime()) + "_" + String.valueOf(sa.getUnixtime()));
		Log.d(TAG, "Last checked time: " 	+ sdf.format(lastCheckTime)  + "_" + String.valueOf(lastCheckTime));

		// Example: lastUserTime 1000 gives a threshold of 1000000 - 60000 = 940000 ms, so a stored
		// lastCheckTime of 930000 lets the server clock be checked again.
		if (lastCheckTime == 0 || lastCheckTime < (lastUserTime * 1000) - 60 * 1000) { // get time from server each 1 minute

			PreferenceUtils.putLong("key_last_check_time", DateTime.now().getMillis());

			long serverTimeStamp = sa.getUnixtime();
			// Absolute difference between the two stamps; for example, 1000 and 1075 give 75,
			// which is at least 60, so a nonzero server stamp ends the load with
			// SYSTEM_TIME_EXCEPTED.
			long difference = lastUserTime > serverTimeStamp ? lastUserTime - serverTimeStamp : serverTimeStamp - lastUserTime;

			// if server time stamp is 0, then it is not set
			// and if user time is 60 seconds or more off the server time, report it
			if (difference >= 60 && serverTimeStamp != 0) {
				return new EResp(SYSTEM_TIME_EXCEPTED);
			}

		}

		// The stored version defaults to 0, so a first install also clears the database; storing
		// the current version stops the clear from repeating until the next upgrade.
		if (forceReload || PreferenceUtils.getInt("key_app_version_number", 0) < BaseApp.getVersion(mContext)) {

			BaseDbProvider.onClear();
			PreferenceUtils.putInt("key_app_version_number", BaseApp.getVersion(mContext));

		}
		// A closed account stops here, before any content is loaded.
		if (ServiceAccountState.CLOSED == sa.getServiceAccountState()) {

			return new EResp(ACCOUNT_CLOSED);

		} else {

			if (ServiceAccountState.NOTFOUND == sa.getServiceAccountState()) {

				// Without both a login and a password the user is sent to the login step instead
				// of linking.
				if (!TextUtils.isEmpty(mLogin) && !TextUtils.isEmpty(mPassword)) {

					try {

						MetaDataManager.linkToGroup(accountId, mLogin, mPassword, true);

					} catch (TransportException e) {

						// A transport failure during linking is reported as an incorrect login.
						return new EResp(LOGIN_INCORRECT);
					}
					catch (SdkException e) {
						e.printStackTrace();
                        if (e instanceof SdpException) {
                                // SDP error code 1006 yields LOGIN_INCORRECT with no message; any
                                // other SDP error adds the localized login error text, and any
                                // non-SDP SdkException becomes a bare ERROR.
                                if (((SdpException) e).getCode() == 1006) {
                                    return new EResp(LOGIN_INCORRECT);
                                }

                            return new EResp(LOGIN_INCORRECT, getContext().getString(R.string.moyo_login_error_102));

                        }else {
                            return new EResp(ERROR);
                        }
                    }

					// After a successful link the flag is cleared so the reload that follows runs
					// as a forced one.
					PreferenceUtils.putBoolean("key_first_update", false);

					return new EResp(LOGIN_CORRECT_RELOAD);
				} else {

					return new EResp(LOGIN);
				}
			}
		}

		// From here the account is neither CLOSED nor NOTFOUND, and the full content load begins.
		PreferenceUtils.putKeyLoginForFavourites(sa.getActivationNumber());

		// init profiles
		DataCache dc = DataCache.getInst();

		dc.setAccountProfiles(
				ProfileUtils.sortProfiles(
						MetaDataManager.factoryDAO.getServiceAccountDAO().listAvailableProfiles()
				)
		);
		// Restores the profile whose id is saved under "cur_p", defaulting to 0, after the sorted
		// profile list has been set.
		dc.initCurProfile(PreferenceUtils.getLong("cur_p", 0));

		ProfileUtils.updateProfileParams(dc.getCurProfile());

		// remove old HLS keys
		HlsSmartPlayerCASKeys.removeCASKey(getContext(), BaseBuildConfigConstants.getDrmConfig().getKeyPath());

		// reset variable
		PreferenceUtils.putBoolean("cur_p_a", false);

		// UPDATE CONTENT

		BaseDbProvider.onClear();

		// Push registration starts only for the MOYO app variant.
		if (BaseBuildConfigConstants.APP_VARIANT == EAppVariant.MOYO) {
			GcmUtils.startRegistreGcmService(mContext, true);
		}

		publishMessage(10);

		MetaDataManager.getInst().initServerDateTime();

		SplashLoader.clearNotificationsStatusBar(mContext);

		Logger.i(TAG, "FIRST LOADING START");

		Logger.i(TAG, "FIRST CHANNEL_SUBJECTS");

		// Each catalogue step logs a connection error on failure but never stops the sequence, so
		// a partial load still reaches the final state check.
		if (!ContentWorker.loadChannelSubjects(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadChannelSubjects: " + error);
		}

		publishMessage(20);

		Logger.i(TAG, "FIRST CHANNELS");
		if (!ContentWorker.loadChannels(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadChannels: " + error);
		}

		publishMessage(40);

		if (!ContentWorker.loadSerialGenres(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadSerialGenres: " + error);
		}

		publishMessage(50);

		ContentWorker.loadContentProffesionsTypesDictionaryFromUC(mContext);
		ContentWorker.loadContentCountriesDictionaryFromUC(mContext);
		if (!ContentWorker.loadMovies(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadMovies: " + error);
		}

		if (!ContentWorker.loadPurchasedMovies(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadPurchasedMovies: " + error);
		}

		publishMessage(60);

		if (!ContentWorker.loadSerials(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadSerials: " + error);
		}

		publishMessage(70);

		// Times only the EPG load and logs the elapsed milliseconds.
		long start = System.currentTimeMillis();
		if (!ContentWorker.loadChannelsEpg(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadChannelsEpg: " + error);
		}
		long timing = System.currentTimeMillis() - start;
		Logger.e("TIMING epg", "save to db(ms): " + timing);

		publishMessage(80);
		Logger.i(TAG, "FIRST ACCESS_LEVEL_DICTIONARY");
		if (!ContentWorker.loadAccessLevelDictionary(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadAccessLevelDictionary: " + error);
		}

		Logger.i(TAG, "FIRST GENRE_DICTIONARY");
		if (!ContentWorker.loadGenresDictionaryFromUC(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadGenresDictionaryFromUC: " + error);
		}

        Logger.i(TAG, "FIRST EPG GENRES DICTIONARY");
		if (!ContentWorker.loadEpgGenresDictionary(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadEpgGenresDictionary: " + error);
		}

		if (!loadFavorites()) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadFavorites: " + error);
		}

		if (!loadMediaPositions()) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadMediaPositions: " + error);
		}

		publishMessage(90);

		Logger.i(TAG, "FIRST RECORDS");
		if (!ContentWorker.loadRecords(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadRecords: " + error);
		}
		Logger.i(TAG, "FIRST REASONS");

		if (!ContentWorker.loadReasons(mContext)) {
			String error = mContext.getString(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED.getMesResId());
			Log.e(TAG, "loadReasons: " + error);
		}
		// Saves the account's block reason before the flag and last-update time are stored.
		readBlockReason(sa);

		// Marks the full load as done, so the next start does not force a reload unless something
		// clears it again.
		PreferenceUtils.putBoolean("key_first_update", true);
		PreferenceUtils.putLong("key_last_update_time", DateInApp.getInst().getNewDateLong());

		Logger.i(TAG, "FIRST LOADING FINISHED");
		publishMessage(100);

		// The final result depends only on the account state; load failures above do not change
		// it.
		return checkServiceAccountState(sa.getServiceAccountState());
	}

	/**
	 * ACTIVE and any state not listed give COMPLETE; NOT_ACTIVE, NOTFOUND, DELETED and SELFBLOCKED
	 * all collapse to ACCOUNT_ERROR, while CLOSED, FULLBLOCKED and BLOCKED each get their own
	 * code.
	 */
	protected EResp checkServiceAccountState(ServiceAccountState accountState) {
		EResp resp;
		switch (accountState) {
		case ACTIVE:
			resp = new EResp(COMPLETE);
			break;
		case CLOSED:
			resp = new EResp(ACCOUNT_CLOSED);
			break;
		case FULLBLOCKED:
			resp = new EResp(ACCOUNT_FULL_BLOCKED);
			break;
		case BLOCKED:
			resp = new EResp(ACCOUNT_BLOCKED);
			break;
		case NOT_ACTIVE:
			resp = new EResp(ACCOUNT_ERROR);
			break;
		case NOTFOUND:
			resp = new EResp(ACCOUNT_ERROR);
			break;
		case DELETED:
			resp = new EResp(ACCOUNT_ERROR);
			break;
		case SELFBLOCKED:
			resp = new EResp(ACCOUNT_ERROR);
			break;

		default:
			resp = new EResp(COMPLETE);
			break;
		}

		return resp;
	}

	/**
	 * Returns the ContentWorker result so the caller can log a failure without stopping the load.
	 */
	protected boolean loadFavorites() {
		Logger.i(TAG, "LOAD FAVOURITES");

		return ContentWorker.loadFavourites(mContext);
	}

	protected boolean loadMediaPositions() {
		Logger.i(TAG, "LOAD FAVOURITES");

		// Passes true to ContentWorker.loadMediaPositions and returns its success flag.
		return ContentWorker.loadMediaPositions(mContext, true);
	}

	/**
	 * Writes the reason only when it is not null, so a reason saved on an earlier run stays when
	 * the server sends none.
	 */
	protected void readBlockReason(ServiceAccount sa) {
		String br = sa.getReason();
		if (br != null) {
			PreferenceUtils.putString("key_saved_blocker_reason", br);
		}

	}

}
