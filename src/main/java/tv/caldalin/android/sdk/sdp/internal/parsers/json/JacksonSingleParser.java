/*
 * Streams a JSON response object field by field and passes the value under the root key to the
 * subclass's parseTree. On the way it turns a nonzero status code into an SdpException and skips
 * message fields and unknown fields. Subclasses supply only the root key and the node-to-object
 * mapping.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;

/**
 *
 * Class for parsing REST responses returning a single object
 *
 * @param <T> Type result
 */

public abstract class JacksonSingleParser<T> extends JacksonBasicParser
{
	public T parse(InputStream is) throws ParserException, IOException, SdpException
	{
		return parse(is, getMainField());
	}
	
	
	
	public T parse(InputStream is, String root) throws ParserException, IOException, SdpException
	{
		T result = null;
		JsonParser jp = getParser(is);
		
		JsonToken token = jp.nextToken();
		if(token != JsonToken.START_OBJECT)
			throw new ParserException("Error: root should be object: quiting.");
		
		// Each pass starts on a field name, and the following nextToken moves onto its value, so
		// every branch must leave the parser at the end of that value.
		while((token = jp.nextToken()) != JsonToken.END_OBJECT)
		{
			String rowField = jp.getCurrentName();
			token = jp.nextToken();
			if(rowField.equals("@code") || rowField.equals("code"))
			{
				int code = readInteger(jp);
				
				if(code != 0)
				{
					String message = "";
					// The message is read only when it is the very next field after the code;
					// otherwise the exception carries an empty message.
					jp.nextToken();
					if("message".equals(jp.getCurrentName()) || "@message".equals(jp.getCurrentName()))
					{
						jp.nextToken();
						message = jp.getText();
					}
					throw new SdpException(code, message);
					
				}
				
				continue;
			}
			
			if(rowField.equals("@message") || rowField.equals("message"))
			{
				jp.skipChildren();
				continue;
			}
			
			if(rowField.equals(root))
			{
				if(token == JsonToken.START_ARRAY)
				{
					// only the last element of an array is kept
					while(jp.nextToken() != JsonToken.END_ARRAY)
						result = parseTree(jp.readValueAsTree());
				}
				else if(token == JsonToken.START_OBJECT)
				{
					// Stepping past the opening brace first means an empty object leaves the
					// result null.
					if(jp.nextToken() != JsonToken.END_OBJECT)
						result = parseTree(jp.readValueAsTree());
				}
				else
				{
					Log.w("JsonBasicParser", "Error: records should be an array or object: skipping.");
					jp.skipChildren();
				}
				
				continue;
			}
			
			Log.w("JsonBasicParser", "Unprocessed property: " + rowField);
			jp.skipChildren();
		}
		
		return result;
	}
	
	public abstract String getMainField();
	
	protected abstract T parseTree(JsonNode node);
	
}
