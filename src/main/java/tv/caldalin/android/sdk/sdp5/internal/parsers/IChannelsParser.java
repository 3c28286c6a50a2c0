package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.Channel;

/**
 * List parser whose elements are Channel objects.
 */
public interface IChannelsParser extends IListParser<Channel> {
}
