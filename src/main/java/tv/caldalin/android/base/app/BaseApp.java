/*
 * An application object that keeps a static reference to itself, one shared thread-pool scheduler,
 * flags for whether an activity is created and visible, and the current app mode. On creation it
 * resolves the app mode, then starts Stetho and the metadata manager. The flags change only when
 * callers report activity lifecycle events through the matching methods.
 */
package tv.caldalin.android.base.app;

import com.facebook.stetho.Stetho;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.EAppMode;
import tv.caldalin.android.base.enums.IEnumUtils;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.Scheduler;
import tv.caldalin.android.base.utils.ThreadPoolScheduler;

public class BaseApp extends BaseCryptoApp
{
	/** экземпляр класса  - singleton */
	private static BaseApp instance;
	private static ThreadPoolScheduler scheduler = new ThreadPoolScheduler();
	private boolean activityVisible;
	private boolean activityCreated;

    private EAppMode mAppMode;
	
	/**
	 * Returns the instance the constructor registered; only when none exists yet does it build one
	 * itself, and that object has not run onCreate.
	 */
	public static BaseApp getInstance()
	{
		if (instance == null)
			instance = new BaseApp();
		return instance;	
	}
	
    public BaseApp() {
        instance = this;
    }

	public static Scheduler getThreadPoolScheduler() { return scheduler; }

	@Override
	public void onCreate() {
		super.onCreate();
		initBuildConfig();
		Stetho.initializeWithDefaults(this);
		MetaDataManager.initInst(this);
	}

	/**
	 * The default passed here is whatever BaseBuildConfigConstants.APP_MODE holds at this moment,
	 * so overrideConfig must run before onCreate for its mode to apply.
	 */
	private void initBuildConfig() {
		mAppMode = IEnumUtils.valueOfIgnoreCase(EAppMode.class, PreferenceUtils.getString("key_app_mode", BaseBuildConfigConstants.APP_MODE));
	}

	public boolean isActivityVisible() {
		return activityVisible;
	}

	public void activityResumed() {
		activityVisible = true;
	}

	public void activityPaused() {
		activityVisible = false;
	}

    public boolean isActivityCreated() {
        return activityCreated;
    }

	public void activityCreated() {
		activityCreated = true;
	}

	public void activityDestroed() {
		activityCreated = false;
	}

    public EAppMode getAppMode() {
        return mAppMode;
    }

    /**
     * The mode in memory is always replaced, but it is saved only when no stored value exists, so
     * the first saved mode is the one read back on the next start.
     */
    public void setAppMode(final EAppMode appMode) {
        mAppMode = appMode;
        if (!PreferenceUtils.contains("key_app_mode"))
            PreferenceUtils.putString("key_app_mode", appMode.name());
    }
}
