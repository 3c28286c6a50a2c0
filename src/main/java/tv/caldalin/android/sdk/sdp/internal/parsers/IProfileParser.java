package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Profile;

/**
 * Parses a response into the list of {@link Profile}s.
 */
public interface IProfileParser extends IListParser<Profile> {
}
