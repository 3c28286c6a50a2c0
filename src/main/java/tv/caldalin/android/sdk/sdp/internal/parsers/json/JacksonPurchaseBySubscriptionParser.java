/*
 * Streams a purchase response with a Jackson token parser and returns one Integer purchase id. The
 * root must be an object. A non-zero code raises SdpException together with any message that
 * follows it. The array under the main field ("row" by default) is walked, and every other
 * property is logged and skipped.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.IPurchaseBySubscriptionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;

/**
 * Jackson-based implementation of {@link IPurchaseBySubscriptionParser}.
 * 
 */
public class JacksonPurchaseBySubscriptionParser extends JacksonBasicParser implements IPurchaseBySubscriptionParser {

  @Override
  public Integer parse(InputStream is) throws ParserException, IOException, SdpException {
    return parse(is, "row");
  }
  
  public Integer parse(InputStream is, String mainField) throws ParserException, IOException, SdpException {

    JsonParser parser = getParser(is);

    // Anything other than an object at the root is rejected before any field is read.
    if (parser.nextToken() != JsonToken.START_OBJECT) {
      throw new ParserException("Error: root should be object: quiting.");
    }

    // Stays null if the main field is absent or its array is empty.
    Integer purchaseId = null;

    while (parser.nextToken() != JsonToken.END_OBJECT) {

      String name = parser.getCurrentName();
      // This advance moves onto the property's value, so type says what the value is and the
      // branches below read or skip it from that position.
      JsonToken type = parser.nextToken();
      if (name.equals("@code") || name.equals("code")) {
        int code = readInteger(parser);
        // A code of 0 means success and parsing goes on. For example, code 5 followed by message
        // "x" throws SdpException(5, "x"). If the next property is not a message, the exception
        // carries an empty string.
        if(code != 0) {
          String message = "";
          // the message is expected to follow the code directly
          parser.nextToken();
          String messageName = parser.getCurrentName();
          if(("@message".equals(messageName) || "message".equals(messageName))) {
            parser.nextToken();
            message = parser.getText();
          }
          throw new SdpException(code, message);
        }
        continue;
      } else if (name.equals("message") || name.equals("@message")) {
        // A message beside a zero code is ignored, and being a scalar it needs no skipping.
        continue;
      } else if (name.equals(mainField)) {
        if (type == JsonToken.START_ARRAY) {
          while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Each element overwrites purchaseId, so [11, 12] returns 12, the last entry.
            purchaseId = readInteger(parser);
          }
        } else {
          Log.w("JsonBasicParser", "Error: records should be an array: skipping.");
          // A non-array value is skipped whole so that the loop resumes at the next property name.
          parser.skipChildren();
        }
      } else {
        Log.w("JsonBasicParser", "Unprocessed property: " + name);
        parser.skipChildren();
      }
    }
    return purchaseId;
  }

}
