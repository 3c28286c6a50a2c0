package tv.caldalin.android.base.ui.base;

import android.view.View;

import java.util.Locale;

import tv.caldalin.android.base.ui.dialogs.ADialog;

/**
 * Keyboard, orientation, locale, dialog and progress operations of a screen.
 */
public interface IBaseOperationActivity {

    void hideKeyboard();

    Runnable getRunnableHideKeyboard();

    void lockOrientation();

    void unlockOrientation();

    boolean setOrientationPortrait(int orientation);

    boolean setOrientationLandscape(int orientation);

    void setLocale(Locale locale);

    void showDialog(ADialog dialogFragment);

    /**
     * @return true when the orientation is being changed, so the screen will be created again
     */
    boolean changeOrientationAndUpdateAppMode();

    View findRootElement();

    void setVisibilityMainProgress(int visibility);
}
