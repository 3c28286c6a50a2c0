/*
 * Maps each record in the "row" array to a Reason with its id, name, description and external id.
 * Null or JSON-null records give null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IReasonParser;
import tv.caldalin.android.sdk.sdp.objects.Reason;

/**
 * Jackson-based implementation of {@link IReasonParser}.
 * 
 */
public class JacksonReasonParser extends JacksonListParser<Reason> implements IReasonParser {

  @Override
  protected Reason parseTree(JsonNode describe) {
    if(describe == null || describe.isNull()){
      return null;
    }
    
    final Reason reason = new Reason();
    // Keys use the Reason_ prefix with the capitalisation shown; a mismatch leaves the field at
    // whatever readLong or readText return for an absent key.
    reason.setId(readLong(describe, "Reason_ID"));
    reason.setName(readText(describe, "Reason_name"));
    reason.setDescription(readText(describe, "Reason_description"));
    reason.setExternalId(readText(describe, "Reason_externalId"));
    
    return reason;
  }

  @Override
  public String getMainField() {
    return "row";
  }

}
