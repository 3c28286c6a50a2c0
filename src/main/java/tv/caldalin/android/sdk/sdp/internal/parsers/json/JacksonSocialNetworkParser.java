/*
 * Maps each JSON node found under the rows key to a SocialNetwork holding an id, a name and an
 * external id. Iterating the list is left to the JacksonListParser base, and a null node becomes
 * null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.ISocialNetworkParser;
import tv.caldalin.android.sdk.sdp.objects.SocialNetwork;

public class JacksonSocialNetworkParser extends JacksonListParser<SocialNetwork> implements ISocialNetworkParser
{
	@Override
	protected SocialNetwork parseTree(JsonNode node)
	{
		if(node == null || node.isNull())
			return null;
		
		SocialNetwork socialNetwork = new SocialNetwork();
		socialNetwork.setId(readLong(node, "OttSNetwork_ID"));
		socialNetwork.setName(readText(node, "OttSNetwork_name"));
		socialNetwork.setExternalId(readText(node, "OttSNetwork_externalId"));

		return socialNetwork;
	}
	
	@Override
	public String getMainField() {
		return "rows";
	}
	
}
