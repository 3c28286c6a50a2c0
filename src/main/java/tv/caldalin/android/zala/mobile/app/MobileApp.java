/*
 * Application class for this build flavor: it copies the flavor's BuildConfig values into the
 * shared base configuration and, when enabled, starts crash reporting at startup. onCreate runs
 * the base setup first and then attaches Crashlytics through Fabric. overrideBaseBuildConfig hands
 * the app mode, server addresses, cache and language settings, version data and DRM settings to
 * BaseBuildConfigConstants in two calls.
 */
package tv.caldalin.android.zala.mobile.app;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.zala.mobile.BuildConfig;

import static tv.caldalin.android.zala.mobile.BuildConfig.APP_MODE;
import static tv.caldalin.android.zala.mobile.BuildConfig.APP_VARIANT;
import static tv.caldalin.android.zala.mobile.BuildConfig.BUILD_VERSION;
import static tv.caldalin.android.zala.mobile.BuildConfig.CACHE_NAME;
import static tv.caldalin.android.zala.mobile.BuildConfig.CRASHLYTICS_ENABLE;
import static tv.caldalin.android.zala.mobile.BuildConfig.DEFAULT_LANG;
import static tv.caldalin.android.zala.mobile.BuildConfig.DEFAULT_SERVER_URL;
import static tv.caldalin.android.zala.mobile.BuildConfig.DRM_CLIENT_TYPE;
import static tv.caldalin.android.zala.mobile.BuildConfig.DRM_ID_KEY;
import static tv.caldalin.android.zala.mobile.BuildConfig.DRM_KEY_PATH;
import static tv.caldalin.android.zala.mobile.BuildConfig.DRM_SERVER_URL;
import static tv.caldalin.android.zala.mobile.BuildConfig.LOGGER_USE;
import static tv.caldalin.android.zala.mobile.BuildConfig.MOVIE_SERVER;
import static tv.caldalin.android.zala.mobile.BuildConfig.ONE_APP_MODE;
import static tv.caldalin.android.zala.mobile.BuildConfig.UNITED_CATALOG;
import static tv.caldalin.android.zala.mobile.BuildConfig.VERSION_NAME;

public class MobileApp extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // The flag is a compile-time constant, so builds with it off never reach Fabric here.
        if (BuildConfig.CRASHLYTICS_ENABLE){
            Fabric.with(this, new Crashlytics());
        }
    }

    @Override
    protected void overrideBaseBuildConfig() {
        // Arguments are positional and many are Strings, so swapping two would still compile but
        // mix up settings. The content authority is derived from the application ID rather than
        // stored.
        BaseBuildConfigConstants.overrideConfig(APP_MODE, APP_VARIANT, ONE_APP_MODE,
                BaseBuildConfigConstants.buildAuthority(BuildConfig.APPLICATION_ID),
                CRASHLYTICS_ENABLE, LOGGER_USE, DEFAULT_SERVER_URL, MOVIE_SERVER,
                CACHE_NAME, DEFAULT_LANG, VERSION_NAME, BUILD_VERSION, UNITED_CATALOG);
        BaseBuildConfigConstants.overrideDrmConfig(DRM_CLIENT_TYPE, DRM_ID_KEY, DRM_KEY_PATH, DRM_SERVER_URL);
    }
}
