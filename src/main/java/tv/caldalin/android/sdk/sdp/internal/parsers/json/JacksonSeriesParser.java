/*
 * Builds a Series for each record in the "series_list" array. It copies descriptive text, five
 * logo slots, access level, the recommended flag, the date range, three ratings, id lists, assets,
 * audio PIDs, the sort key and the UTC time restriction bounds.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.ISeriesParser;
import tv.caldalin.android.sdk.sdp.objects.Series;

/**
 * Jackson-based implementation of {@link ISeriesParser}.
 * 
 * 
 */
public class JacksonSeriesParser extends JacksonListParser<Series> implements ISeriesParser {
  
  @Override
  protected Series parseTree(JsonNode describe) {
    if(describe == null || describe.isNull()){
      return null;
    }
    Series series = new Series();
    series.setId(readLong(describe, "id"));
    series.setName(readText(describe, "name"));
    series.setYear(readText(describe, "year"));
    series.setActors(readText(describe, "actors"));
    series.setDirector(readText(describe, "director"));
    series.setDescription(readText(describe, "description"));
    series.setProducer(readText(describe, "producer"));
    series.setAgeLevel(readLong(describe, "ageLevel"));
    series.setNewDays(readInteger(describe, "newDays"));
    series.setCountry(readText(describe, "country"));
    series.setLogo(readText(describe, "logo"));
    series.setLogo2(readText(describe, "logo2"));
    series.setLogo3(readText(describe, "logo3"));
    series.setLogo4(readText(describe, "logo4"));
    series.setLogo5(readText(describe, "logo5"));
    // Several keys are abbreviated: al feeds the access level id, ir the recommended flag, sDate
    // and eDate the date range, and imdbR and kinopR the matching ratings.
    series.setAccessLevelId(readLong(describe, "al"));
    series.setRecommended(readIntBoolean(describe, "ir"));
    series.setStartDate(readUnixTime(describe, "sDate"));
    series.setEndDate(readUnixTime(describe, "eDate"));
    // All three ratings are read as floats.
    series.setRating(readFloat(describe, "rating"));
    series.setImdbRating(readFloat(describe, "imdbR"));
    series.setKinopoiskRating(readFloat(describe, "kinopR"));
    series.setAndroidId(readText(describe, "androidId"));
    series.setPackages(readIds(describe, "packages"));
    series.setGenres(readIds(describe, "genres"));
    series.setBundles(readIds(describe, "bundles"));
    // Unlike the lines around it, the assets are not passed to a setter: readAssets receives the
    // Series and the record directly.
    readAssets(series, describe, "assets");
    series.setAudioPIDs(readIds(describe, "audioPIDs"));
    // orderNumber becomes the sort key.
    series.setSortKey(readInteger(describe, "orderNumber"));
    // The restriction bounds are read as long values from keys whose names say UTC seconds.
    series.setStartTimeRestrictUTCsec(readLong(describe, "startTimeRestrictUTCsec"));
    series.setEndTimeRestrictUTCsec(readLong(describe, "endTimeRestrictUTCsec"));
    
    return series;
  }
  
  @Override
  public String getMainField() {
    return "series_list";
  }

}
