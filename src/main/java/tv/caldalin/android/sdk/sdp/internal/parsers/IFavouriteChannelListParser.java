package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.FavouriteChannel;

/**
 * Parses a response into the list of {@link FavouriteChannel}s.
 */
public interface IFavouriteChannelListParser extends IListParser<FavouriteChannel> {
}
