package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.TSTVChannel;

/**
 * Parses a response into the list of {@link TSTVChannel}s.
 */
public interface ITSTVChannelsParser extends IListParser<TSTVChannel> {
}
