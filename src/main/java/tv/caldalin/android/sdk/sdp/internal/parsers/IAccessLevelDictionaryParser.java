package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.AccessLevelDictionary;

/**
 * Parses a response into the list of {@link AccessLevelDictionary}s.
 */
public interface IAccessLevelDictionaryParser extends IListParser<AccessLevelDictionary> {
}
