// Part of the OTT backend stand-in (not the real backend; see BackendStub): device authorization, linking and session checks.
package tv.caldalin.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.caldalin.stubs.backend.Call.Refusal;

/** Device authorization, linking devices to accounts, the account status and the session check. */
final class AuthCalls {

    /** Account states; the status id the app is sent is the place in this list. */
    private static final List<String> STATES = Arrays.asList("ACTIVE", "BLOCKED", "FULLBLOCKED", "NOT ACTIVE", "SELFBLOCKED", "DELETED", "CLOSED");
    /** Codes the login-by-code screen tells apart: unknown code, account not active, device limit. */
    private static final int CODE_UNKNOWN = 10102;
    private static final int CODE_ACCOUNT_INACTIVE = 10103;
    private static final int CODE_DEVICE_LIMIT = 10104;

    private final Store s;

    AuthCalls(BackendStub stub, Store store) {
        s = store;
        stub.route("sdp", "ott/get_network_config", this::networkConfig);
        stub.route("sdp", "ott/ott_authorize", this::authorize);
        stub.route("sdp", "ServiceAccount/get_status", this::status);
        stub.route("sdp", "ott/link_to_group", this::linkToGroup);
        stub.route("sdp", "ServiceAccountExtended/link_ipad", this::linkByCode);
        stub.route("sdp", "ServiceAccount/checkSession", this::checkSession);
        stub.route("sdp", "ott/delete_uid", this::deleteUid);
        stub.route("sdp", "ott/list_group_devices", this::devices);
        stub.route("sdp", "ott/unlink_from_group", this::unlink);
        stub.route("sdp", "ott/update_token", this::updateToken);
    }

    /** Every later call goes to the frontend named here: this server, as the client reached it. */
    private JsonNode networkConfig(Call c) {
        c.need("uid");
        ObjectNode data = Call.object();
        data.putArray("frontend").add(c.base());
        data.putArray("proxy");
        data.put("deviceType", "ANDROID");
        data.put("homeMrf", "local");
        data.put("curMrf", "local");
        return Call.ok("data", data);
    }

