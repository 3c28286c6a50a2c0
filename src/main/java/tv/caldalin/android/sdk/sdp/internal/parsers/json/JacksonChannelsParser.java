/*
 * Maps one channel object from the JSON list into a Channel, copying stream URLs, logos, access
 * level, ordering and time-restriction fields key by key. Most keys are short abbreviations such
 * as bcid, bcname and bcal, read through the JacksonBasicParser helpers, and a missing key leaves
 * its property null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IChannelsParser;
import tv.caldalin.android.sdk.sdp.objects.Channel;

public class JacksonChannelsParser extends JacksonListParser<Channel> implements IChannelsParser {

	@Override
	protected Channel parseTree(JsonNode localTree) {
		if (localTree == null|| localTree.isNull()) {
			return null;
		}

		final Channel parsed = new Channel();
		parsed.setId(readLong(localTree, "bcid"));
		parsed.setName(readText(localTree, "bcname"));
		parsed.setDescription(readText(localTree, "bcdesc"));
		parsed.setUrl(readText(localTree, "ottURL"));
		parsed.setHqUrl(readText(localTree, "hqUrl"));
		parsed.setVersion(readLong(localTree, "version"));
		parsed.setLogo(readText(localTree, "logo"));
		parsed.setLogo2(readText(localTree, "logo2"));
		parsed.setAccessLevelId(readLong(localTree, "bcal"));
		parsed.setNum(readInteger(localTree, "num"));
		parsed.setExternalId(readText(localTree, "bceid"));
		// is_crypted stays an Integer here, while readAsset turns the same key into a Boolean.
		parsed.setCrypted(readInteger(localTree, "is_crypted"));
		parsed.setOttDvr(readInteger(localTree, "ottDvr"));
		parsed.setPoster(readText(localTree, "poster"));
		// subjects is a plain id array, whereas audioPIDs and subtitlePIDs are arrays of objects
		// whose "id" is collected; swapping the helpers would give 0s or empty lists.
		parsed.setSubjects(readIds(localTree, "subjects"));
		parsed.setAudioPIDs(readObjectsWithIds(localTree, "audioPIDs"));
		parsed.setSubtitlePIDs(readObjectsWithIds(localTree, "subtitlePIDs"));
		parsed.setPlayListURL(readText(localTree, "plOttURL"));
		parsed.setSoundVolume(readInteger(localTree, "soundVolume"));
		parsed.setSmlURL(readText(localTree, "smlOttURL"));
		// The restriction bounds stay raw seconds rather than Dates.
		parsed.setStartTimeRestrictUTCsec(readLong(localTree, "startTimeRestrictUTCsec"));
		parsed.setEndTimeRestrictUTCsec(readLong(localTree, "endTimeRestrictUTCsec"));
		parsed.setEpgOffset(readInteger(localTree, "epgOffset"));
		parsed.setTstvDuration(readInteger(localTree, "tstvDuration"));
		parsed.setnPVRChannelID(readText(localTree, "nPVRChannelID"));
		return parsed;
	}

	@Override
	public String getMainField() {
		return "channels_list";
	}
}
