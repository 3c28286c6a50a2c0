// Part of the OTT backend stand-in (not the real backend; see BackendStub): one call and the JSON envelope it is answered in.
package tv.caldalin.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to the backend stand-in: its name (the path after the base URL), its parameters from
 * the query string and, for POST, from the form body, and the address the client reached us at.
 * Also holds the JSON envelope the app's parsers read: "code" first, "message" right after it.
 */
final class Call {

    static final ObjectMapper JSON = new ObjectMapper();

    /** A refused call: answered with HTTP 200 and {"code":code,"message":...}. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String name;
    final String host;
    final int port;
    /** Device id the client sends in every request header, upper-cased by the client. */
    final String device;
    private final Map<String, String> params = new HashMap<>();

    Call(HttpExchange exchange, String name) throws IOException {
        this.name = name;
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        if (hostHeader == null) {
            hostHeader = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        int colon = hostHeader.lastIndexOf(':');
        this.host = colon > 0 ? hostHeader.substring(0, colon) : hostHeader;
        this.port = colon > 0 ? Integer.parseInt(hostHeader.substring(colon + 1)) : 80;
        this.device = exchange.getRequestHeaders().getFirst("x-caldalin-mac-address");
        parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** "http://host:port" as the client sees this server: stream, logo and frontend URLs use it. */
    String base() {
        return "http://" + host + ":" + port;
    }

    /** The parameter, or null when absent; the text "null" (a null Long sent by the app) counts as absent. */
    String p(String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    boolean has(String key) {
        return p(key) != null;
    }

    String need(String key) {
        String v = p(key);
        if (v == null) {
            throw new Refusal(1, "missing parameter " + key);
        }
        return v;
    }

    long num(String key) {
        try {
            return Long.parseLong(need(key).trim());
        } catch (NumberFormatException e) {
            throw new Refusal(1, "parameter " + key + " is not a number");
        }
    }

    long num(String key, long absent) {
        return has(key) ? num(key) : absent;
    }

    /** Comma-separated ids ("1,2" or the encoded "1%2C2"); empty when absent. */
    List<Long> ids(String key) {
        List<Long> out = new ArrayList<>();
        String v = p(key);
        if (v == null) {
            return out;
        }
        for (String part : v.split(",")) {
            if (!part.trim().isEmpty()) {
                try {
                    out.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException e) {
                    throw new Refusal(1, "parameter " + key + " holds a non-number");
                }
            }
        }
        return out;
    }

    /** The items from..to (to exclusive) the call asks for; the whole list without from/to. */
    ArrayNode page(List<? extends JsonNode> items) {
        int from = (int) Math.max(0, Math.min(num("from", 0), items.size()));
        int to = (int) Math.max(from, Math.min(num("to", items.size()), items.size()));
        ArrayNode out = JSON.createArrayNode();
        out.addAll(items.subList(from, to));
        return out;
    }

    static ObjectNode ok() {
        ObjectNode o = JSON.createObjectNode();
        o.put("code", 0);
        o.put("message", "OK");
        return o;
    }

    static ObjectNode ok(String field, JsonNode value) {
        ObjectNode o = ok();
        o.set(field, value);
        return o;
    }

    static ObjectNode error(int code, String message) {
        ObjectNode o = JSON.createObjectNode();
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    static ObjectNode object() {
        return JSON.createObjectNode();
    }

    static ArrayNode array() {
        return JSON.createArrayNode();
    }
}
