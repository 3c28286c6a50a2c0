/*
 * Maps the single record under "rows" to a ServiceAccountStatus through JacksonSingleParser. It
 * copies the status id, name and external id, a reason, and two flags. A null or JSON-null record
 * gives null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IServiceAccountStatusParser;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountStatus;

/**
 * Jackson-based implementation of {@link IServiceAccountStatusParser}.
 * 
 */
public class JacksonServiceAccountStatusParser extends JacksonSingleParser<ServiceAccountStatus> implements IServiceAccountStatusParser {

  @Override
  protected ServiceAccountStatus parseTree(JsonNode describe) {
    if(describe == null || describe.isNull()){
      return null;
    }

    ServiceAccountStatus serviceAccountStatus = new ServiceAccountStatus();
    // The keys carry a status prefix that the setter names do not.
    serviceAccountStatus.setId(readLong(describe, "statusId"));
    serviceAccountStatus.setName(readText(describe, "statusName"));
    serviceAccountStatus.setExternalId(readText(describe, "statusExternalId"));
    serviceAccountStatus.setReason(readText(describe, "reason"));
    // po_changed, which feeds the product-offer-changed flag, and isOss are both read with
    // readIntBoolean.
    serviceAccountStatus.setProductOfferChanged(readIntBoolean(describe, "po_changed"));
    serviceAccountStatus.setOss(readIntBoolean(describe, "isOss"));
    
    return serviceAccountStatus;
  }
  
  @Override
  public String getMainField() {
    return "rows";
  }

}
