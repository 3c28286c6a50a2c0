/*
 * Enumerates the kinds of message or dialog the app raises, each bound to a string resource for
 * its text or header.
 */
package tv.caldalin.android.base.enums;

import tv.caldalin.android.base.R;

public enum EMessageType {
    MESSAGE_NO_CONNECTION(R.string.message_base_loader_fragment_server_error),
    MESSAGE_DISCONNECTED(R.string.message_connect_to_server_failed),
    MESSAGE_CONNECTION_TO_SERVER_FAILED(R.string.default_error),
    MESSAGE_ERROR_ONLINE(R.string.error_no_network_connection),
    MESSAGE_INCORRECT_LOGIN_PASSWORD(R.string.message_login_or_password_incorrect),
    /**
     * Several constants share a resource id, such as this one and
     * MESSAGE_FULL_BLOCKED_FROM_SPLASH. Callers that need to know where a message came from must
     * compare the constants, since getMesResId cannot tell them apart.
     */
    MESSAGE_FULL_BLOCKED(R.string.message_account_is_blocked),
    MESSAGE_PARTIAL_BLOCKED(R.string.message_account_is_partial_blocked),
    MESSAGE_FULL_BLOCKED_FROM_SPLASH(R.string.message_account_is_blocked),
    MESSAGE_CLOSED_FROM_SPLASH(R.string.message_account_is_closed),
    MESSAGE_CHANNEL_NOT_AVAILABLE(R.string.channel_service_available),
    MESSAGE_SIMPLE(R.string.message_simple),
    MESSAGE_EMERGENCY(R.string.message_emergency),
    MESSAGE_LIMIT_CONNECTION(R.string.message_limit_connection),
    MESSAGE_PLAY_PURCHAISE_BLOCKED(R.string.message_play_or_purchase_block),
    MESSAGE_PLAY_PURCHAISE_BLOCKED_MOVIE(R.string.message_play_or_purchase_block_movie),
    MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL(R.string.message_play_or_purchase_block_by_access_level),
    MESSAGE_PIN_DIALOG(R.string.message_header_pin),
    MESSAGE_DRM_DISABLED_DIALOG(R.string.message_header_drm),
    MESSAGE_CHANGE_SERVER(R.string.settings_change_server_dialog_title),
    MESSAGE_CHANGE_PRODUCT_OFFER(R.string.message_change_product_offer),
    MESSAGE_DEVICE_TIME_DESYNC(R.string.message_device_time_desync),
    MESSAGE_CONTROL_FOR_APP(R.string.dialog_title_alert),

    /**
     * These two constants both use the empty_str resource, so they are told apart only by the
     * constant itself.
     */
    MESSAGE_NOTIFICATION(R.string.empty_str),
    MESSAGE_MEDIA_POSITION(R.string.empty_str);

    /**
     * Set once in the constructor with no setter, so each constant's resource id is fixed.
     */
    private int mMesResId;

    EMessageType(int mesResId){
        mMesResId = mesResId;
    }

    public int getMesResId() {
        return mMesResId;
    }
}
