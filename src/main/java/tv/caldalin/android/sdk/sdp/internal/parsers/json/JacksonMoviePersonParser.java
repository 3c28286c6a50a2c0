/*
 * Turns each record in the "mcPersons" array into an MCPerson with id, name, external id and
 * version. A Java null node gives null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IMoviePersonParser;
import tv.caldalin.android.sdk.sdp.objects.MCPerson;

public class JacksonMoviePersonParser extends JacksonListParser<MCPerson> implements IMoviePersonParser{

	@Override
	protected MCPerson parseTree(JsonNode jsonNode) {
		if (jsonNode == null)
			return null;

		MCPerson person = new MCPerson();

		person.setId(readLong(jsonNode, "id"));
		person.setName(readText(jsonNode, "name"));
		person.setExternalId(readText(jsonNode, "externalId"));
		person.setVersion(readLong(jsonNode, "version"));

		return person;
	}

	@Override
	public String getMainField() {
		return "mcPersons";
	}

}
