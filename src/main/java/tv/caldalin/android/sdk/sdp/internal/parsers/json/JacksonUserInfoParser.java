/*
 * Reads one UserInfo with seven text fields from the value under the rows key, using the
 * single-object stream loop of JacksonSingleParser.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IUserInfoParser;
import tv.caldalin.android.sdk.sdp.objects.UserInfo;

public class JacksonUserInfoParser extends JacksonSingleParser<UserInfo> implements IUserInfoParser
{
	@Override
	protected UserInfo parseTree(JsonNode node)
	{
		if(node == null || node.isNull())
			return null;
		
		UserInfo userInfo = new UserInfo();
		userInfo.setSurname(readText(node, "surname"));
		userInfo.setName(readText(node, "name"));
		userInfo.setMiddleName(readText(node, "middleName"));
		userInfo.setSex(readText(node, "sex"));
		userInfo.setBirthday(readText(node, "birthday"));
		userInfo.setPhoneNumber(readText(node, "phoneNumber"));
		userInfo.setAddress(readText(node, "address"));
		return userInfo;
	}

	@Override
	public String getMainField() {
		// If rows holds an array, the base loop keeps only the result for its last element.
		return "rows";
	}
	
}
