package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.Device;

/**
 * List parser whose elements are Device objects.
 */
public interface IDeviceParser extends IListParser<Device> {
}
