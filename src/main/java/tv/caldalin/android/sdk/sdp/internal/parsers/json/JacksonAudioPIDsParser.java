/*
 * Builds an AudioPIDDictionary from one JSON row holding an id, a name and the PID value.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IAudioPIDsParser;
import tv.caldalin.android.sdk.sdp.objects.AudioPIDDictionary;

public class JacksonAudioPIDsParser extends JacksonListParser<AudioPIDDictionary> implements IAudioPIDsParser {

	@Override
	protected AudioPIDDictionary parseTree(final JsonNode localTree) {
		if (localTree == null) {
			return null;
		}
		final AudioPIDDictionary parsed = new AudioPIDDictionary();
		parsed.setId(readLong(localTree, "AudioPID_ID"));
		parsed.setName(readText(localTree, "AudioPID_name"));
		// The PID goes through readText, so a string value is kept as written and a numeric value
		// becomes its decimal text.
		parsed.setPid(readText(localTree, "AudioPID_PID"));
		return parsed;
	}

	@Override
	public String getMainField() {
		// Same "row" key as the other dictionary parsers here.
		return "row";
	}
}
