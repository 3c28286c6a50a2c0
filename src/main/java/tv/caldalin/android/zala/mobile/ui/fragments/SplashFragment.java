/*
 * Decides which main screen opens after the splash stage, and builds the intent that reaches the
 * notification service. startUiLogic reads the launching intent and picks one of three starts: a
 * push start, a channel from a notification, or a plain start. getMainActivityByAppMode turns that
 * choice into a phone or tablet intent. The chosen activity is started and the host activity is
 * finished, so the splash does not stay behind it. getLoginFragment supplies the mobile login
 * screen to the base class.
 */
package tv.caldalin.android.zala.mobile.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.overall.fragments.SplashOverallFragment;
import tv.caldalin.android.zala.mobile.services.NotificationService;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.MainTabletActivity;

public class SplashFragment extends SplashOverallFragment {

    /**
     * Both arguments may be null; the no-argument overload passes null for each.
     */
    public static SplashOverallFragment getInstance(String host, String accessKey) {
        SplashOverallFragment splashFragment = new SplashFragment();
        splashFragment.setArguments(SplashOverallFragment.initArgs(host, accessKey));
        return splashFragment;
    }

    public static SplashOverallFragment getInstance() {
        return getInstance(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void startUiLogic() {
        Intent intent = mContext.getIntent();
        // The push flag is checked first, so an intent carrying both the push flag and a channel
        // id opens the push variant and the channel id is ignored.
        if (intent != null && intent.getBooleanExtra("extra_from_push", false)) {
            startActivity(getMainActivityByAppMode(-1, true));
        } else if (intent != null && intent.hasExtra("extra_notification_channel_id")) {
            startActivity(getMainActivityByAppMode(intent.getExtras().getLong("extra_notification_channel_id", -1), false));
        } else {
            startActivity(getMainActivityByAppMode(-1, false));
        }
        mContext.finish();
    }

    @Override
    public Intent getSyncIntentForNotificationsOnSplash(Context context, long itemId, int action) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("extra_notification_action", action);
        intent.putExtra("extra_notification_item_id", itemId);
        return intent;
    }

    /**
     * Falls through three stages: a push start in phone or tablet mode, then a channel id other
     * than -1, then the plain intent. For example, channel 42 in phone mode gives
     * MainPhoneActivity.buildIntent with 42, and MainPhoneActivity.initViews later reads that id
     * to open the channel. In the last stage every mode other than phone gets the tablet activity.
     */
    private Intent getMainActivityByAppMode(long channelId, boolean fromPush) {
        if (fromPush) {
            switch (mContext.getAppMode()) {
                case PHONE_MODE: {
                    return MainPhoneActivity.buildIntent(mContext, true, mContext.contentWidth, mContext.contentHeight);
                }
                case TABLET_MODE: {
                    return MainTabletActivity.buildIntent(mContext, true, mContext.contentWidth, mContext.contentHeight);
                }
                default:
                    break;
            }
        }

        if (channelId != -1)
            switch (mContext.getAppMode()) {
                case PHONE_MODE: {
                    return MainPhoneActivity.buildIntent(mContext, channelId, mContext.contentWidth, mContext.contentHeight);
                }
                case TABLET_MODE: {
                    return MainTabletActivity.buildIntent(mContext, channelId, mContext.contentWidth, mContext.contentHeight);
                }
                default:
                    break;
            }

        switch (mContext.getAppMode()) {
            case PHONE_MODE:
                return MainPhoneActivity.buildIntent(mContext, mContext.contentWidth, mContext.contentHeight);
            default:
                return MainTabletActivity.buildIntent(mContext, mContext.contentWidth, mContext.contentHeight);

        }
    }

    @Override
    public BaseFragment getLoginFragment() {
        return LoginMobileFragment.newInstance();
    }
}
