// Part of the OTT backend stand-in (not the real backend; see BackendStub): profiles, PINs, favourites, reminders, positions and recordings.
package tv.caldalin.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.List;

import tv.caldalin.stubs.backend.Call.Refusal;

/** Profiles (parental settings, PIN, sort order, reminders), favourites, watch positions and recordings. */
final class ProfileCalls {

    private static final List<String> POSITION_TYPES = Arrays.asList("VIDEOMOVIE", "PROGRAM", "UGC", "CHANNEL");
    private static final List<String> POSITION_ACTIONS = Arrays.asList("PLAY", "PAUSE", "STOP");
    /** Recordings are kept this long after the programme ends. */
    private static final long RECORDING_KEPT = 30 * Store.DAY;

    private final Store s;

    ProfileCalls(BackendStub stub, Store store) {
        s = store;
        stub.route("sdp", "ServiceAccount/list_available_profiles", this::profiles);
        stub.route("sdp", "Profile/update_new", this::updateProfile);
        stub.route("sdp", "Profile/getFavouriteChannel", this::favourites);
        stub.route("sdp", "Profile/setFavouriteChannel", this::addFavourite);
        stub.route("sdp", "Profile/setFavouriteChannelsList", this::setFavourites);
        stub.route("sc", "AccessLevelDictionary/list", c -> Call.ok("row", ChannelCalls.dictionary("AccessLevelDictionary", s.dictionaries.get("AccessLevelDictionary"))));
        stub.route("sc", "Reason/list", c -> Call.ok("row", ChannelCalls.dictionary("Reason", s.dictionaries.get("Reason"))));
        stub.route("sdp", "Content/mediaPositionList", this::positions);
        stub.route("sdp", "Content/addMediaPosition", this::addPosition);
        stub.route("sdp", "RecordedProgram/list_by_acc", this::recordings);
        stub.route("sdp", "WebPortal/npvr_create", this::record);
        stub.route("sdp", "RecordedProgram/cancel", this::cancelRecording);
    }

    private JsonNode profiles(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        ArrayNode rows = Call.array();
        for (JsonNode p : account.withArray("profiles")) {
            ObjectNode o = rows.addObject();
            o.put("id", p.get("id").asLong());
            o.put("name", p.get("name").asText());
            o.put("isMaster", p.path("master").asBoolean() ? 1 : 0);
            o.put("isCurrent", p == s.masterProfile(account) ? 1 : 0);
            o.putNull("lastChannelId");
            o.put("lastAccessLevelId", p.get("lastAccessLevel").asLong());
            o.put("maxAllow", p.get("maxAccessLevel").asLong());
            o.put("isAccessLevelPersistent", p.path("persistent").asBoolean() ? 1 : 0);
            o.put("pinEnable", p.path("pinEnable").asBoolean() ? 1 : 0);
            o.put("pin", p.get("pin").asText());
            o.put("lang", "ENG");
            o.put("nickName", "");
            o.put("reminders", p.get("reminders").asText());
            o.put("sort", p.get("sort").asText());
            o.put("purchaseVodAllow", p.path("purchaseVodAllow").asInt(1));
            o.put("isPublic", p.path("public").asBoolean() ? 1 : 0);
        }
        return Call.ok("rows", rows);
    }

