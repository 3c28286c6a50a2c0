package tv.caldalin.android.zala.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.stubs.backend.BackendStub;

/**
 * The start command's launcher, not a test (surefire's default includes don't take it): Robolectric
 * is the host. It starts the backend stand-in, lets Android's part run (MobileApp, then the launcher
 * activity SplashActivity) with the app's server setting pointing at the stand-in, waits for the
 * splash to settle, prints what the screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        String device = System.getProperty("device", TestApp.NEW_DEVICE);
        BackendStub backend = TestApp.startBackend(device);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // a new device stays on the splash's login form; a linked one goes on to the main screen
            TestApp.waitUntil("the splash to settle", 60000, () -> shadowOf(splash).peekNextStartedActivity() != null
                    || (splash.findViewById(R.id.etLogin) != null && splash.findViewById(R.id.etLogin).isShown()));
            Activity shown = shadowOf(splash).peekNextStartedActivity() == null ? splash
                    : TestApp.followToNextActivity(splash, 1000);
            long settled = System.currentTimeMillis() + 3000;
            TestApp.waitUntil("the screen's lists to load", 5000, () -> System.currentTimeMillis() > settled);
            System.out.println("backend stand-in: " + backend.url());
            System.out.println("screen: " + shown.getClass().getSimpleName());
            for (String text : TestApp.shownTexts(shown)) {
                System.out.println("  " + text);
            }
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
