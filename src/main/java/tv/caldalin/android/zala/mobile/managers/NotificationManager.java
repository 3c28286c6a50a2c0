/*
 * Notification manager for this flavor, kept as one shared instance whose activity is swapped on
 * each getInstance call. It points splash restarts at SplashActivity and starts
 * MediaPositionsService after a profile sync. On a changeProductOffer command it shows a message
 * and then restarts from the splash screen.
 */
package tv.caldalin.android.zala.mobile.managers;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.managers.ANotificationManager;
import tv.caldalin.android.base.services.MediaPositionsService;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.sdp.objects.SdpNotification;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;

public class NotificationManager extends ANotificationManager {

    private static ANotificationManager myNotificationManager;

    /**
     * The first caller's activity creates the instance, and later callers only rebind it, so the
     * instance acts on the most recently passed activity.
     */
    public static ANotificationManager getInstance(ABaseActivity context) {
        if (myNotificationManager == null) {
            myNotificationManager = new NotificationManager(context);
        } else {
            myNotificationManager.setContext(context);
        }
        return myNotificationManager;
    }

    public NotificationManager(ABaseActivity context) {
        super(context);
    }

    @Override
    protected Intent buildIntentSplash(ABaseActivity context) {
        return SplashActivity.buildIntent(context);
    }

    @Override
    public void onProfileSync() {
        super.onProfileSync();
        getContext().startService(MediaPositionsService.newIntent(getContext(), 1));
    }

    @Override
    public void onNotification(SdpNotification sdpNotification) {
        super.onNotification(sdpNotification);

        if (sdpNotification.getCommandName().equals("changeProductOffer")) {
                getContext().showMessage(EMessageType.MESSAGE_CHANGE_PRODUCT_OFFER);

            // Restart from the splash screen once the message has been shown
            Handler handler = new Handler(Looper.getMainLooper());
            // getContext() is read when the delayed run fires, so if getInstance rebinds during
            // the 3 s gap, the newer activity is the one restarted and finished. key_first_update
            // is cleared before the splash starts.
            handler.postDelayed(new Runnable() {
                public void run() {
                    PreferenceUtils.putBoolean("key_first_update", false);
                    getContext().startActivity(buildIntentSplash(getContext()));
                    getContext().finish();
                }
            }, 3000);
        }

    }
}
