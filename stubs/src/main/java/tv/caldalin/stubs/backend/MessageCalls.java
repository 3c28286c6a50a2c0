// Part of the OTT backend stand-in (not the real backend; see BackendStub): operator messages and the notification long poll.
package tv.caldalin.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import tv.caldalin.stubs.backend.Call.Refusal;

/** Operator messages with their read status per account, and the long poll that pushes notifications. */
final class MessageCalls {

    /** Status of a message the account has not touched yet; the app sets 2 (delivered) and 3 (read). */
    private static final int NEW = 1;

    volatile long pollTimeout = 30_000;
    private final Map<String, BlockingQueue<String>> pending = new ConcurrentHashMap<>();
    private final Store s;

    MessageCalls(BackendStub stub, Store store) {
        s = store;
        stub.route("sc", "Message/get", this::message);
        stub.route("sdp", "Message/set_status", this::setStatus);
        stub.route("sdp", "Message/list_by_mac", this::list);
    }

    private ObjectNode message(String id) {
        for (ObjectNode m : s.messages) {
            if (m.get("id").asText().equals(id)) {
                return m;
            }
        }
        throw new Refusal(Store.BAD_REQUEST, "no message " + id);
    }

    private long start(ObjectNode m) {
        return s.anchor - m.get("daysAgo").asLong() * Store.DAY;
    }

    private long end(ObjectNode m) {
        return start(m) + m.get("days").asLong() * Store.DAY;
    }

    private ObjectNode wire(ObjectNode m, ObjectNode account, String textKey) {
        ObjectNode o = Call.object();
        o.put("id", m.get("id").asLong());
        o.put("name", m.get("name").asText());
        o.put("status", account == null ? NEW : account.get("messageStatus").path(m.get("id").asText()).asInt(NEW));
        o.put("accessLevel_ID", m.get("al").asLong());
        o.putNull("logo");
        o.put(textKey, m.get("text").asText());
        o.put("textFormated", m.get("textFormated").asText());
        o.put("startDate", start(m) / 1000);
        o.put("endDate", end(m) / 1000);
        o.putNull("mediaUrl");
        o.put("message_start_time", m.get("from").asText());
        o.put("message_stop_time", m.get("to").asText());
        o.putNull("linkedId");
        o.putNull("linkedDescriminator");
        return o;
    }

    /** One message; its status is the one of the account of the device named in the request header. */
    private JsonNode message(Call c) {
        ObjectNode m = message(c.need("id"));
        return Call.ok("notify_msg", wire(m, c.device == null ? null : s.accountOf(c.device), "text"));
    }

    private JsonNode setStatus(Call c) {
        ObjectNode account = s.linkedAccount(c.need("mac-address"));
        ObjectNode m = message(c.need("id"));
        ((ObjectNode) account.get("messageStatus")).put(m.get("id").asText(), (int) c.num("status"));
        return Call.ok();
    }

    /** Messages showing now to the device's account; extendedFilter is "location,offer,all". */
    private JsonNode list(Call c) {
        ObjectNode account = s.linkedAccount(c.need("mac-address"));
        String[] filter = c.p("extendedFilter") == null ? new String[0] : c.p("extendedFilter").split(",");
        long offer = filter.length > 1 ? Long.parseLong(filter[1].trim()) : account.get("offer").asLong();
        long now = Store.now();
        ArrayNode rows = Call.array();
        for (ObjectNode m : s.messages) {
            JsonNode offers = m.get("offers");
            if (start(m) <= now && now < end(m) && (offers == null || offers.isNull() || Store.contains(offers, offer))) {
                rows.add(wire(m, account, "short_text"));
            }
        }
        return Call.ok("rows", rows);
    }

    void push(String uid, String notification) {
        pending.computeIfAbsent(uid.toUpperCase(Locale.ROOT), k -> new LinkedBlockingQueue<>()).add(notification);
    }

    /** {url}/subscribe/{UID}/{location}/{offer}/all: held until a notification comes or the timeout passes (then empty). */
    void poll(HttpExchange exchange) throws IOException {
        List<String> parts = List.of(exchange.getRequestURI().getPath().split("/"));
        if (parts.size() < 6 || !parts.get(5).equals("all")) {
            BackendStub.send(exchange, 404, "text/plain", "expected /subscribe/{UID}/{location}/{offer}/all".getBytes());
            return;
        }
        BlockingQueue<String> queue = pending.computeIfAbsent(parts.get(2).toUpperCase(Locale.ROOT), k -> new LinkedBlockingQueue<>());
        String notification = null;
        try {
            notification = queue.poll(pollTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        BackendStub.send(exchange, 200, "text/plain; charset=UTF-8", notification == null ? new byte[0] : notification.getBytes(StandardCharsets.UTF_8));
    }
}
