package tv.caldalin.android.base.ui.overall;

import android.content.Context;
import android.content.Intent;

import tv.caldalin.android.base.ui.base.fragments.BaseFragment;

/**
 * What the app supplies to the splash: the login screen, the notification sync intent and the
 * start of its own UI once loading is done.
 */
public interface IRunnerLogic {

    void startUiLogic();

    Intent getSyncIntentForNotificationsOnSplash(Context context, long itemId, int action);

    BaseFragment getLoginFragment();
}
