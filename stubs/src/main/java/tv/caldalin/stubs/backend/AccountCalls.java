// Part of the OTT backend stand-in (not the real backend; see BackendStub): account services, subscriptions, balance and purchases.
package tv.caldalin.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.stubs.backend.Call.Refusal;

/** The account's services and offer, subscriptions, balance, tariff change and purchase history. */
final class AccountCalls {

    /** Network types every service of this stand-in is sold for; accounts carry one of them. */
    private static final long[] NETWORK_TYPES = {1, 2};

    private final Store s;

    AccountCalls(BackendStub stub, Store store) {
        s = store;
        stub.route("sdp", "ServiceAccount/list_services", this::accountServices);
        stub.route("sc", "ProductOffer/list_services_terminal", this::offerServices);
        stub.route("sdp", "ServiceAccount/web_subscribe", this::subscribe);
        stub.route("sdp", "ServiceAccount/get_billing_info", this::billingInfo);
        stub.route("sdp", "ServiceAccount/productOfferAllowedList", this::offers);
        stub.route("sdp", "ServiceAccount/setProductRequest", this::changeOffer);
        stub.route("sdp", "ServiceAccount/promisedPayment", this::promisedPayment);
        stub.route("sdp", "ServiceUsage/list_purchase", this::purchases);
    }

    /** The wire form of a service; state 1 with the end of the subscription for the account's own services. */
    private ObjectNode service(ObjectNode offer, ObjectNode svc, int state, long end) {
        ObjectNode o = Call.object();
        o.put("id", svc.get("id").asLong());
        o.put("type", svc.get("type").asText());
        o.put("serviceState", state);
        o.put("name", svc.get("name").asText());
        o.put("description", svc.path("description").asText(""));
        o.put("mandatory", Store.mandatoryIn(offer, svc));
        o.put("externalId", svc.path("externalId").asText("service" + svc.get("id").asLong()));
        o.put("packageId", svc.path("packageId").asLong(svc.get("id").asLong()));
        o.put("allowedPurchases", 0);
        o.put("unlimited", false);
        o.put("endDate", end / 1000);
        o.put("oneTime", false);
        o.put("price", svc.get("price").asDouble());
        o.put("portalId", "");
        o.putNull("logo");
        o.putNull("logo2");
        o.put("canBeSubscribedByUser", svc.path("subscribable").asBoolean());
        o.put("isInvisible", false);
        o.put("terminalType", 1);
        o.put("isAccessByLock", false);
        o.putNull("appleId");
        o.put("androidId", svc.path("androidId").asText(null));
        o.put("unsubscribePeriod", 0);
        o.put("subscribeMode", 0);
        o.putNull("bundledGrp");
        o.put("showIfInvisibleAndDepends", false);
        ArrayNode networks = o.putArray("networkTypes");
        for (long n : NETWORK_TYPES) {
            networks.add(n);
        }
        o.set("providers", svc.has("providers") ? svc.get("providers") : Call.array());
        o.putArray("parent");
        o.put("notConfirmed", 0);
        o.put("isPromoService", 0);
        return o;
    }

