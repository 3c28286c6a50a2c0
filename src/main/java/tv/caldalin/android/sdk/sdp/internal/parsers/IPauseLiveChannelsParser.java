package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.PauseLiveChannel;

/**
 * Parses a response into the list of {@link PauseLiveChannel}s.
 */
public interface IPauseLiveChannelsParser extends IListParser<PauseLiveChannel> {
}