    private static boolean flag(String value) {
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    /** Changes the fields the form carries; reminders and the channel order are kept as sent. */
    private JsonNode updateProfile(Call c) {
        ObjectNode p = s.profile(c.num("ID"));
        if (c.has("name")) {
            p.put("name", c.p("name"));
        }
        if (c.has("maxAccessLevel")) {
            p.put("maxAccessLevel", c.num("maxAccessLevel"));
        }
        if (c.has("lastAccessLevel")) {
            p.put("lastAccessLevel", c.num("lastAccessLevel"));
        }
        if (c.has("pin")) {
            p.put("pin", c.p("pin"));
        }
        for (String key : new String[]{"pinEnable", "pinEnabled"}) {
            if (c.has(key)) {
                p.put("pinEnable", flag(c.p(key)));
            }
        }
        if (c.has("isAccessLevelPersistent")) {
            p.put("persistent", flag(c.p("isAccessLevelPersistent")));
        }
        if (c.has("purchaseVodAllow")) {
            p.put("purchaseVodAllow", c.num("purchaseVodAllow"));
        }
        if (c.has("isPublic")) {
            p.put("public", flag(c.p("isPublic")));
        }
        if (c.has("channelsSortOrder")) {
            p.put("sort", c.p("channelsSortOrder"));
        }
        if (c.has("reminders")) {
            p.put("reminders", c.p("reminders"));
        }
        return Call.ok();
    }

    private ObjectNode profileOf(Call c) {
        return s.profile(s.account(c.need("serviceAccountNumber")), c.need("profileName"));
    }

    private JsonNode favourites(Call c) {
        ObjectNode p = profileOf(c);
        ArrayNode items = Call.array();
        for (JsonNode f : p.withArray("favourites")) {
            ObjectNode o = items.addObject();
            o.put("channelId", f.get("channelId").asLong());
            o.put("profileName", p.get("name").asText());
            o.put("dt", f.get("dt").asLong() / 1000);
        }
        ArrayNode rows = Call.array();
        rows.addObject().set("items", items);
        return Call.ok("rows", rows);
    }

    private JsonNode addFavourite(Call c) {
        ObjectNode p = profileOf(c);
        long channel = s.channel(c.num("channelId")).get("id").asLong();
        for (JsonNode f : p.withArray("favourites")) {
            if (f.get("channelId").asLong() == channel) {
                return Call.ok();
            }
        }
        p.withArray("favourites").add(Store.favourite(channel, Store.now()));
        return Call.ok();
    }

    /** Replaces the profile's favourites; an empty list clears them. */
    private JsonNode setFavourites(Call c) {
        ObjectNode p = profileOf(c);
        List<Long> ids = c.ids("channelIdList");
        ArrayNode kept = Call.array();
        for (long id : ids) {
            s.channel(id);
            long dt = Store.now();
            for (JsonNode f : p.withArray("favourites")) {
                if (f.get("channelId").asLong() == id) {
                    dt = f.get("dt").asLong();
                }
            }
            kept.add(Store.favourite(id, dt));
        }
        p.set("favourites", kept);
        return Call.ok();
    }

    private JsonNode positions(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        String profile = c.p("profileName");
        ArrayNode items = Call.array();
        for (JsonNode m : account.withArray("positions")) {
            if (profile == null || profile.equals(m.path("profileName").asText(null))) {
                ObjectNode o = items.addObject();
                o.put("key", m.get("key").asLong());
                o.put("type", m.get("type").asText());
                o.put("value", m.get("value").asLong());
                o.put("mac", m.path("mac").asText(""));
                o.put("action", m.get("action").asText());
                o.put("dt", m.get("dt").asLong() / 1000);
                o.set("profileName", m.get("profileName"));
            }
        }
        ArrayNode rows = Call.array();
        rows.addObject().set("items", items);
        return Call.ok("rows", rows);
    }

    /** Keeps one position per (type, key), the latest sent. */
    private JsonNode addPosition(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        String type = c.need("type");
        String action = c.need("action");
        if (!POSITION_TYPES.contains(type) || !POSITION_ACTIONS.contains(action)) {
            throw new Refusal(Store.BAD_REQUEST, "unknown position type " + type + " or action " + action);
        }
        long key = c.num("key");
        ObjectNode m = null;
        for (JsonNode old : account.withArray("positions")) {
            if (old.get("type").asText().equals(type) && old.get("key").asLong() == key) {
                m = (ObjectNode) old;
            }
        }
        if (m == null) {
            m = account.withArray("positions").addObject();
            m.put("type", type);
            m.put("key", key);
        }
        m.put("value", c.num("value"));
        m.put("action", action);
        m.put("mac", c.p("mac-address"));
        m.put("dt", Store.now());
        m.put("profileName", c.p("profileName"));
        return Call.ok();
    }

    private JsonNode recordings(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        boolean onlyValid = "onlyValid".equals(c.p("status"));
        long now = Store.now();
        ArrayNode rows = Call.array();
        for (JsonNode r : account.withArray("recordings")) {
            if (!onlyValid || r.get("validDate").asLong() > now / 1000) {
                ObjectNode o = r.deepCopy();
                long start = r.get("startDate").asLong() * 1000;
                long end = r.get("endDate").asLong() * 1000;
                // 0 scheduled, 1 being recorded, 2 recorded
                o.put("recordedProgramStatus", now < start ? 0 : now < end ? 1 : 2);
                rows.add(o);
            }
        }
        return Call.ok("rows", rows);
    }

    /** Records a showing of a channel that a recording package of the account carries. */
    private JsonNode record(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        long scheduleId = c.num("scheduleID");
        Store.Slot slot = s.slot(scheduleId);
        if (slot == null || !s.channels.containsKey(slot.channel)) {
            throw new Refusal(Store.BAD_REQUEST, "no programme " + scheduleId);
        }
        boolean recordable = false;
        for (ObjectNode svc : s.usableServices(account)) {
            recordable |= svc.get("type").asText().equals("NPVRCHANNELPACKAGE") && Store.contains(svc.get("channels"), slot.channel);
        }
        if (!recordable) {
            throw new Refusal(Store.BAD_REQUEST, "the account can't record channel " + slot.channel);
        }
        for (JsonNode r : account.withArray("recordings")) {
            if (r.get("scheduleId").asLong() == scheduleId) {
                return Call.ok();
            }
        }
        ObjectNode channel = s.channel(slot.channel);
        long id = s.nextId();
        ObjectNode r = account.withArray("recordings").addObject();
        r.put("ID", id);
        r.put("scheduleId", scheduleId);
        r.put("channelId", slot.channel);
        r.put("channelName", channel.get("name").asText());
        r.put("recordedProgramId", id);
        r.put("recordedProgramName", slot.programme.get("name").asText());
        r.put("recordedProgramDescription", slot.programme.path("desc").asText(""));
        r.put("logo", ChannelCalls.logo(c, "channel", slot.channel));
        r.put("startDate", slot.start / 1000);
        r.put("endDate", slot.end / 1000);
        r.put("programId", scheduleId);
        r.put("programName", slot.programme.get("name").asText());
        r.put("programDescription", slot.programme.path("desc").asText(""));
        r.put("assetId", id);
        r.put("assetInternalFileName", "rec" + id);
        r.put("assetDuration", (slot.end - slot.start) / 1000);
        r.put("assetType", 1);
        r.put("assetIsCrypted", 0);
        r.put("recordedProgramStatus", 0);
        r.put("videoserverIpAddress", c.host);
        r.put("videoserverPort", c.port);
        r.put("npvrCommandsStatus", 0);
        r.put("filesize", 0);
        r.put("accessLevelId", slot.programme.get("al").asLong());
        r.put("validDate", (slot.end + RECORDING_KEPT) / 1000);
        r.put("is_ott", true);
        r.put("isPermanent", 0);
        return Call.ok();
    }

    private JsonNode cancelRecording(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        long id = c.num("recProgId");
        ArrayNode list = account.withArray("recordings");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("ID").asLong() == id) {
                list.remove(i);
                return Call.ok();
            }
        }
        throw new Refusal(Store.BAD_REQUEST, "no recording " + id);
    }
}
