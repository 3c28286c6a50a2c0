package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Language;

/**
 * Parses a response into the list of {@link Language}s.
 */
public interface ILanguageParser extends IListParser<Language> {
}
