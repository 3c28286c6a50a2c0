package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.MCPerson;

/**
 * Parses a response into the list of {@link MCPerson}s.
 */
public interface IMoviePersonParser extends IListParser<MCPerson> {
}
