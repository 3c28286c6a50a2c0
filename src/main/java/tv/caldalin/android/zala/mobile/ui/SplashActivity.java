/*
 * Splash screen that also supplies the launch intents other classes use. The static builders set
 * extras and flags. restartAppReload and restartApp finish the calling activity and start this
 * screen fresh. initSplash jumps to the phone or tablet main activity only for a notification
 * launch when metadata is already loaded, and otherwise defers to the base class.
 */
package tv.caldalin.android.zala.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.squareup.otto.Subscribe;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.event.LoginEvent;
import tv.caldalin.android.base.services.UpdateCurrentProgramInfoOfChannelsService;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.ui.overall.SplashOverallActivity;
import tv.caldalin.android.base.ui.overall.fragments.SplashOverallFragment;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.fragments.SplashFragment;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.MainTabletActivity;

public class SplashActivity extends SplashOverallActivity {

	public SplashActivity() {
		super();
		// The layout id is assigned in the constructor, so it is set before any lifecycle call.
		mIdResXmlActivity = R.layout.activity_splash;
	}

	public static Intent buildIntent(Context context) {
		return buildIntent(context, SplashActivity.class);
	}

	public static Intent buildIntentMessages(final Context context) {
		final Intent intent = buildIntent(context, SplashActivity.class);
		intent.setAction("tv.caldalin.GcmMessageListenerService.FROM_NOTIFICATION_ACTION");
		intent.putExtra("extra_from_push", true);
		// CLEAR_TASK works only together with NEW_TASK, so a notification launch replaces the
		// existing task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return intent;
	}

	public static Intent buildIntent(Context context, long channelId, long itemId) {
		final Intent intent = buildIntent(context, SplashActivity.class);
		intent.putExtra("extra_notification_channel_id", channelId);
		intent.putExtra("extra_notification_item_id", itemId);
		// setFlags replaces any earlier flags, which is why callers such as TestService add
		// NEW_TASK afterwards.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	public static void restartAppReload(Context context) {
		// Resets the first-update flag and stops the program-info service before restarting.
		PreferenceUtils.putBoolean("key_first_update", false);

		context.stopService(new Intent(context, UpdateCurrentProgramInfoOfChannelsService.class));

		restartApp(context);
	}

	/**
	 * The context must be an ABaseActivity: it is cast, finished, and then used to start the
	 * splash screen.
	 */
	public static void restartApp(Context context) {
		((ABaseActivity) context).clearLayoutSize();
		((ABaseActivity) context).finish();
		context.startActivity(SplashActivity.buildIntent(context));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation and app mode are updated before the base onCreate runs.
		changeOrientationAndUpdateAppMode();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void initSplash() {
		// Only a launch with the notification action can skip the login path, and only if metadata
		// is loaded. Both fallbacks call the base initSplash.
		if ( getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("tv.caldalin.GcmMessageListenerService.FROM_NOTIFICATION_ACTION")) {
			if (MetaDataManager.isInited()) {
				Log.d(TAG, "initSplash: gotomain");
				switch(getAppMode()) {
					case PHONE_MODE:
						startActivity(MainPhoneActivity.buildIntent(SplashActivity.this, true, contentWidth, contentHeight));
						break;

					case TABLET_MODE:
						startActivity(MainTabletActivity.buildIntent(SplashActivity.this, true, contentWidth, contentHeight));
						break;

					// An app mode other than phone or tablet starts nothing.
					default:
						break;
				}


			} else {
				Log.d(TAG, "initSplash: gotoLogin");
				super.initSplash();
			}
		} else {
			Log.d(TAG, "initSplash: gotoLogin");
			super.initSplash();
		}
	}

	@Override
	protected void startDeleteNotificationService(long notificationId) {

	}

	@Override
	public SplashOverallFragment getSplashFragment() {
		return SplashFragment.getInstance();
	}

	@Override
	public SplashOverallFragment getSplashFragmentByLogin(String login, String password) {
		return SplashFragment.getInstance(login, password);
	}

	/**
	 * Otto calls this for each LoginEvent posted while this activity is registered, and it checks
	 * the supplied login and password.
	 */
	@Subscribe public void onLoginEvent(final LoginEvent event) {
		checkFormFields(event.login, event.password);
	}
}
