// Part of the OTT backend stand-in (not the real backend; see BackendStub): channels, packages, programme guide and video servers.
package tv.caldalin.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import tv.caldalin.stubs.backend.Call.Refusal;

/** Channel categories, channel packages and their feature lists, the programme guide and video servers. */
final class ChannelCalls {

    /** The form the client sends a day in (its DateUtils.toSdpDateFormat), in the device's time zone. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ROOT);

    private final Store s;

    ChannelCalls(BackendStub stub, Store store) {
        s = store;
        stub.route("sc", "ChannelSubject/list", c -> Call.ok("row", dictionary("ChannelSubject", s.subjects)));
        stub.route("cc", "ChannelPackage/list_channels", this::channels);
        stub.route("sc", "NPVRChannelPackage/list_channels_ext", c -> featureChannels(c, "NPVRCHANNELPACKAGE"));
        stub.route("sc", "PauseLifeChannelPackage/list_channels_ext", c -> featureChannels(c, "PAUSELIFECHANNELPACKAGE"));
        stub.route("sc", "TstvChannelPackage/list_channels_ext", c -> featureChannels(c, "TSTVCHANNELPACKAGE"));
        stub.route("sc", "ProgramGenre/list", c -> Call.ok("row", dictionary("ProgramGenre", s.dictionaries.get("ProgramGenre"))));
        stub.route("cc", "EPG/get_by_pkg", this::guideOfOffer);
        stub.route("cc", "EPG/get_by_Chnnl", this::guideOfChannel);
        stub.route("cc", "EPG/get_dsc", this::descriptions);
        stub.route("cc", "EPG/search", this::search);
        stub.route("sc", "ResourceFunctional/getVsByPckgForAllProtocols", this::videoServers);
    }

    /** Rows of a dictionary with each field named Prefix_field ("id" becomes Prefix_ID). */
    static ArrayNode dictionary(String prefix, Iterable<? extends JsonNode> rows) {
        ArrayNode out = Call.array();
        for (JsonNode row : rows) {
            ObjectNode o = out.addObject();
            row.fields().forEachRemaining(f -> o.set(prefix + "_" + (f.getKey().equals("id") ? "ID" : f.getKey()), f.getValue()));
        }
        return out;
    }

    static String logo(Call c, String kind, long id) {
        return c.base() + "/img/" + kind + "/" + id + ".png";
    }

    private ObjectNode channel(Call c, ObjectNode ch) {
        long id = ch.get("id").asLong();
        String live = c.base() + "/stream/live/" + id + "/manifest.mpd";
        boolean pause = !s.servicesWith(id, "PAUSELIFECHANNELPACKAGE").isEmpty();
        ObjectNode o = Call.object();
        o.put("bcid", id);
        o.put("bcname", ch.get("name").asText());
        o.put("bcdesc", ch.path("desc").asText(""));
        o.put("ottURL", live);
        if (ch.path("hq").asBoolean()) {
            o.put("hqUrl", c.base() + "/stream/live/" + id + "/hq/manifest.mpd");
        } else {
            o.putNull("hqUrl");
        }
        o.put("version", 1);
        o.put("logo", logo(c, "channel", id));
        o.putNull("logo2");
        o.put("bcal", ch.get("al").asLong());
        o.put("num", ch.get("num").asInt());
        o.put("bceid", "channel" + id);
        o.put("is_crypted", 0);
        o.put("ottDvr", catchUpHours(id) > 0 ? 1 : 0);
        o.putNull("poster");
        o.set("subjects", ch.get("subjects"));
        o.putArray("audioPIDs");
        o.putArray("subtitlePIDs");
        if (pause) {
            o.put("plOttURL", live);
        } else {
            o.putNull("plOttURL");
        }
        o.put("soundVolume", 0);
        o.put("smlOttURL", live);
        o.put("startTimeRestrictUTCsec", 0);
        o.put("endTimeRestrictUTCsec", 0);
        o.put("epgOffset", 0);
        o.put("tstvDuration", catchUpHours(id));
        o.put("nPVRChannelID", "ch" + id);
        return o;
    }

    private int catchUpHours(long channelId) {
        int hours = 0;
        for (ObjectNode tstv : s.servicesWith(channelId, "TSTVCHANNELPACKAGE")) {
            hours = Math.max(hours, tstv.get("hours").asInt());
        }
        return hours;
    }

