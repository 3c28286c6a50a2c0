/*
 * Converts each record in the "rows" array into a Purchase. It maps the date, ids, donee fields,
 * price and payment id, and turns the su_discr and s_discr codes into PurchaseType and ServiceType
 * enums.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IPurchasesParser;
import tv.caldalin.android.sdk.sdp.objects.Purchase;
import tv.caldalin.android.sdk.sdp.objects.PurchaseType;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

/**
 * Jackson-based implementation of {@link IPurchasesParser}.
 * 
 * 
 */
public class JacksonPurchasesParser extends JacksonListParser<Purchase> implements IPurchasesParser {

  @Override
  protected Purchase parseTree(JsonNode describe) {
    if(describe == null || describe.isNull()){
      return null;
    }
    Purchase purchase = new Purchase();
    purchase.setDate(readUnixTime(describe, "unixDate"));
    // su_id becomes the purchase id, while c_id and s_id give the content and content type ids.
    purchase.setId(readLong(describe, "su_id"));
    purchase.setContentId(readLong(describe, "c_id"));
    purchase.setDescription(readText(describe, "dsc"));
    // UNSUPPORTED is the fallback. Enum.valueOf throws for a name with no matching constant and
    // for null, and the catch keeps this default so an unknown type does not lose the whole
    // record.
    PurchaseType purchaseType = PurchaseType.UNSUPPORTED;
    try {
      // Matching against constant names is exact and case-sensitive, so a su_discr that differs
      // only in case ends as UNSUPPORTED.
      purchaseType = PurchaseType.valueOf(readText(describe, "su_discr"));
    } catch (Exception e) {
      Log.e("parser", "unsupported purchase type: " + readText(describe, "type"));
    }
    purchase.setType(purchaseType);
    purchase.setDoneeAccount(readText(describe, "doneeAccount"));
    purchase.setDoneeProfileId(readLong(describe, "doneeProfile"));
    purchase.setContentTypeId(readLong(describe, "s_id"));
    // The service type uses the same fallback pattern, read from s_discr.
    ServiceType serviceType = ServiceType.UNSUPPORTED;
    try {
      serviceType = ServiceType.valueOf(readText(describe, "s_discr"));
    } catch (Exception e) {
      Log.e("parser", "unsupported service type: " + readText(describe, "type"));
    }
    purchase.setServiceType(serviceType);
    purchase.setPrice(readLong(describe, "price"));
    purchase.setPaymentId(readLong(describe, "paymentId"));
    
    return purchase;
  }

  @Override
  public String getMainField() {
    return "rows";
  }

}