    private JsonNode authorize(Call c) {
        String uid = c.need("uid");
        long now = Store.now();
        ObjectNode r = Call.object();
        ObjectNode account = s.accountOf(uid);
        r.put("state", account == null ? "NOTFOUND" : account.get("state").asText());
        r.put("datetime", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ROOT).format(new Date(now)));
        r.put("unixtime", now / 1000);
        r.put("resourceId", uid.toUpperCase());
        if (account == null) {
            return Call.ok("rows", r);
        }
        ObjectNode device = s.device(account, uid);
        if (c.has("terminalName")) {
            device.put("terminalName", c.p("terminalName"));
        }
        if (c.has("deviceType")) {
            device.put("deviceType", c.p("deviceType"));
        }
        String sessionId = "S" + s.nextId();
        device.put("sessionId", sessionId);
        r.put("serviceAccountNumber", account.get("san").asText());
        r.put("secondaryServiceAccountNumber", "");
        r.put("locationId", account.get("location").asLong());
        r.put("notificationLocationId", account.get("location").asLong());
        r.put("activationNumber", account.get("login").asText());
        r.put("pin", "");
        r.put("backend_version", "stand-in");
        r.put("sessionId", sessionId);
        r.put("productOfferId", account.get("offer").asLong());
        r.put("providerId", 1);
        r.put("terminalType", "OTT_" + device.get("deviceType").asText());
        r.put("multiroom", account.path("multiroom").asBoolean());
        r.put("isOss", 0);
        r.putNull("zabavaLogin");
        r.put("netLogIP", "");
        r.putNull("netLogPort");
        r.put("isHomeGroup", 0);
        r.put("accountType", "OTT");
        r.put("isOfferConfirmed", 1);
        r.set("reason", account.get("reason"));
        r.put("networkTypeId", account.get("networkType").asLong());
        return Call.ok("rows", r);
    }

    /** The device's account status; po_changed tells the device once that the account's offer changed. */
    private JsonNode status(Call c) {
        String uid = c.need("mac-address");
        ObjectNode account = s.accountOf(uid);
        ObjectNode r = Call.object();
        String state = account == null ? "NOTFOUND" : account.get("state").asText();
        r.put("statusId", STATES.indexOf(state) + 1);
        r.put("statusName", state.charAt(0) + state.substring(1).toLowerCase());
        r.put("statusExternalId", state);
        r.set("reason", account == null ? null : account.get("reason"));
        boolean offerChanged = false;
        if (account != null) {
            ObjectNode device = s.device(account, uid);
            offerChanged = device.path("offerChanged").asBoolean();
            device.put("offerChanged", false);
        }
        r.put("po_changed", offerChanged ? 1 : 0);
        r.put("isOss", 0);
        return Call.ok("rows", r);
    }

    /** Links the device to the account whose login and password the user typed. */
    private JsonNode linkToGroup(Call c) {
        String uid = c.need("uid");
        String login = c.need("activationNumber");
        ObjectNode account = s.accountByLogin(login);
        if (account == null) {
            throw new Refusal(Store.LOGIN_NOT_FOUND, "no account with login " + login);
        }
        if (!account.get("password").asText().equals(c.p("pin"))) {
            throw new Refusal(Store.WRONG_PASSWORD, "wrong password");
        }
        ObjectNode owner = s.accountOf(uid);
        if (owner == account) {
            return Call.ok();
        }
        if (owner != null) {
            throw new Refusal(Store.UID_ALREADY_REGISTERED, "device " + uid + " is linked to another account");
        }
        if (account.withArray("devices").size() >= account.get("maxDevices").asInt()) {
            throw new Refusal(Store.DEVICE_LIMIT, "the account has its maximum of devices");
        }
        s.link(account, uid, c.p("deviceType"));
        return Call.ok();
    }

    /** Links the device to the account that owns the code (the account's link code), from any account it was in. */
    private JsonNode linkByCode(Call c) {
        String uid = c.need("uid");
        String code = c.need("password");
        ObjectNode account = null;
        for (ObjectNode a : s.accounts) {
            if (code.equals(a.path("linkCode").asText())) {
                account = a;
            }
        }
        if (account == null) {
            throw new Refusal(CODE_UNKNOWN, "unknown code");
        }
        if (!account.get("state").asText().equals("ACTIVE")) {
            throw new Refusal(CODE_ACCOUNT_INACTIVE, "the account is " + account.get("state").asText());
        }
        ObjectNode owner = s.accountOf(uid);
        if (owner == account) {
            return Call.ok();
        }
        if (account.withArray("devices").size() >= account.get("maxDevices").asInt()) {
            throw new Refusal(CODE_DEVICE_LIMIT, "the account has its maximum of devices");
        }
        if (owner != null) {
            // the app offers the code to a device signed in to an account: it moves to the code's account
            s.unlink(owner, s.device(owner, uid));
        }
        s.link(account, uid, null);
        return Call.ok();
    }

    /**
     * A playing device checks in every pingMinutes. A device that has checked in within that time
     * (and a minute's grace) holds a session; a new device is refused while the account's
     * maxSessions are held by others. maxSessions 0 means no limit, answered as 0 (stop checking).
     */
    private JsonNode checkSession(Call c) {
        String rid = c.need("uid").toUpperCase();
        ObjectNode account = s.linkedAccount(rid);
        int limit = account.get("maxSessions").asInt();
        ArrayNode rows = Call.array();
        if (limit == 0) {
            return Call.ok("rows", rows.add(0));
        }
        long minutes = account.get("pingMinutes").asLong();
        long now = Store.now();
        Map<String, Long> held = s.sessions.computeIfAbsent(account.get("san").asText(), k -> new HashMap<>());
        held.values().removeIf(last -> now - last > (minutes + 1) * 60_000L);
        if (!held.containsKey(rid) && held.size() >= limit) {
            throw new Refusal(Store.CONNECTION_LIMIT, "connection limit of " + limit + " reached");
        }
        held.put(rid, now);
        return Call.ok("rows", rows.add(minutes));
    }

    /** Logs this device out: it is no longer linked, so it authorizes as NOTFOUND. */
    private JsonNode deleteUid(Call c) {
        String uid = c.need("uid");
        ObjectNode account = s.linkedAccount(uid);
        s.unlink(account, s.device(account, uid));
        return Call.ok();
    }

    private JsonNode devices(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        ArrayNode rows = Call.array();
        for (JsonNode d : account.withArray("devices")) {
            ObjectNode row = rows.addObject();
            row.put("ID", d.get("id").asLong());
            row.put("UID", d.get("uid").asText());
            row.put("terminalName", d.get("terminalName").asText());
            row.put("deviceType", d.get("deviceType").asText());
            row.put("isTrustedDevice", 0);
        }
        return Call.ok("rows", rows);
    }

    private JsonNode unlink(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        long id = c.num("ID");
        for (JsonNode d : account.withArray("devices")) {
            if (d.get("id").asLong() == id) {
                s.unlink(account, (ObjectNode) d);
                return Call.ok();
            }
        }
        throw new Refusal(Store.BAD_REQUEST, "the account has no device " + id);
    }

    /** Keeps the push token the app sends for this device (again after a change of server). */
    private JsonNode updateToken(Call c) {
        String uid = c.need("uid");
        ObjectNode account = s.linkedAccount(uid);
        s.device(account, uid).put("pushToken", c.p("token"));
        return Call.ok();
    }
}