    private JsonNode channels(Call c) {
        ObjectNode svc = s.service(c.num("channelPackageId"));
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode id : svc.path("channels")) {
            rows.add(channel(c, s.channel(id.asLong())));
        }
        return Call.ok("channels_list", c.page(rows));
    }

    /** Channels of a recording, pause or catch-up package, with where their extra streams are served. */
    private JsonNode featureChannels(Call c, String type) {
        ObjectNode svc = s.service(c.num("id"));
        if (!svc.get("type").asText().equals(type)) {
            throw new Refusal(Store.BAD_REQUEST, "service " + svc.get("id").asLong() + " is not a " + type);
        }
        ArrayNode rows = Call.array();
        for (JsonNode id : svc.get("channels")) {
            ObjectNode o = rows.addObject();
            o.put("bcid", id.asLong());
            o.put("schema", "http");
            o.put("protocol", "dash");
            o.put("prefix", "");
            o.put("postfix", "");
            switch (type) {
                case "NPVRCHANNELPACKAGE":
                    o.put("vsa", c.host);
                    o.put("vsp", c.port);
                    break;
                case "PAUSELIFECHANNELPACKAGE":
                    o.put("plasset", "ch" + id.asLong());
                    o.put("plsa", c.host);
                    o.put("plsp", c.port);
                    break;
                default:
                    o.put("tstvt", "archive");
                    o.put("tstvd", svc.get("hours").asInt());
                    o.put("tstvsa", c.host);
                    o.put("tstvsp", c.port);
            }
        }
        return Call.ok("channel", rows);
    }

    private ObjectNode programme(Call c, Store.Slot slot) {
        ObjectNode p = slot.programme;
        ObjectNode o = Call.object();
        o.put("id", slot.id());
        o.put("name", p.get("name").asText());
        o.putNull("oName");
        o.put("desc", p.path("desc").asText(""));
        o.put("clogo", logo(c, "channel", slot.channel));
        o.put("c_id", slot.channel);
        o.putNull("bundle");
        o.put("sdate", slot.start / 1000);
        o.put("fdate", slot.end / 1000);
        o.put("al", p.get("al").asLong());
        o.put("genre", p.get("genre").asLong());
        o.put("country", 0);
        o.put("category", 0);
        o.put("tstvAllowed", catchUpHours(slot.channel) > 0 ? 1 : 0);
        o.put("plAllowed", s.servicesWith(slot.channel, "PAUSELIFECHANNELPACKAGE").isEmpty() ? 0 : 1);
        o.put("s_id", slot.id());
        for (String empty : new String[]{"actors", "director", "producer", "screenplay", "host"}) {
            o.putNull(empty);
        }
        return o;
    }

    /** Start of the local day the parameter names, or of today. */
    private static long day(Call c) {
        String v = c.p("day");
        LocalDate date = LocalDate.now();
        if (v != null) {
            try {
                date = LocalDate.parse(v.trim(), DAY);
            } catch (DateTimeParseException e) {
                throw new Refusal(Store.BAD_REQUEST, "can't read the day " + v);
            }
        }
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Channels the offer's channel packages carry, in package order. */
    private Set<Long> offerChannels(long offerId) {
        Set<Long> ids = new LinkedHashSet<>();
        for (ObjectNode svc : s.offerServices(s.offer(offerId))) {
            if (svc.get("type").asText().equals("CHANNELPACKAGE")) {
                svc.get("channels").forEach(id -> ids.add(id.asLong()));
            }
        }
        return ids;
    }

    private JsonNode guideOfOffer(Call c) {
        long from = day(c);
        List<ObjectNode> rows = new ArrayList<>();
        for (long channel : offerChannels(c.num("poId"))) {
            for (Store.Slot slot : s.slots(channel, from, from + Store.DAY)) {
                rows.add(programme(c, slot));
            }
        }
        return Call.ok("epg_list", c.page(rows));
    }

    /** One channel's day (channelId and day), or programmes by id (ID, one or a comma list). */
    private JsonNode guideOfChannel(Call c) {
        List<ObjectNode> rows = new ArrayList<>();
        if (c.has("ID")) {
            for (long id : c.ids("ID")) {
                Store.Slot slot = s.slot(id);
                if (slot != null) {
                    rows.add(programme(c, slot));
                }
            }
        } else {
            long channel = s.channel(c.num("channelId")).get("id").asLong();
            long from = day(c);
            for (Store.Slot slot : s.slots(channel, from, from + Store.DAY)) {
                rows.add(programme(c, slot));
            }
        }
        return Call.ok("epg_list", c.page(rows));
    }

    private JsonNode descriptions(Call c) {
        ArrayNode rows = Call.array();
        for (long id : c.ids("ID")) {
            Store.Slot slot = s.slot(id);
            if (slot != null) {
                ObjectNode o = rows.addObject();
                o.put("id", id);
                o.put("description", slot.programme.path("desc").asText(""));
            }
        }
        return Call.ok("dsc", rows);
    }

    /** Programmes of the offer's channels from yesterday to the end of tomorrow whose name holds the text. */
    private JsonNode search(Call c) {
        String text = c.p("text");
        List<ObjectNode> rows = new ArrayList<>();
        if (text != null) {
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            String needle = text.toLowerCase(Locale.ROOT);
            for (long channel : offerChannels(c.num("poId"))) {
                for (Store.Slot slot : s.slots(channel, today - Store.DAY, today + 2 * Store.DAY)) {
                    if (slot.programme.get("name").asText().toLowerCase(Locale.ROOT).contains(needle)) {
                        rows.add(programme(c, slot));
                    }
                }
            }
        }
        return Call.ok("epg_list", c.page(rows));
    }

    /**
     * Where recordings of a recording package are played: this server, under /stream/rec/. The app
     * takes only a server labelled "hls"; its player asks for DASH whatever the label says.
     */
    private JsonNode videoServers(Call c) {
        long packageId = c.num("packageId");
        ArrayNode rows = Call.array();
        ObjectNode svc = s.services.get(packageId);
        if (svc != null && svc.get("type").asText().equals("NPVRCHANNELPACKAGE")) {
            ObjectNode o = rows.addObject();
            o.put("ip", c.host);
            o.put("locid", c.num("locationId", 0));
            o.put("pkgid", packageId);
            o.put("port", c.port);
            o.put("postfix", "stream/rec/");
            o.put("prefix", "/manifest.mpd");
            o.put("protocol", "hls");
            o.put("schema", "http");
        }
        return Call.ok("row", rows);
    }
}
