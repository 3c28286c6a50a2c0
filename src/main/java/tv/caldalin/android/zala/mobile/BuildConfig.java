package tv.caldalin.android.zala.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "by.beltelecom.zala.debdis";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zalaMobile";
  public static final int VERSION_CODE = 4217;
  public static final String VERSION_NAME = "4.22.0";
  public static final String APP_VARIANT = "ZALA";
  public static final String APP_MODE = "TABLET_MODE";
  public static final String BUILD_VERSION = "4217";
  public static final boolean IS_OTT_AUTH = true;
  public static final String CACHE_NAME = "zala";
  public static final String DEFAULT_LANG = "system";
  public static final String DEFAULT_SERVER_URL = "http://frontend.tv.example";
  public static final String MOVIE_SERVER = "http://frontend.tv.example/hls";
  public static final String DRM_KEY_PATH = "server_bt.pub";
  public static final String DRM_SERVER_URL = "http://drm.tv.example/drm/";
  public static final String DRM_CLIENT_TYPE = "BT-ANDROID";
  public static final String DRM_ID_KEY = "2002";
  public static final boolean FONT_ENABLE = false;
  public static final boolean UNITED_CATALOG = true;
  public static final boolean CRASHLYTICS_ENABLE = true;
  public static final String LOGGER_LEVEL = "NONE";
  public static final boolean LOGGER_USE = false;
  public static final boolean ONE_APP_MODE = false;
}
