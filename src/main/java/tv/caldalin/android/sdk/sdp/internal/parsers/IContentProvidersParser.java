package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Dictionary;

/**
 * Parses a response into the list of {@link Dictionary}s.
 */
public interface IContentProvidersParser extends IListParser<Dictionary> {
}
