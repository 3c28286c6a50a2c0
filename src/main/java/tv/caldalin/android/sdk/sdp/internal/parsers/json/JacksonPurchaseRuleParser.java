/*
 * Maps each record in the "row" array to a PurchaseRule. It copies the content usage rule id, name
 * and external id, the asset type ids, the default flag, duration, price and package id. A null or
 * JSON-null record yields null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IPurchaseRulesParser;
import tv.caldalin.android.sdk.sdp.objects.PurchaseRule;

/**
 * Jackson-based implementation of {@link IPurchaseRulesParser}.
 * 
 * 
 */
public class JacksonPurchaseRuleParser extends JacksonListParser<PurchaseRule> implements IPurchaseRulesParser {
  
  @Override
  protected PurchaseRule parseTree(JsonNode describe) {
    if(describe == null || describe.isNull()){
      return null;
    }
    PurchaseRule price = new PurchaseRule();
    price.setId(readLong(describe, "id"));
    price.setContentUsageRuleId(readLong(describe, "cur_id"));
    // Most keys carry the cur_ prefix while id and packageId do not, and the rule's name comes
    // from cur_name.
    price.setName(readText(describe, "cur_name"));
    price.setContentUsageRuleExternalId(readText(describe, "cur_externalId"));
    price.setAssetTypeId(readInteger(describe, "cur_assetType"));
    // cur_assetTypeExt is read as an integer, although cur_externalId next to it is read as text.
    price.setAssetTypeExternalId(readInteger(describe, "cur_assetTypeExt"));
    price.setDefault(readIntBoolean(describe, "cur_default"));
    price.setDuration(readInteger(describe, "cur_duration"));
    // cur_price is read with readInteger, so the price stays an integer in whatever unit the
    // response uses.
    price.setPrice(readInteger(describe, "cur_price"));
    price.setPackageId(readInteger(describe, "packageId"));
    
    return price;
  }

  @Override
  public String getMainField() {
    return "row";
  }

}
