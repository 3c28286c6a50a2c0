/*
 * Keeps the size of this activity's content area in two public fields, first loaded from the
 * stored screen-size preference and then, only when both loaded values are zero, measured from the
 * content view after its first layout and saved back. onCreate reads the preference before
 * measuring. parseIntent can replace either value from intent extras. clearLayoutSize stores
 * zeros, so a later onCreate that loads them measures again.
 */
package tv.caldalin.android.smartplayer.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;

import tv.caldalin.android.smartplayer.preference.ScreenSizePreference;

public class ContentSizeActionBarActivity extends AppCompatActivity {
    protected static final String TAG = ContentSizeActionBarActivity.class.getSimpleName();

    /**
     * Extra keys read by parseIntent, each holding an int size for one dimension.
     */
    protected static final String EXTRA_KEY_LAYOUT_HEIGHT = "bundle_key_layout_height";
    protected static final String EXTRA_KEY_LAYOUT_WIDTH = "extra_key_layout_width";

    public int contentHeight = 0;
    public int contentWidth = 0;

    private View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference has to be read first, because getLayoutSize measures only when both
        // fields are still zero after this call.
        parseScreenSizePreference();
        getLayoutSize();
    }

    /**
     * Each field changes only when the intent carries its key, so a missing key keeps the value
     * loaded from the preference; a null intent changes nothing.
     */
    public void parseIntent(Intent intent) {
        if ((intent != null) && intent.hasExtra(EXTRA_KEY_LAYOUT_HEIGHT))
            contentHeight = intent.getIntExtra(EXTRA_KEY_LAYOUT_HEIGHT, 0);

        if ((intent != null) && intent.hasExtra(EXTRA_KEY_LAYOUT_WIDTH))
            contentWidth = intent.getIntExtra(EXTRA_KEY_LAYOUT_WIDTH, 0);
    }

    public void parseScreenSizePreference() {
        ScreenSizePreference preference = ScreenSizePreference.fromPreferences(this);
        contentHeight = preference.height;
        contentWidth = preference.width;
    }

    /**
     * Loads the stored preference, overwrites only its height and width with the current fields,
     * and saves it; a JSONException is only printed, so the caller is not told about it.
     */
    public void saveScreenSizePreference() {
        try {
            ScreenSizePreference preference = ScreenSizePreference.fromPreferences(this);
            preference.height = contentHeight;
            preference.width = contentWidth;
            preference.save(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getLayoutSize() {
        // Measuring happens only when neither side is known; a stored size with one zero side,
        // such as 0 by 1080, is kept as it is.
        if((contentHeight == 0) && (contentWidth == 0)) {
            content = getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null) {
                ViewTreeObserver vto = content.getViewTreeObserver();
                // The listener runs after layout, when getHeight and getWidth return real sizes
                // rather than the zeros they give before the view is laid out.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        contentHeight = content.getHeight();
                        contentWidth = content.getWidth();
                        saveScreenSizePreference();
                        // The listener removes itself after its first run, so the size is measured
                        // and saved once; below Jelly Bean only the older removal method exists.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Zeroes both fields and stores the zeros.
     */
    public void clearLayoutSize() {
        contentHeight = 0;
        contentWidth = 0;
        saveScreenSizePreference();
    }
}
