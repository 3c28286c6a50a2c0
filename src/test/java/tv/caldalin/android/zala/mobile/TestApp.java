package tv.caldalin.android.zala.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.stubs.backend.BackendStub;

/**
 * Runs the app under Robolectric against the backend stand-in: MobileApp has started as Android
 * starts it; the server setting points the app at the stand-in, as the app's own server dialog does.
 */
public final class TestApp {

    /** A device that no account has linked yet. */
    public static final String NEW_DEVICE = "TEST-DEVICE-1";

    private TestApp() {
    }

    /** Starts the stand-in on a free port and points the app's server setting and device id at it. */
    public static BackendStub startBackend(String deviceUid) throws Exception {
        // the user allows the storage the splash asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackendStub backend = BackendStub.start(0);
        useServer(backend.url(), deviceUid);
        return backend;
    }

    public static void useServer(String url, String deviceUid) {
        PreferenceUtils.putString(PreferenceUtils.KEY_SERVER_URL, url);
        PreferenceUtils.putString(PreferenceUtils.KEY_SERVER_DEVICE_UID, deviceUid);
        MetaDataManager.resetDataManager();
    }

    /**
     * Starts the app at its launcher activity against the stand-in for the given device and follows
     * it, as Android would, to the activity the splash opens (the main screen for a linked device).
     */
    public static Activity openMainScreen(BackendStub backend, String deviceUid) {
        useServer(backend.url(), deviceUid);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return followToNextActivity(splash, 60000);
    }

    /** Waits until the activity starts another one, then creates and shows that one, as Android would. */
    public static Activity followToNextActivity(Activity from, long timeoutMs) {
        waitUntil("an activity started from " + from.getClass().getSimpleName(), timeoutMs,
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and so the results of background work) until the condition holds. */
    public static void waitUntil(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views of the activity's window, top to bottom. */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
