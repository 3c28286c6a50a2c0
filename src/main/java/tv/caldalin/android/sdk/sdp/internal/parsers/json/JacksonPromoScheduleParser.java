/*
 * Builds PromoSchedule objects from records in the "promo_schedule" array. Each object gets an id
 * and name, start and end times read with readUnixTime, an optional duration and second offsets,
 * and lists of promo ids, product offer ids and device type names.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IPromoScheduleParser;
import tv.caldalin.android.sdk.sdp.objects.PromoSchedule;

/**
 * Jackson-based implementation of {@link IPromoScheduleParser}.
 * 
 */
public class JacksonPromoScheduleParser extends JacksonListParser<PromoSchedule> implements IPromoScheduleParser {
  
  @Override
  protected PromoSchedule parseTree(JsonNode describe) {
    if(describe == null || describe.isNull()){
      return null;
    }
    
    PromoSchedule promo = new PromoSchedule();
    promo.setId(readLong(describe, "id"));
    promo.setName(readText(describe, "name"));
    promo.setStartDate(readUnixTime(describe, "startDate"));
    promo.setEndDate(readUnixTime(describe, "endDate"));
    // Each integer read has its own try, so an exception on any one of duration, from_sec or
    // to_sec leaves only that field unset and the rest of the record is still built.
    try {
      promo.setDuration(readInteger(describe, "duration"));
    } catch (Exception e) {}
    try {
      promo.setFromSec(readInteger(describe, "from_sec"));
    } catch (Exception e) {}
    try {
      promo.setToSec(readInteger(describe, "to_sec"));
    } catch (Exception e) {}
    // promos and p_offers are read as id lists, while res_specs is read as a list of names that
    // become the device types.
    promo.setPromoIds(readIds(describe, "promos"));
    promo.setProductOffersIds(readIds(describe, "p_offers"));
    promo.setDeviceTypes(readNames(describe, "res_specs"));
    return promo;
  }

  @Override
  public String getMainField() {
    return "promo_schedule";
  }

}
