package tv.caldalin.android.sdk.sdp.objects;

/**
 * Request to bind a device to a service account. The SDK does not support binding yet.
 */
public class BindRequest {
}