    /** Services the account holds: its live subscriptions, and what its offer includes for everyone. */
    private JsonNode accountServices(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        ObjectNode offer = s.offer(account.get("offer").asLong());
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode svc : s.usableServices(account)) {
            ObjectNode sub = Store.subscription(account, svc.get("id").asLong());
            rows.add(service(offer, svc, 1, sub != null ? sub.get("end").asLong() : Store.now() + 365 * Store.DAY));
        }
        return Call.ok("services", Call.array().addAll(rows));
    }

    /**
     * What the offer sells, as the catalogue shows it to every terminal (not subscribed: state 0).
     * The simple cache names the list after its records ("service"), the account call after the whole ("services").
     */
    private JsonNode offerServices(Call c) {
        ObjectNode offer = s.offer(c.num("productOfferId"));
        ArrayNode rows = Call.array();
        for (ObjectNode svc : s.offerServices(offer)) {
            rows.add(service(offer, svc, 0, 0));
        }
        return Call.ok("service", rows);
    }

    /**
     * Subscribes (charging the service's price) or unsubscribes a service of the account's offer.
     * A purchase in the app store comes in steps (transactionType): "prepare" when it starts and
     * "cancel" when it fails, which change nothing, and "finish", which the app sends for balance
     * payments too: every subscription made with it is charged to the balance.
     */
    private JsonNode subscribe(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        ObjectNode offer = s.offer(account.get("offer").asLong());
        long id = c.num("serviceSpecId");
        ObjectNode svc = s.service(id);
        if (!Store.contains(offer.get("services"), id)) {
            throw new Refusal(Store.BAD_REQUEST, svc.get("name").asText() + " is not sold with the offer " + offer.get("name").asText());
        }
        if ("cancel".equals(c.p("transactionType"))) {
            return Call.ok();
        }
        if ("prepare".equals(c.p("transactionType"))) {
            if (!svc.path("subscribable").asBoolean()) {
                throw new Refusal(Store.BAD_REQUEST, svc.get("name").asText() + " can't be subscribed");
            }
            return Call.ok();
        }
        ObjectNode sub = Store.subscription(account, id);
        if ("false".equals(c.p("isSubscribe"))) {
            if (sub == null) {
                throw new Refusal(Store.SUBSCRIPTION_NOT_FOUND, "no subscription to " + svc.get("name").asText());
            }
            sub.put("end", Store.now());
            return Call.ok();
        }
        if (sub != null || Store.mandatoryIn(offer, svc)) {
            return Call.ok();
        }
        if (!svc.path("subscribable").asBoolean()) {
            throw new Refusal(Store.BAD_REQUEST, svc.get("name").asText() + " can't be subscribed");
        }
        long now = Store.now();
        s.charge(account, svc.get("price").asLong(),
                s.purchase(now, id, svc.get("name").asText(), "SUBSCRIPTIONSERVICEUSAGE", svc, svc.get("price").asLong()));
        ObjectNode added = account.withArray("subscriptions").addObject();
        added.put("service", id);
        added.put("end", now + svc.path("days").asLong(31) * Store.DAY);
        return Call.ok();
    }

    private JsonNode billingInfo(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        ObjectNode r = Call.object();
        r.put("name", account.get("name").asText());
        r.put("start_account", account.get("created").asLong() / 1000);
        r.put("balance", account.get("balance").asLong());
        r.put("tariff_name", s.offer(account.get("offer").asLong()).get("name").asText());
        r.put("balance_message", account.path("promised").asBoolean() ? "A promised payment is in use" : "");
        return Call.ok("rows", r);
    }

    private JsonNode offers(Call c) {
        s.account(c.need("serviceAccountNumber"));
        ArrayNode rows = Call.array();
        for (ObjectNode o : s.offers.values()) {
            ObjectNode row = rows.addObject();
            row.put("internalId", o.get("id").asLong());
            row.put("name", o.get("name").asText());
            row.put("description", o.get("description").asText());
            row.put("price", o.get("price").asLong());
            row.put("message", "");
        }
        return Call.ok("rows", rows);
    }

    /**
     * Moves the account to another offer, charging its price. Subscriptions to services the new
     * offer does not sell end; each device learns of the change from its next status call.
     */
    private JsonNode changeOffer(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        ObjectNode offer = s.offer(c.num("internalId"));
        if (offer.get("id").asLong() == account.get("offer").asLong()) {
            return Call.ok();
        }
        s.charge(account, offer.get("price").asLong(),
                s.purchase(Store.now(), offer.get("id").asLong(), offer.get("name").asText(), "PRODUCTOFFERCHANGE", null, offer.get("price").asLong()));
        account.put("offer", offer.get("id").asLong());
        for (JsonNode sub : account.withArray("subscriptions")) {
            if (!Store.contains(offer.get("services"), sub.get("service").asLong())) {
                ((ObjectNode) sub).put("end", Store.now());
            }
        }
        for (JsonNode d : account.withArray("devices")) {
            ((ObjectNode) d).put("offerChanged", true);
        }
        return Call.ok();
    }

    /** Credits the sum once, until the account is topped up for real (which this stand-in never sees). */
    private JsonNode promisedPayment(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        long sum = c.num("sum");
        if (sum <= 0) {
            throw new Refusal(Store.BAD_REQUEST, "the sum must be positive");
        }
        if (account.path("promised").asBoolean()) {
            throw new Refusal(Store.BAD_REQUEST, "a promised payment is already in use");
        }
        account.put("balance", account.get("balance").asLong() + sum);
        account.put("promised", true);
        return Call.ok();
    }

    private JsonNode purchases(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        return Call.ok("rows", account.withArray("history").deepCopy());
    }
}
