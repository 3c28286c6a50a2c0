/*
 * Supplies the per-record mapping from JSON to Service for list parsers, covering state, pricing,
 * visibility, platform ids, network types, providers and parent; it leaves getMainField abstract,
 * so each concrete subclass names the field holding the records and JacksonListParser then feeds
 * each record to parseTree.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import tv.caldalin.android.sdk.sdp.internal.parsers.IListServicesParser;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

public abstract class JacksonListServicesParser extends JacksonListParser<Service> implements IListServicesParser {
    @Override
    protected Service parseTree(final JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }

        final Service element = new Service();
        element.setId(readLong(node, "id"));
        // UNSUPPORTED stays in place unless "type" exactly matches a ServiceType constant name,
        // since valueOf is case-sensitive.
        ServiceType type = ServiceType.UNSUPPORTED;
        try {
            type = ServiceType.valueOf(readText(node, "type"));
        } catch (Exception exc) {
            Log.e("parser", "unsupported service type: " + readText(node, "type"));
        }
        element.setServiceType(type);
        // Unlike the other integer fields, serviceState is read with an explicit default of 0.
        element.setServiceState(readInteger(node, "serviceState", 0));
        element.setName(readText(node, "name"));
        element.setDescription(readText(node, "description"));
        element.setMandatory(readBoolean(node, "mandatory"));
        element.setExternalId(readText(node, "externalId"));
        element.setPackageId(readLong(node, "packageId"));
        element.setAllowedPurchases(readInteger(node, "allowedPurchases"));
        element.setUnlimited(readBoolean(node, "unlimited"));
        element.setEndDate(readUnixTime(node, "endDate"));
        element.setOneTime(readBoolean(node, "oneTime"));
        element.setPrice(readDouble(node, "price"));
        element.setPortalId(readText(node, "portalId"));
        element.setLogo(readText(node, "logo"));
        element.setLogo2(readText(node, "logo2"));
        element.setCanBeSubscribedByUser(readBoolean(node, "canBeSubscribedByUser"));
        element.setInvisible(readBoolean(node, "isInvisible"));
        element.setTerminalType(readInteger(node, "terminalType"));
        element.setAccessByLock(readBoolean(node, "isAccessByLock"));
        element.setAppleId(readText(node, "appleId"));
        element.setAndroidId(readText(node, "androidId"));
        element.setUnsubscribePeriod(readInteger(node, "unsubscribePeriod"));
        element.setSubscribeMode(readInteger(node, "subscribeMode"));
        element.setBundledGrp(readText(node, "bundledGrp"));
        element.setShowIfInvisibleAndDepends(readBoolean(node, "showIfInvisibleAndDepends"));
        // Network types and providers are kept as whole id lists.
        element.setNetworkTypes(readIds(node, "networkTypes"));
        element.setProviders(readIds(node, "providers"));
        // Only the first id of "parent" is kept; a null or empty list leaves the parent unset, for
        // example [12, 40] sets parent 12.
        final List<Long> parent = readIds(node, "parent");
        if (parent != null && !parent.isEmpty()) {
            element.setParent(parent.get(0));
        }
        element.setNotConfirmed(readInteger(node, "notConfirmed"));
        element.setPromoService(readIntBoolean(node, "isPromoService"));
        return element;
    }
}
