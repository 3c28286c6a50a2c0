package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.AudioPIDDictionary;

/**
 * Parses a response into the list of {@link AudioPIDDictionary}s.
 */
public interface IAudioPIDsParser extends IListParser<AudioPIDDictionary> {
}
