package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Channel;

/**
 * Parses a response into the list of {@link Channel}s.
 */
public interface IChannelsParser extends IListParser<Channel> {
}
