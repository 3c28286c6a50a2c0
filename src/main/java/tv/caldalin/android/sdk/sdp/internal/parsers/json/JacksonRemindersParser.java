/*
 * Parses reminder lists in two ways. parse buffers the whole stream into a string and walks it
 * with org.json. parseTree maps single records for the inherited Jackson list handling under
 * "rows". Both map cid to the channel id, id to the program id, and sdate through
 * DateUtils.parseSdpDateTime.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.caldalin.android.sdk.internal.utils.DateUtils;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.IRemindersParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Reminder;

/**
 * Jackson-based implementation of {@link IRemindersParser}.
 * 
 */
@Deprecated
public class JacksonRemindersParser extends JacksonListParser<Reminder> implements IRemindersParser {

  @SuppressWarnings("deprecation")
  @Override
  public List<Reminder> parse(InputStream is) throws ParserException, IOException {
    // The entire response is held in memory before any parsing starts.
    String jsonString = IOUtils.toString(is);
  
    List<Reminder> reminders = new ArrayList<Reminder>();
    
    try {
      JSONObject jsonObj = new JSONObject(jsonString);
      // A missing code key makes getInt throw, which ends as ParserException through the outer
      // catch.
      int code = Integer.valueOf(jsonObj.getInt("code"));
      if(code != 0) {
        String message = jsonObj.getString("message");
        // A non-zero code throws SdpException with only the message. Because this throw sits
        // inside the outer try, the catch below wraps it, so callers receive ParserException.
        throw new SdpException(message);
      }
      final JSONArray rows = jsonObj.getJSONArray("rows");
      for(int i = 0; i < rows.length(); i++) {
        // Each row has its own try, so a bad row is logged and dropped; three rows with one
        // malformed sdate give a list of two.
        try {  
          Reminder reminder = new Reminder();
          final JSONObject row = rows.getJSONObject(i);
          reminder.setChannelId(row.getLong("cid"));
          reminder.setProgramId(row.getLong("id"));
          reminder.setDate(DateUtils.parseSdpDateTime(row.getString("sdate")));
          reminders.add(reminder);
        } catch (Exception e) {
          Log.e("JsonBasicParser", e.toString());
        }
        
        
      }
    } catch (Exception e) {
      // Any failure outside the row loop, JSON syntax errors included, surfaces as
      // ParserException.
      throw new ParserException(e);
    }
    
    return reminders;
  }

  @Override
  protected Reminder parseTree(JsonNode describe) {
    if(describe == null || describe.isNull()){
      return null;
    }
    Reminder reminder = new Reminder();
    reminder.setChannelId(readLong(describe, "cid"));
    reminder.setProgramId(readLong(describe, "id"));
    // Here a date parse failure is logged and the reminder is still returned without a date,
    // whereas parse drops such a row.
    try {
      reminder.setDate(DateUtils.parseSdpDateTime(readText(describe, "sdate")));
    } catch (Exception e) {
      Log.e("JsonBasicParser", e.toString());
    }
    return reminder;
  }

  @Override
  public String getMainField() {
    return "rows";
  }

}
