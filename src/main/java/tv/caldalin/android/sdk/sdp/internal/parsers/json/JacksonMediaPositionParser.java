/*
 * Gives the nested-list base class the record field "rows" and the inner field "items", and turns
 * each record node into a MediaPosition. A Java null or a JSON null node gives null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IMediaPositionParser;
import tv.caldalin.android.sdk.sdp.objects.MediaPosition;

public class JacksonMediaPositionParser extends JacksonNestedListParser<MediaPosition> implements IMediaPositionParser{

	@Override
	protected MediaPosition parseTree(JsonNode jsonNode) {

		if (jsonNode == null || jsonNode.isNull())
			return null;

		MediaPosition mediaPosition = new MediaPosition();

		// The server key names differ from the setters: key becomes the content id, mac the
		// resource id, and dt is read as unix time for the date.
		mediaPosition.setContentId(readLong(jsonNode, "key"));
		mediaPosition.setType(readText(jsonNode, "type"));
		mediaPosition.setValue(readLong(jsonNode, "value"));
		mediaPosition.setResourceId(readText(jsonNode, "mac"));
		mediaPosition.setAction(readText(jsonNode, "action"));
		mediaPosition.setDate(readUnixTime(jsonNode, "dt"));
		mediaPosition.setProfileName(readText(jsonNode, "profileName"));

		return mediaPosition;
	}

	@Override
	public String getMainField() {
		return "rows";
	}

	@Override
	public String getNestedFieldName() {
		return "items";
	}

}
