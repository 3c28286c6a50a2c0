/*
 * Supplies the SDK with device, format, language and server settings taken from preferences and
 * build constants, and runs account authorization. A single instance is created lazily. Its
 * constructor also sets the static factoryDAO, imageURL and minutesToUpdate, so the authorize and
 * link methods need an instance built first. The build flag IS_OTT_AUTH decides whether login goes
 * through the service-account DAO or the OTT DAO. A successful login is stored in the static
 * serviceAccount.
 */
package tv.caldalin.android.base.content;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.enums.ELangs;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.DAOFactory;
import tv.caldalin.android.sdk.sdp.dao.ServiceAccountDAO;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;

public class MetaDataManager implements IMetadataProvider {

	public static DAOFactory factoryDAO;
	public static ServiceAccount serviceAccount;
	public static int minutesToUpdate;
	public static String imageURL;
	private static boolean isInited;
	private static MetaDataManager mInstance;
	private Context mContext;

	/**
	 * Uses the given context only when no instance exists yet; later calls return the existing
	 * instance unchanged.
	 */
	public static MetaDataManager initInst(Context context) {
		if (mInstance == null) {
			mInstance = new MetaDataManager(context);
		}
		return mInstance;
	}

	public static MetaDataManager getInst() {
		if (mInstance == null) {
			// Falls back to the application context from BaseApp.
			mInstance = new MetaDataManager(BaseApp.getInstance());
		}
		return mInstance;
	}

	private MetaDataManager() {
		// Stores the instance in mInstance before the other constructor finishes its setup.
		mInstance = this;
	}

	private MetaDataManager(Context context) {
		this();
		this.mContext = context;
		String defaultURL = BaseBuildConfigConstants.DEFAULT_SERVER_URL;
		// A saved key_server_url overrides the build default, and the result feeds both the DAO
		// factory and imageURL.
		String url = PreferenceUtils.getString("key_server_url", defaultURL);
		factoryDAO = new DAOFactory(url, this, context);
		imageURL = url;
		minutesToUpdate = PreferenceUtils.getInt("key_minutes_to_update", 60);
	}

	@Override
	public String getUID() {
		// A stored key_server_device_uid takes precedence; otherwise the device id is used.
		return PreferenceUtils.getString("key_server_device_uid", getDeviceId(mContext));
	}

	public static boolean isInited() {
		return isInited;
	}

	@Override
	public String getDeviceType() {
		return PreferenceUtils.getString("key_server_device_type", "ANDROID");
	}

	@Override
	public String getAppVersion() {
		return BaseBuildConfigConstants.VERSION_NAME;
	}

	public String getBuildVersion() {
		return BaseBuildConfigConstants.BUILD_VERSION;
	}

	@Override
	public String getFormat() {
		String format = PreferenceUtils.getString("key_server_protocol_json_xml", "json");
		// Any value other than json, in any letter case, selects ncdxml.
		if ("json".equalsIgnoreCase(format)) {
			return "json";
		}
		return "ncdxml";
	}

	@Override
	public String getServiceEndpoint() {
		return BaseBuildConfigConstants.DEFAULT_SERVER_URL;
	}

	@Override
	public String getServicePath() {
		return "";
	}

	@Override
	public String getServerAddress() {
		return BaseBuildConfigConstants.DEFAULT_SERVER_URL;
	}

	@Override
	public boolean getSkipNetworkConfigOnError() {
		return PreferenceUtils.getBoolean("key_server_need_auth", true);
	}

	@Override
	public String getLanguage() {
		String lang = PreferenceUtils.getString("key_app_locale", "");
		return ELangs.getApiLangByName(lang);
	}

	public boolean getSupportSingleCatalog() {
		return PreferenceUtils.getBoolean("key_server_support_single_catalog", false);
	}

	public boolean getVisiblePlayerControls() {
		return PreferenceUtils.getBoolean("key_server_visible_player_controls", true);
	}

	/**
	 * Drops the instance and builds a new one, which recreates factoryDAO from the current server
	 * URL preference.
	 */
	public static void resetDataManager() {
		mInstance = null;
		getInst();
	}

	public static String getDeviceId(Context context) {
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When ANDROID_ID reads "android", the telephony device id is used instead.
		if ("android".equalsIgnoreCase(android_id)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			android_id = tm.getDeviceId();
		}
		return android_id;
	}

	/**
	 * Does nothing unless the factory and its account DAO exist and the account is authorized.
	 */
	public void initServerDateTime() {
		if(factoryDAO != null && factoryDAO.getServiceAccountDAO() != null) {
			ServiceAccountDAO dao = (ServiceAccountDAO) factoryDAO.getServiceAccountDAO();
			if(dao.isAuthorized()) {
				DateInApp.getInst().setServerDataTime(dao.getServiceAccount().getDatetime());
			}
		}
	}

	public static boolean authorizeLogic(boolean check) throws SdkException {
		if (BaseBuildConfigConstants.IS_OTT_AUTH) {
			return authorizeOtt(check);
		} else {
			return authorize(check);
		}
	}

	/**
	 * With check true, a DAO that is already authorized returns at once; otherwise a fresh
	 * authorization runs. Returns false when no UID is available.
	 */
	private static boolean authorize(boolean check) throws SdkException {
		ServiceAccountDAO dao = (ServiceAccountDAO) factoryDAO.getServiceAccountDAO();
		// Проверка аккаунта
		if (check) {
			if (dao.isAuthorized() || authorize()) {
				return true;
			}
		} else {
			if (authorize()) {
				return true;
			}
		}
		return false;
	}

	private static boolean authorize() throws SdkException {
		serviceAccount = tryAuthorize();
		if (serviceAccount != null) {
			return true;
		}
		return false;
	}

	/**
	 * The UID is upper-cased before the call. isInited is set before the request, so it stays true
	 * even if the request throws.
	 */
	private static ServiceAccount tryAuthorize() throws SdkException {
		String uid = MetaDataManager.getInst().getUID();
		if (!TextUtils.isEmpty(uid)) {
			isInited = true;
			return factoryDAO.getServiceAccountDAO().authorizeByUID(uid.toUpperCase());
		}
		return null;
	}

	/**
	 * Same flow as authorize(boolean), but through the OTT DAO.
	 */
	private static boolean authorizeOtt(boolean check) throws SdkException {
		ServiceAccountDAO dao = (ServiceAccountDAO) factoryDAO.getServiceAccountDAO();
		if (check) {
			if (dao.isAuthorized() || authorizeOtt()) {
				return true;
			}
		} else {
			if (authorizeOtt()) {
				return true;
			}
		}
		return false;
	}

	private static boolean authorizeOtt() throws SdkException {
		serviceAccount = tryAuthorizeOtt();
		if (serviceAccount != null) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike tryAuthorize, this path leaves isInited unchanged.
	 */
	private static ServiceAccount tryAuthorizeOtt() throws SdkException {
		String uid = MetaDataManager.getInst().getUID();
		if (!TextUtils.isEmpty(uid)) {
			return factoryDAO.getOTTDAO().authorize(uid.toUpperCase());
		}
		return null;
	}

	/**
	 * Passes straight to the OTT DAO; an SdkException propagates to the caller.
	 */
	public static void linkToGroup(String accountName, String groupName, String password, boolean notify) throws SdkException {
		factoryDAO.getOTTDAO().linkToGroup(accountName, groupName, password, notify);
	}

	public static void linkToGroupByEmail(String accountName, String groupName, String email) throws SdkException {
		factoryDAO.getOTTDAO().linkToGroupByEmail(accountName, groupName, email);
	}
}
