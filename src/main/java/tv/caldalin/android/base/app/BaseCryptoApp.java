package tv.caldalin.android.base.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import tv.caldalin.android.base.utils.Encryptor;

/**
 * Application base that takes the flavour's build configuration first thing in onCreate, and
 * holds the encryptor of values kept in the local database. The encryptor's key is the
 * application's package name.
 */
public class BaseCryptoApp extends Application {

    private Encryptor mEncryptor;

    @Override
    public void onCreate() {
        super.onCreate();
        overrideBaseBuildConfig();
    }

    /**
     * Copies the flavour's BuildConfig values into BaseBuildConfigConstants; the app overrides it.
     */
    protected void overrideBaseBuildConfig() {
    }

    /**
     * The app's version code, or 0 when the package cannot be read.
     */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public synchronized Encryptor getEncryptor() {
        if (mEncryptor == null) {
            mEncryptor = new Encryptor(getPackageName());
        }
        return mEncryptor;
    }
}
