package tv.caldalin.android.zala.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.runner.lifecycle.Stage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.provider.BaseDbProvider;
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

    /** The activities open in this sandbox, with their last lifecycle step (see closeActivities). */
    private static final java.util.Map<Activity, Stage> OPEN_ACTIVITIES = new java.util.LinkedHashMap<>();
    private static android.app.Application watchedApp;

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
        if (RuntimeEnvironment.getApplication() != watchedApp) {
            // a load the previous test left running may have made the app's provider between the two
            // tests, for no application or the old one (Robolectric then keeps it): this test gets its own
            Robolectric.setupContentProvider(BaseDbProvider.class);
            watchActivities();
        }
        PreferenceUtils.putString(PreferenceUtils.KEY_SERVER_URL, url);
        PreferenceUtils.putString(PreferenceUtils.KEY_SERVER_DEVICE_UID, deviceUid);
        MetaDataManager.resetDataManager();
    }

    /**
     * Starts the app at its launcher activity against the stand-in for the given device and follows
     * it, as Android would, to the activity the splash opens (the main screen for a linked device).
     */
    public static Activity openMainScreen(BackendStub backend, String deviceUid) {
        return startMainScreen(backend, deviceUid).get();
    }

    /** As openMainScreen, giving the host's controller of the main screen (to end or turn it as Android would). */
    public static ActivityController<? extends Activity> startMainScreen(BackendStub backend, String deviceUid) {
        useServer(backend.url(), deviceUid);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return startNextActivity(splash, 60000);
    }

    /**
     * Starts the app at its launcher and waits until the splash has authorised and synced and starts
     * the next screen (not created); returns the intent of that start.
     */
    public static Intent syncAtStart() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("the splash's sync", 60000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Waits until the activity starts another one, then creates and shows that one, as Android would. */
    public static Activity followToNextActivity(Activity from, long timeoutMs) {
        return startNextActivity(from, timeoutMs).get();
    }

    /** As followToNextActivity, giving the host's controller of the next activity (for a turn of the device, say). */
    public static ActivityController<? extends Activity> startNextActivity(Activity from, long timeoutMs) {
        waitUntil("an activity started from " + from.getClass().getSimpleName(), timeoutMs,
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the screen's full-screen button and turns the device as the activity then asks, as the
     * host does: the new configuration is applied to it. Returns the screen's activity after the turn.
     */
    public static Activity tapFullScreen(ActivityController<? extends Activity> screen) {
        screen.get().findViewById(R.id.full_screen).performClick();
        return turn(screen, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Turns the device to the given orientation (LANDSCAPE or PORTRAIT; UNSPECIFIED: none) as the host
     * does: an activity that asks for a fixed orientation, by a call or in the manifest, gets that one,
     * and one already in the orientation it gets is left as it is.
     * Returns the screen's activity after the turn.
     */
    public static Activity turn(ActivityController<? extends Activity> screen, int orientation) {
        int asked = screen.get().getRequestedOrientation();
        if (asked == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            try {
                asked = screen.get().getPackageManager().getActivityInfo(screen.get().getComponentName(), 0).screenOrientation;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        if (asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientation = asked;
        }
        boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        boolean nowLandscape = screen.get().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        if ((landscape || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) && landscape != nowLandscape) {
            RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
            screen.configurationChange();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /**
     * Runs the main looper (and so the results of background work) until the condition holds. The
     * timeout is given for a quiet machine; a loaded CI machine gets three times as long.
     */
    public static void waitUntil(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 3 * timeoutMs;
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

    /** The texts of the shown text views under the view (a dialog fragment's view, say), top to bottom. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The texts of the activity's shown toolbars (the tablet has one over each pane). */
    public static List<String> toolbarTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (androidx.appcompat.widget.Toolbar toolbar : toolbars(activity)) {
            texts.addAll(shownTexts(toolbar));
        }
        return texts;
    }

    public static List<androidx.appcompat.widget.Toolbar> toolbars(Activity activity) {
        List<androidx.appcompat.widget.Toolbar> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class, found);
        found.removeIf(toolbar -> !toolbar.isShown());
        return found;
    }

    /** Adds the views of the type under the view, the view itself included, to the list. */
    public static <T> void find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), type, found);
            }
        }
    }

    /**
     * Waits until the app has started a service of the given class and returns the intent of its
     * latest start, for the test to run the service as the host would.
     */
    public static Intent startedService(Class<? extends Service> type, long timeoutMs) {
        Intent[] found = new Intent[1];
        waitUntil("a start of " + type.getSimpleName(), timeoutMs, () -> {
            for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(type.getName())) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Closes the activities that tests have left open, as leaving the app does: the app's bus and
     * managers are static, so activities left open would go on answering later tests' events. Sees
     * the activities opened since useServer (every test that starts the stand-in), in earlier tests too.
     */
    public static void closeActivities() {
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (java.util.Map.Entry<Activity, Stage> open : new ArrayList<>(OPEN_ACTIVITIES.entrySet())) {
            switch (open.getValue()) {
                case RESUMED:
                    host.callActivityOnPause(open.getKey());
                    // fall through
                case STARTED:
                case PAUSED:
                    host.callActivityOnStop(open.getKey());
                    // fall through
                default:
                    host.callActivityOnDestroy(open.getKey());
                    break;
            }
        }
        OPEN_ACTIVITIES.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void watchActivities() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        watchedApp = app;
        app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle state) {
                OPEN_ACTIVITIES.put(activity, Stage.CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                OPEN_ACTIVITIES.put(activity, Stage.STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                OPEN_ACTIVITIES.put(activity, Stage.RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                OPEN_ACTIVITIES.put(activity, Stage.PAUSED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                OPEN_ACTIVITIES.put(activity, Stage.STOPPED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                OPEN_ACTIVITIES.remove(activity);
            }
        });
    }

    /**
     * Gives the device an H.264 decoder that hands its input on as output (Robolectric's device has
     * none), and drops the decoders ExoPlayer cached for the process from an earlier test.
     */
    public static void deviceHasVideoDecoder() {
        com.google.android.exoplayer2.mediacodec.MediaCodecUtil.clearDecoderInfoCache();
        android.media.MediaCodecInfo.CodecProfileLevel profileLevel = new android.media.MediaCodecInfo.CodecProfileLevel();
        profileLevel.profile = android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        profileLevel.level = android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder().setName("avc.decoder")
                .setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(android.media.MediaFormat.createVideoFormat(android.media.MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new android.media.MediaCodecInfo.CodecProfileLevel[] {profileLevel})
                        .setColorFormats(new int[] {android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        org.robolectric.shadows.ShadowMediaCodec.addDecoder("avc.decoder",
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
    }

    /** What Android does for a laid-out surface view and Robolectric doesn't: creates its surface. */
    public static void createSurface(android.view.SurfaceView view) {
        android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));
        android.view.SurfaceHolder holder = new org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public android.view.Surface getSurface() {
                return surface;
            }
        };
        for (android.view.SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The UIDs of the devices the stand-in holds linked to the account, as its device list answers. */
    public static List<String> linkedDevices(BackendStub backend, String accountNumber) throws java.io.IOException {
        List<String> uids = new ArrayList<>();
        java.net.URL url = new java.net.URL(backend.url() + "/spine/services/json4/ott/list_group_devices?serviceAccountNumber=" + accountNumber);
        try (java.io.InputStream in = url.openStream()) {
            new com.fasterxml.jackson.databind.ObjectMapper().readTree(in).path("rows").forEach(d -> uids.add(d.path("UID").asText()));
        }
        return uids;
    }

    /**
     * The host's part for the app store: the store's billing service, which the app's billing helper
     * binds by the store's intent and package, is routed to the store's stand-in (it answers unpaid).
     */
    public static void routeStoreBillingToStandIn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(tv.caldalin.android.base.billing.IabHelper.BILLING_SERVICE_ACTION)
                .setPackage(tv.caldalin.android.base.billing.IabHelper.BILLING_SERVICE_PACKAGE);
        android.content.ComponentName store = new android.content.ComponentName(bind.getPackage(),
                com.android.vending.billing.InAppBillingStandInService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new android.content.IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindService(store,
                Robolectric.setupService(com.android.vending.billing.InAppBillingStandInService.class).onBind(bind));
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
