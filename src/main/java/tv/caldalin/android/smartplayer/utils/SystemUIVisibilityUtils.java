package tv.caldalin.android.smartplayer.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Static helpers that show or hide the system bars and pad the player controller so its controls
 * stay clear of them.
 */
public class SystemUIVisibilityUtils {
	/**
	 * Set or reset padding to play screen
	 * @param context
	 * @param relativeLayout
	 * @param playerScreenUtils
	 * @param isFullScreen
	 */
	public static void setPadding(Context context, RelativeLayout relativeLayout, PlayerScreenUtils playerScreenUtils, boolean isFullScreen) {
		// Below API 17 the padding is left untouched, matching toggleFullScreenSystemUI.
		if (isSupportStatusBarHiding() == true) {
			// Add or remove padding according to full screen mode
			if (isFullScreen == true) {
				if (relativeLayout != null) {
					// In full screen the content lies under the bars. Top padding is the status
					// bar height, and the navigation bar thickness goes to either right or bottom;
					// left is always 0.
					relativeLayout.setPadding(0,
							playerScreenUtils.getStatusBarHeight(), getControllerPaddingRight(context, playerScreenUtils),
							getControllerPaddingBottom(context, playerScreenUtils));
				}
			} else {
				if (relativeLayout != null) {
					// Outside full screen the bars do not overlap the content, so all padding is
					// cleared.
					relativeLayout.setPadding(0, 0, 0, 0);
				}
			}
		}	
	}

	/**
	 * Return padding right for controller
	 * @param context
	 * @param playerScreenUtils
	 * @return
	 */
	private static int getControllerPaddingRight(Context context, PlayerScreenUtils playerScreenUtils) {
		int value = 0;
		boolean hasNavigationBar = playerScreenUtils.hasNavigationBar(context);
		if (hasNavigationBar == true) {
			boolean hasNavigationBarBelowContent = hasNavigationBarBelowContent(context); 
			if (hasNavigationBarBelowContent == true) {
				// Do not add padding
			} else {
				// The right and bottom getters are mutually exclusive: at most one of them returns
				// a non-zero value.
				value = playerScreenUtils.getNavigationBarHeight(context);
			}
		}
		return value;
	}

	/**
	 * Return padding bottom for controller
	 * @param context
	 * @param playerScreenUtils
	 * @return
	 */
	private static int getControllerPaddingBottom(Context context, PlayerScreenUtils playerScreenUtils) {
		int value = 0;
		boolean hasNavigationBar = playerScreenUtils.hasNavigationBar(context);
		if (hasNavigationBar == true) {
			boolean hasNavigationBarBelowContent = hasNavigationBarBelowContent(context); 
			if (hasNavigationBarBelowContent == true) {
				value = playerScreenUtils.getNavigationBarHeight(context);
			} else {
				// Do not add padding
			}
		}
		return value;
	}

	/**
	 * Return true if navigation bar is below content in current configuration, otherwise return false
	 * @param context
	 * @return
	 */
	private static boolean hasNavigationBarBelowContent(Context context) {
		boolean hasNavigationBarBelowContent = true;
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		
		// A phone here is a non-square display whose smallest width is under 600dp. Tablets and
		// square screens always report the bar below the content. Example: 1080x1920 gives below,
		// 1920x1080 gives the side.
		boolean isPhone = displayMetrics.widthPixels != displayMetrics.heightPixels && config.smallestScreenWidthDp < 600;
		if (isPhone == true) {
			if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
				// Portrait mode
				hasNavigationBarBelowContent = true;
			} else {
				// Landscape mode, navigation bar is on the side
				hasNavigationBarBelowContent = false;
			}
		}
		
		return hasNavigationBarBelowContent;
	}

	/**
	 * Toggle full screen system UI
	 * @param context
	 * @param isFullScreen
	 * @param shouldHideNavigationBar
	 */
	public static void toggleFullScreenSystemUI(Context context, boolean isFullScreen, boolean shouldHideNavigationBar) {
		// Hiding is applied from API 17 only
		if (isSupportStatusBarHiding() == true) {
			// The context must be a FragmentActivity, or the cast throws ClassCastException.
			FragmentActivity activity = (FragmentActivity)context;
			View view = activity.getWindow().getDecorView();
			int systemUIFlags = 0;

			// Layout flags: let the content be laid out under the system bars
			systemUIFlags = systemUIFlags | toggleFullScreenSystemUIOver(context, shouldHideNavigationBar);

			// Visibility flags: hide the system bars
			systemUIFlags = systemUIFlags | toggleFullScreenSystemUIVisibility(context, isFullScreen, shouldHideNavigationBar);
			
			// Replaces every flag previously set on the decor view rather than merging with them.
			view.setSystemUiVisibility(systemUIFlags);
		}		
	}
	
	/**
	 * Return true if platform supports hiding full screen, otherwise return false
	 * @return
	 */
	private static boolean isSupportStatusBarHiding() {
		boolean value = false;
		
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Platform will support full screen mode
			value = true;
		} else {
			value = false;
		}
		
		return value;
	}

	/**
	 * Compute "over" flags for full screen mode
	 * @param shouldHideNavigationBar 
	 * @return system UI flags
	 */
	private static int toggleFullScreenSystemUIOver(Context context, boolean shouldHideNavigationBar) {
		int systemUIFlags = 0;
		
		// Must we hide navigation bar?
		if (shouldHideNavigationBar == false) {
			// Navigation bar is shown by default
		} else {
			boolean isICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
			if (isICS == true) {
				// Lets the content extend under both bars. These flags are added whenever
				// navigation hiding is requested, whatever the value of isFullScreen.
				systemUIFlags = systemUIFlags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			}
		}
		
		return systemUIFlags;
	}
	
	/**
	 * Compute system UI visibility flags for full screen mode
	 * @param context
	 * @param isFullScreen TRUE to keep the system bars visible, otherwise FALSE
	 * @param shouldHideNavigationBar 
	 * @return
	 */
	private static int toggleFullScreenSystemUIVisibility(Context context, boolean isFullScreen, boolean shouldHideNavigationBar) {
		FragmentActivity activity = (FragmentActivity)context;
		activity.getWindow().getDecorView();
		int systemUIFlags = 0;
		
		// Hiding flags come only from isFullScreen false with navigation hiding requested. Every
		// other combination returns 0.
		if (isFullScreen == true) {
			// Start with the default system visibility flags
			
		} else {
			systemUIFlags = 0;
			
			// Must we hide navigation bar?
			if (shouldHideNavigationBar == false) {
				// Navigation bar is shown by default
			} else {
				// Navigation bar hiding flag
				boolean isICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
				if (isICS == true) {
					systemUIFlags = systemUIFlags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				}
				
				// Status bar hiding with stable layout
				boolean isJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
				if (isJellyBean == true) {
					systemUIFlags = systemUIFlags | View.SYSTEM_UI_FLAG_FULLSCREEN;
					// LAYOUT_STABLE keeps the content insets fixed while the bars show and hide,
					// so the content doesn't jump.
					systemUIFlags = systemUIFlags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				}
			}
		}
		
		return systemUIFlags;
	}
}
