/*
 * Builds one Promo per record in the "promo_list" array, copying its id, name, linked content id,
 * six logo slots, discr and linkedType. A null or JSON-null record gives null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IPromoParser;
import tv.caldalin.android.sdk.sdp.objects.Promo;

public class JacksonPromoParser extends JacksonListParser<Promo> implements IPromoParser {
  
  @Override
  protected Promo parseTree(JsonNode describe) {
    if(describe == null || describe.isNull()){
      return null;
    }
    
    Promo promo = new Promo();
    promo.setId(readLong(describe, "id"));
    promo.setName(readText(describe, "name"));
    // The short key c_id feeds contentId, so the key names here must match the response exactly.
    promo.setContentId(readLong(describe, "c_id"));
    promo.setLogo(readText(describe, "logo"));
    // logo through logo6 are read independently, so an absent slot gets whatever readText returns
    // for a missing key.
    promo.setLogo2(readText(describe, "logo2"));
    promo.setLogo3(readText(describe, "logo3"));
    promo.setLogo4(readText(describe, "logo4"));
    promo.setLogo5(readText(describe, "logo5"));
    promo.setLogo6(readText(describe, "logo6"));
    promo.setDiscr(readText(describe, "discr"));
    promo.setLinkedType(readText(describe, "linkedType"));
    return promo;
  }
  
  @Override
  public String getMainField() {
    return "promo_list";
  }

}
