/*
 * Supplies the player's preview geometry from the activity's content area, read from the context
 * cast to ContentSizeActionBarActivity. On tablets the preview is two thirds of the width and sits
 * against the right edge; on phones it spans the full width. The top margin is always the action
 * bar height. Heights split the area below the action bar (and, on phones, below the tab bar too)
 * between the preview and the empty window: tablets give the preview 5/8 and the empty window 3/8,
 * phones the reverse. Orientations other than portrait and landscape give 0 for the preview
 * values.
 */
package tv.caldalin.android.base.player;

import android.content.Context;
import android.content.pm.ActivityInfo;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.enums.EAppMode;
import tv.caldalin.android.smartplayer.activity.ContentSizeActionBarActivity;
import tv.caldalin.android.smartplayer.utils.IntSizeUtils;
import tv.caldalin.android.smartplayer.utils.PlayerScreenUtils;

public class ZalaPlayerScreenUtils extends PlayerScreenUtils{

    public ZalaPlayerScreenUtils(Context context) {
        super(context);
    }

    @Override
    public int getPreviewWidth(int orientation) {
        // Portrait and landscape share the same rule; e.g. a 1200 px content width gives 800 on a
        // tablet and 1200 on a phone.
        IntSizeUtils intSizeUtils = getScreenSizeWithoutStatusBarAndNavigationBar();
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if (BaseApp.getInstance().getAppMode() == EAppMode.TABLET_MODE) {
                    return intSizeUtils.getWidth()*2/3;
                } else {
                    return intSizeUtils.getWidth();
                }
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                if (BaseApp.getInstance().getAppMode() == EAppMode.TABLET_MODE) {
                    return intSizeUtils.getWidth()*2/3;
                } else {
                    return intSizeUtils.getWidth();
                }
            default: return 0;}
    }

    @Override
    public int getPreviewHeight(int orientation) {
        IntSizeUtils intSizeUtils = getScreenSizeWithoutStatusBarAndNavigationBar();
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if (BaseApp.getInstance().getAppMode() == EAppMode.TABLET_MODE) {
                    // Tablet height is 5/8 of the area below the action bar; e.g. 1000 px content
                    // with a 57 px bar gives 943 * 5 / 8 = 589.375, truncated to 589.
                    return (int) ((intSizeUtils.getHeight() - getActionBarHeight()) * 5d / 8);
                } else {
                    // Phone height also subtracts the tab bar before taking 3/8, and the double
                    // result is truncated toward zero by the cast.
                    return (int)((intSizeUtils.getHeight() - getActionBarHeight() - getTabBarHeight()) * 3d /8) ;
                }
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                if (BaseApp.getInstance().getAppMode() == EAppMode.TABLET_MODE) {
                    return (int) ((intSizeUtils.getHeight() - getActionBarHeight()) *5d /8);
                } else {
                    return (int) ((intSizeUtils.getHeight() - getActionBarHeight() - getTabBarHeight()) * 3d /8) ;
                }
            default: return 0;}
    }

    @Override
    public int getPreviewTopMargin(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                return getActionBarHeight();
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return getActionBarHeight();
            default: return 0;}
    }

    @Override
    public int getPreviewLeftMargin(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if(BaseApp.getInstance().getAppMode() == EAppMode.TABLET_MODE) {
                    // Tablets push the preview to the right edge: content width minus preview
                    // width, e.g. 1200 - 800 = 400.
                    return getScreenSizeWithoutStatusBarAndNavigationBar().getWidth() - getPreviewWidth(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    return 0;
                }
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                if(BaseApp.getInstance().getAppMode() == EAppMode.TABLET_MODE) {
                    return getScreenSizeWithoutStatusBarAndNavigationBar().getWidth() - getPreviewWidth(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    return 0;
                }
            default: return 0;}

    }

    @Override
    public int getActionBarHeight() {
        // Rounds the material action bar dimension and adds one pixel; e.g. 56.4 px becomes 57.
        return Math.round(context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material)) + 1;
    }

    public double getTabBarHeight() {
        // Returned as an unrounded double, so the height formulas truncate only once, after the
        // whole expression.
        return context.getResources().getDimension(R.dimen.tabbar_height);
    }

    @Override
    public int getEmptyWindowHeight(int orientation) {
        IntSizeUtils intSizeUtils = getScreenSizeWithoutStatusBarAndNavigationBar();
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if (BaseApp.getInstance().getAppMode()== EAppMode.TABLET_MODE) {
                    // The empty window takes the share the preview leaves: 3/8 on tablets, and 5/8
                    // on phones after the tab bar is also removed. Every orientation other than
                    // portrait falls to the default branch, which computes the same values.
                    return (int)((intSizeUtils.getHeight() - getActionBarHeight()) * 3d / 8);
                }else {
                    return (int)((intSizeUtils.getHeight() - getActionBarHeight() - getTabBarHeight()) * 5d / 8);
                }
            default:
                if (BaseApp.getInstance().getAppMode()== EAppMode.TABLET_MODE) {
                    return (int)((intSizeUtils.getHeight() - getActionBarHeight()) * 3d / 8);
                }else {
                    return (int)((intSizeUtils.getHeight() - getActionBarHeight() - getTabBarHeight()) * 5d / 8);
                }
        }
    }

    @Override
    public IntSizeUtils getScreenSizeWithoutStatusBarAndNavigationBar() {
        // The context must be a ContentSizeActionBarActivity; its contentWidth and contentHeight
        // fields are read on each call, so sizes follow whatever values it holds at that moment.
        ContentSizeActionBarActivity activity = (ContentSizeActionBarActivity)context;
        return new IntSizeUtils(activity.contentWidth, activity.contentHeight) ;
    }
}
