package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import tv.caldalin.android.sdk.sdp5.internal.parsers.ISingleParser;
import tv.caldalin.android.sdk.sdp5.objects.DeviceSetting;

/**
 * Yields the DeviceSetting of this device.
 */
public interface ISettingParser extends ISingleParser<DeviceSetting> {
}
