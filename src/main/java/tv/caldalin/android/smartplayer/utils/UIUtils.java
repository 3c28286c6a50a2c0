package tv.caldalin.android.smartplayer.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

/**
 * Contains possibly helpful bits of UI related code.
 *
 */
public final class UIUtils {

	/**
	 * Minimum screen width necessary to to fit tablet layout. (smallest width in dps)
	 */
	public static final int   TABLET_MIN_DP_WEIGHT = 530;

	/**
	 * Static helpers only; the class cannot be instantiated.
	 */
	private UIUtils() {
	}

	/**
	 * Does this device have Honeycomb or greater?
	 *
	 * @return true on devices with Honeycomb or greater, false otherwise
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Does this device have Froyo or greater?
	 *
	 * @return true on devices with Froyo or above, false otherwise
	 */
	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * Does this device have HoneycombMR1 or greater?
	 *
	 * @return true on devices with HoneycombMR1 or greater, false otherwise
	 */
	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/**
	 * Does this device have HoneycombMR2 or greater?
	 *
	 * @return true on devices with HoneycombMR2 or greater, false otherwise
	 */
	public static boolean hasHoneycombMR2() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
	}

	/**
	 * Does this device have Gingerbread or greater?
	 *
	 * @return true on devices with Gingerbread or greater, false otherwise
	 */
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Does this device have ICS or greater?
	 *
	 * @return true on devices with ICS or greater, false otherwise
	 */
	public static boolean hasICS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Is this a phone or tablet device?
	 *
	 * @param activity  Activity to determine the device screen size
	 * @return true on screens smaller than a tablet, false otherwise
	 */
	public static boolean isPhone(final Activity activity) {
		final Display       defaultDisplay = activity.getWindowManager().getDefaultDisplay();
		final DisplayMetrics outMetrics    = new DisplayMetrics();

		defaultDisplay.getMetrics(outMetrics);

		// Uses the shorter side in dp, so orientation never changes the result. The cast truncates
		// before the comparison. Example: 1080 px at density 2.625 is 411dp, a phone; 1600 px at
		// density 2 is 800dp, a tablet.
		return ((int) (outMetrics.widthPixels < outMetrics.heightPixels ? outMetrics.widthPixels / outMetrics.density : outMetrics.heightPixels / outMetrics.density) < TABLET_MIN_DP_WEIGHT);
	}

	/**
	 * Compatibility version of {@link View#setActivated(boolean)}
	 *
	 * @param view Target view
	 * @param activated The new activated state of this view
	 */
	public static void setActivatedCompat(View view, boolean activated) {
		// Below API 11 the call is skipped, and the activated state is not emulated.
		if (hasHoneycomb()) {
			view.setActivated(activated);
		}
	}


	/**
	 * Shows the view if its id equals the given id, otherwise hides it.
	 */
	public static void toggleViewVisibility(int command, View v) {
		// Any id other than the view's own hides it with GONE, which also frees its layout space.
		final int visibility = ((command == v.getId()) ? View.VISIBLE : View.GONE);

		setViewVisibility(v, visibility);
	}


	public static void setViewVisibility(View v, int visibility) {
		// Calls setVisibility only when the state actually changes.
		if (v.getVisibility() != visibility) {
			v.setVisibility(visibility);
		}
	}


	/**
	 * Converts int color value to hex color value that can be used to display colors on android
	 * virtual machine. Note that alpha value may be absent in the resulting value
	 */
	public static String toHexColor(int value) {
		String result = "";
		result = String.format("%08x", value);
		// Drops the first two hex digits. Example: 0xFF336699 becomes "ff336699", then "336699".
		result = result.substring(2); // remove alpha chanel from the result

		return result;
	}
}
