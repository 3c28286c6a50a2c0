/*
 * A stand-in for the OTT backend that the app talks to. It is NOT the real backend: it is a small
 * replacement written from the app's own client code (the DAOs build the URLs, the parsers read
 * the answers) so that the app can run and be tested on one machine. It answers only the calls the
 * app's jobs make, from plain data files (src/main/resources/backend/) and the state the calls
 * change while it runs, and serves a small DASH stream of its own for playback.
 */
package tv.caldalin.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import tv.caldalin.stubs.backend.Call.Refusal;

/**
 * Starts the stand-in on the JDK's HTTP server. The app derives these bases from the server URL:
 * {url}/spine/services/json4/ (core and MRF calls), {url}/CacheClientJson/json/ (cache client),
 * {url}/CacheClientJson/simple/json/ (simple cache client) and {url}/subscribe/ (long poll);
 * streams are under {url}/stream/, logos under {url}/img/, the licence server under {url}/licence/.
 */
public final class BackendStub {

    private static final String SDP = "/spine/services/json4/";
    private static final String CACHE = "/CacheClientJson/json/";
    private static final String SIMPLE_CACHE = "/CacheClientJson/simple/json/";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Function<Call, JsonNode>> routes = new HashMap<>();
    private final Store store = new Store();
    private final MessageCalls messages;

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        new AuthCalls(this, store);
        new AccountCalls(this, store);
        new ChannelCalls(this, store);
        new VodCalls(this, store);
        new ProfileCalls(this, store);
        messages = new MessageCalls(this, store);
        server.createContext(SDP, exchange -> answer(exchange, "sdp", SDP));
        server.createContext(CACHE, exchange -> answer(exchange, "cc", CACHE));
        server.createContext(SIMPLE_CACHE, exchange -> answer(exchange, "sc", SIMPLE_CACHE));
        server.createContext("/subscribe/", messages::poll);
        Streams streams = new Streams(store);
        server.createContext("/stream/", streams::stream);
        server.createContext("/img/", streams::image);
        // the licence server the tokens name: a stand-in that refuses every licence
        server.createContext("/licence/", exchange -> send(exchange, 403, "text/plain", "licence refused".getBytes()));
        server.setExecutor(executor);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port);
        stub.server.start();
        return stub;
    }

    /** The server URL for the app's key_server_url setting, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** How long a long poll is held before it is answered empty (default 30 s). */
    public void setPollTimeout(long millis) {
        messages.pollTimeout = millis;
    }

    /**
     * Hands a notification to the device's long poll: a waiting poll returns it at once, otherwise
     * the next poll does. The text is what the app's notification handler reads, e.g.
     * "command?commandType=...&commandName=...&id=1".
     */
    public void notify(String uid, String notification) {
        messages.push(uid, notification);
    }

    /** Sets an account's state (ACTIVE, BLOCKED, FULLBLOCKED, NOT ACTIVE, SELFBLOCKED, DELETED, CLOSED). */
    public void setAccountState(String login, String state) {
        synchronized (store) {
            ObjectNode account = store.accountByLogin(login);
            if (account == null) {
                throw new IllegalArgumentException("no account with login " + login);
            }
            account.put("state", state);
        }
    }

    void route(String base, String call, Function<Call, JsonNode> handler) {
        routes.put(base + " " + call, handler);
    }

    private void answer(HttpExchange exchange, String base, String prefix) throws IOException {
        try {
            String call = exchange.getRequestURI().getRawPath().substring(prefix.length());
            Function<Call, JsonNode> handler = routes.get(base + " " + call);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no call " + call).getBytes());
                return;
            }
            Call c = new Call(exchange, call);
            JsonNode out;
            synchronized (store) {
                try {
                    out = handler.apply(c);
                } catch (Refusal r) {
                    out = Call.error(r.code, r.getMessage());
                }
            }
            send(exchange, 200, "application/json; charset=UTF-8", Call.JSON.writeValueAsBytes(out));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java ... BackendStub [port [pollTimeoutMillis]]: starts the stand-in and prints its URL. */
    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            stub.setPollTimeout(Long.parseLong(args[1]));
        }
        System.out.println(stub.url());
    }
}
