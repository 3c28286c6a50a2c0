// Part of the OTT backend stand-in (not the real backend; see BackendStub): the DASH clip it serves for playback.
package tv.caldalin.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves the stand-in's one DASH clip (4 s of H.264 and AAC made with ffmpeg from its test
 * sources, files under backend/stream/) for every live channel, catch-up, recording and title it
 * knows, the titles' trailers too, and one placeholder picture for every logo and poster.
 * <p>
 * Stream paths: /stream/live/{channel}[/hq]/{file}, /stream/vod/{content}/{file},
 * /stream/trailer/{content}/{file} and
 * /stream/rec/{channel's nPVR id}/{recording's file name}/{file}, as the app builds it from the video
 * server; the MPD names its segments relative to itself.
 */
final class Streams {

    private final Store s;

    Streams(Store store) {
        s = store;
    }

    private static byte[] resource(String path) throws IOException {
        try (InputStream in = Streams.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Whether the stream path names a channel, a playable title or a recording this stand-in has. */
    private boolean exists(String[] parts) {
        try {
            switch (parts[0]) {
                case "live":
                    return parts.length >= 3 && s.channels.containsKey(Long.parseLong(parts[1]));
                case "vod": {
                    ObjectNode m = s.content.get(Long.parseLong(parts[1]));
                    return parts.length == 3 && m != null && (m.get("type").asText().equals("video") || m.get("type").asText().equals("episode"));
                }
                case "trailer": {
                    ObjectNode m = s.content.get(Long.parseLong(parts[1]));
                    return parts.length == 3 && m != null && m.path("trailers").size() > 0;
                }
                case "rec":
                    if (parts.length == 4) {
                        for (ObjectNode a : s.accounts) {
                            for (JsonNode r : a.withArray("recordings")) {
                                if (("ch" + r.get("channelId").asText()).equals(parts[1]) && r.get("assetInternalFileName").asText().equals(parts[2])) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                default:
                    return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    void stream(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/stream/".length()).split("/");
        String file = parts[parts.length - 1];
        boolean known;
        synchronized (s) {
            known = exists(parts);
        }
        byte[] body = known && file.matches("[A-Za-z0-9-]+\\.(mpd|mp4|m4s)") ? resource("backend/stream/" + file) : null;
        if (body == null) {
            BackendStub.send(exchange, 404, "text/plain", ("no stream " + exchange.getRequestURI().getPath()).getBytes());
            return;
        }
        String type = file.endsWith(".mpd") ? "application/dash+xml" : file.endsWith(".m4s") ? "video/iso.segment" : "video/mp4";
        BackendStub.send(exchange, 200, type, body);
    }

    void image(HttpExchange exchange) throws IOException {
        BackendStub.send(exchange, 200, "image/png", resource("backend/placeholder.png"));
    }
}
