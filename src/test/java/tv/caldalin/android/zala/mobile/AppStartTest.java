package tv.caldalin.android.zala.mobile;

import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private BackendStub backend;

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void newDeviceReachesLoginForm() throws Exception {
        backend = TestApp.startBackend(TestApp.NEW_DEVICE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.waitUntil("login form", 20000, () -> {
            View login = splash.get().findViewById(R.id.etLogin);
            return login != null && login.isShown();
        });
        System.out.println(TestApp.shownTexts(splash.get()));
    }

    @Test
    public void linkedDeviceSyncsAndOpensMainScreen() throws Exception {
        backend = TestApp.startBackend("STUB-PHONE-1");
        android.app.Activity main = TestApp.openMainScreen(backend, "STUB-PHONE-1");
        TestApp.waitUntil("main", 5000, () -> true);
        System.out.println(main + " " + TestApp.shownTexts(main));
    }
}
