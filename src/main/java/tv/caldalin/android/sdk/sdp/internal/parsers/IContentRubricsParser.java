package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.MCDictionary;

/**
 * Parses a response into the list of {@link MCDictionary}s.
 */
public interface IContentRubricsParser extends IListParser<MCDictionary> {
}
