package tv.caldalin.android.sdk.sdp.objects;

/**
 * A channel package that the device can't receive. The SDK does not list them yet.
 */
public class Package {
}
