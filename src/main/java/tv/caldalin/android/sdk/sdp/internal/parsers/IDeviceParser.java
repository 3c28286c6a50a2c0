package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Device;

/**
 * Parses a response into the list of {@link Device}s.
 */
public interface IDeviceParser extends IListParser<Device> {
}
