package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.ContentBundleGenre;

/**
 * Parses a response into the list of {@link ContentBundleGenre}s.
 */
public interface IContentBundleGenreParser extends IListParser<ContentBundleGenre> {
}
