/*
 * Builds one ServiceAccount from the single-record response handled by JacksonSingleParser, with
 * "rows" as the main field. It copies account numbers and state, location ids, a parsed datetime
 * and a raw unixtime, session and product data, and terminal and network details. It also sets
 * several flags.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.ParseException;

import tv.caldalin.android.sdk.internal.utils.DateUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IServiceAccountParser;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

/**
 * Jackson-based implementation of {@link IServiceAccountParser}.
 * 
 */
public class JacksonServiceAccountParser extends JacksonSingleParser<ServiceAccount> implements IServiceAccountParser {
  
  @Override
  protected ServiceAccount parseTree(JsonNode describe) {
  // A null or JSON-null record returns null before any field is read.
  if(describe == null || describe.isNull()){
    return null;
  }
  
    ServiceAccount serviceAccount = new ServiceAccount();
    serviceAccount.setServiceAccountNumber(readText(describe, "serviceAccountNumber"));
    serviceAccount.setSecondaryServiceAccountNumber(readText(describe, "secondaryServiceAccountNumber"));
    // The state text is turned into ServiceAccountState through fromString.
    serviceAccount.setServiceAccountState(ServiceAccountState.fromString(readText(describe, "state")));
    serviceAccount.setLocationId(readLong(describe, "locationId"));
    // A datetime that parseSdpDateTime rejects with ParseException is swallowed, which leaves the
    // datetime unset while the remaining fields are still filled.
    try {
      serviceAccount.setDatetime(DateUtils.parseSdpDateTime(readText(describe, "datetime")));
    } catch (ParseException e) {

    }
    serviceAccount.setActivationNumber(readText(describe, "activationNumber"));
    serviceAccount.setPin(readText(describe, "pin"));
    // backend_version uses snake case, unlike the camelCase keys around it.
    serviceAccount.setBackendVersion(readText(describe, "backend_version"));
    serviceAccount.setSessionId(readText(describe, "sessionId"));
    serviceAccount.setProductOfferId(readLong(describe, "productOfferId"));
    serviceAccount.setProviderId(readLong(describe, "providerId"));
    serviceAccount.setTerminalType(readText(describe, "terminalType"));
    serviceAccount.setResourceId(readText(describe, "resourceId"));
    // multiroom uses readBoolean, whereas isOss, isHomeGroup and isOfferConfirmed use
    // readIntBoolean; keep each key with its reader.
    serviceAccount.setMultiroom(readBoolean(describe, "multiroom"));
    serviceAccount.setNotificationLocationId(readLong(describe, "notificationLocationId"));
    serviceAccount.setOss(readIntBoolean(describe, "isOss"));
    serviceAccount.setZabavaLogin(readText(describe, "zabavaLogin"));
    serviceAccount.setNetLogIP(readText(describe, "netLogIP"));
    serviceAccount.setNetLogPort(readInteger(describe, "netLogPort"));
    serviceAccount.setHomeGroup(readIntBoolean(describe, "isHomeGroup"));
    serviceAccount.setAccountType(readText(describe, "accountType"));
    serviceAccount.setOfferConfirmed(readIntBoolean(describe, "isOfferConfirmed"));
    serviceAccount.setReason(readText(describe, "reason"));
    // unixtime is read as a raw long, separately from the parsed datetime above.
    serviceAccount.setUnixtime(readLong(describe, "unixtime"));
    serviceAccount.setNetworkTypeId(readLong(describe, "networkTypeId"));
    return serviceAccount;
  }

  @Override
  public String getMainField() {
    return "rows";
  }

}
