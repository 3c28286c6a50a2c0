package tv.caldalin.android.sdk.sdp.notifications;

import tv.caldalin.android.sdk.sdp.objects.SdpNotification;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

/**
 * Callbacks of a notification subscription. They run on the polling thread.
 */
public interface NotificationListener {

    /**
     * Every notification that names a command, before the callback of that command.
     */
    void onNotification(SdpNotification sdpNotification);

    /**
     * A notification whose command has no callback of its own.
     */
    void onUnsupportedNotification(SdpNotification sdpNotification);

    /**
     * An answer that is no notification; the argument is the answer as received.
     */
    void onFailure(String messageString);

    void onReloadNPVR();

    void onReloadServices();

    void onProfileSync();

    void onPurchasedVodSync();

    void onRecommendationPackage(Long packageId);

    void onReloadDeviceList();

    void onDeletedFromGroup();

    void onUpdateStatus(ServiceAccountState notification);

    void onShowMessage(String messageId);

    void onShowEmergencyMessage(String messageId);

}
