package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Movie;

/**
 * Parses a response into the list of {@link Movie}s.
 */
public interface IMoviesParser extends IListParser<Movie> {
}
