package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.DeviceType;

/**
 * Parses a response into the list of {@link DeviceType}s.
 */
public interface IDeviceTypeParser extends IListParser<DeviceType> {
}
