package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Genre;

/**
 * Parses a response into the list of {@link Genre}s.
 */
public interface IGenresParser extends IListParser<Genre> {
}
