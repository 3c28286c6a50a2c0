package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.SocialNetwork;

/**
 * Parses a response into the list of {@link SocialNetwork}s.
 */
public interface ISocialNetworkParser extends IListParser<SocialNetwork> {
}
