/*
 * Holds the build settings as mutable static fields with fallback values, which startup code
 * replaces through overrideConfig and overrideDrmConfig. Other code reads the public fields
 * directly. getDrmConfig packs the four DRM fields into a new DrmConfig on each call, so it
 * reflects whatever overrideDrmConfig last stored. Nothing synchronizes these writes and reads.
 */
package tv.caldalin.android.base.app;

import tv.caldalin.android.base.enums.EAppVariant;
import tv.caldalin.android.base.enums.IEnumUtils;
import tv.caldalin.android.smartplayer.model.DrmConfig;

public class BaseBuildConfigConstants
{
    public static String APP_MODE = "";
    /**
     * Stays null until overrideConfig converts the variant name.
     */
    public static EAppVariant APP_VARIANT;
    public static boolean ONE_APP_MODE;
    public static String AUTHORITY = "";
    public static boolean IS_OTT_AUTH;
    public static boolean UNITED_CATALOG;
    public static boolean FONT_ENABLE;
    public static String DEFAULT_SERVER_URL = "";
    public static String MOVIE_SERVER = "";
    public static String CACHE_NAME = "";
    public static String DEFAULT_LANG = "";
    public static String VERSION_NAME = "4.0.29";
    public static String BUILD_VERSION = "";
    public static String DRM_CLIENT_TYPE = "";
    public static String DRM_ID_KEY = "";
    public static String DRM_KEY_PATH = "";
    public static String DRM_SERVER_URL = "";

    /**
     * Appends a fixed suffix, e.g. "tv.caldalin.android.base" becomes
     * "tv.caldalin.android.base.provider".
     */
    public static String buildAuthority(final String libraryPackageName) {
        return libraryPackageName + ".provider";
    }

    /**
     * Replaces every field except the four DRM fields. The argument order differs from the field
     * order, and unitedCatalog comes last, so callers must match the parameter list, not the
     * declarations.
     */
    public static void overrideConfig(
            final String appMode,
            final String appVariant,
            final boolean oneAppMode,
            final String authority,
            final boolean isOttAuth,
            final boolean fontEnable,
            final String defaultServerUrl,
            final String moviesServer,
            final String cacheName,
            final String defaultLang,
            final String versionName,
            final String buildVersion,
            final boolean unitedCatalog
    )
    {
        APP_MODE = appMode;
        // The variant arrives as text and is turned into an enum value with a case-insensitive
        // lookup.
        APP_VARIANT = IEnumUtils.valueOfIgnoreCase(EAppVariant.class, appVariant);
        ONE_APP_MODE = oneAppMode;
        AUTHORITY = authority;
        IS_OTT_AUTH = isOttAuth;
        UNITED_CATALOG = unitedCatalog;
        FONT_ENABLE = fontEnable;
        DEFAULT_SERVER_URL = defaultServerUrl;
        MOVIE_SERVER = moviesServer;
        CACHE_NAME = cacheName;
        DEFAULT_LANG = defaultLang;
        VERSION_NAME = versionName;
        BUILD_VERSION = buildVersion;
    }

    /**
     * DRM settings are set apart from the rest, so a call to overrideConfig leaves them unchanged.
     */
    public static void overrideDrmConfig(
            final String drmClientType,
            final String drmIdKey,
            final String drmKeyPath,
            final String drmServerUrl
    )
    {
        DRM_CLIENT_TYPE = drmClientType;
        DRM_ID_KEY = drmIdKey;
        DRM_KEY_PATH = drmKeyPath;
        DRM_SERVER_URL = drmServerUrl;
    }

    /**
     * Builds a fresh object each time from the current values, so a caller holding an older result
     * does not see later overrides.
     */
    public static DrmConfig getDrmConfig()
    {
        return new DrmConfig(DRM_CLIENT_TYPE, DRM_ID_KEY, DRM_KEY_PATH, DRM_SERVER_URL);
    }

}
