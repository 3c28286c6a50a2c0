/*
 * Turns each record under the "row" key into a Dictionary holding a program genre's id and name,
 * and gives null for a null or JSON-null record.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IProgramGenreParser;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class JacksonProgramGenreParser extends
    JacksonListParser<Dictionary> implements
    IProgramGenreParser {

  @Override
  protected Dictionary parseTree(JsonNode describe) {
    if(describe == null || describe.isNull()){
      return null;
    }

    Dictionary genre = new Dictionary();
    // Keys carry the ProgramGenre_ prefix and must match the response exactly, case included.
    genre.setId(readLong(describe, "ProgramGenre_ID"));
    genre.setName(readText(describe, "ProgramGenre_name"));
    
    return genre;
  }
  
  @Override
  public String getMainField() {
    return "row";
  }

}
