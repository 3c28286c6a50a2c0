// Part of the OTT backend stand-in (not the real backend; see BackendStub): its data files and the state its calls change.
package tv.caldalin.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.caldalin.stubs.backend.Call.Refusal;

/**
 * The stand-in's data, read from the files under backend/ on the class path, and the state the
 * calls change while it runs (devices, subscriptions, balance, profiles, favourites, recordings,
 * media positions, rentals, message status). Every call runs while holding this object's lock.
 */
final class Store {

    /** Refusal codes. Those from the client's own tables: see BasicParser, JacksonCheckSessionParser, XmlPurchaseBySubscriptionParser. */
    static final int BAD_REQUEST = 1;
    static final int SUBSCRIPTION_NOT_FOUND = 3;
    static final int NOT_ENOUGH_MONEY = 15;
    static final int WRONG_PASSWORD = 10011;
    static final int GROUP_NOT_FOUND = 10200;
    static final int DEVICE_LIMIT = 10201;
    static final int UID_ALREADY_REGISTERED = 10204;
    static final int LOGIN_NOT_FOUND = 10210;
    static final int CONNECTION_LIMIT = 10220;

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    final List<ObjectNode> accounts = new ArrayList<>();
    final List<ObjectNode> subjects = new ArrayList<>();
    final Map<Long, ObjectNode> channels = new LinkedHashMap<>();
    final Map<Long, ObjectNode> services = new LinkedHashMap<>();
    final Map<Long, ObjectNode> offers = new LinkedHashMap<>();
    /** Movies, serials, seasons and episodes by id, in file order. */
    final Map<Long, ObjectNode> content = new LinkedHashMap<>();
    final List<ObjectNode> providers = new ArrayList<>();
    final List<ObjectNode> persons = new ArrayList<>();
    final List<ObjectNode> messages = new ArrayList<>();
    final ObjectNode dictionaries;
    /** Programmes of each channel; they repeat back to back from {@link #anchor}. */
    private final Map<Long, List<ObjectNode>> schedule = new HashMap<>();
    /** The top of the hour in which the stand-in started: the first programme of every channel starts here. */
    final long anchor;
    /** Per account number: resource id of each playing device and its last session check. */
    final Map<String, Map<String, Long>> sessions = new HashMap<>();
    private long lastId = 10_000;

    Store() {
        long now = now();
        anchor = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

        ObjectNode channelFile = read("channels.json");
        channelFile.get("subjects").forEach(s -> subjects.add((ObjectNode) s));
        channelFile.get("channels").forEach(c -> channels.put(c.get("id").asLong(), (ObjectNode) c));

        ObjectNode serviceFile = read("services.json");
        serviceFile.get("services").forEach(s -> services.put(s.get("id").asLong(), (ObjectNode) s));
        serviceFile.get("offers").forEach(o -> offers.put(o.get("id").asLong(), (ObjectNode) o));

        ObjectNode vod = read("vod.json");
        vod.get("providers").forEach(p -> providers.add((ObjectNode) p));
        vod.get("persons").forEach(p -> persons.add((ObjectNode) p));
        for (JsonNode item : vod.get("content")) {
            ObjectNode c = (ObjectNode) item;
            content.put(c.get("id").asLong(), c);
            int seasonNumber = 0;
            for (JsonNode s : c.path("seasons")) {
                ObjectNode season = inherit(c, (ObjectNode) s, "season");
                season.put("parent", c.get("id").asLong());
                season.put("seasonNumber", ++seasonNumber);
                season.put("name", c.get("name").asText() + ", season " + seasonNumber);
                content.put(season.get("id").asLong(), season);
                int episodeNumber = 0;
                for (JsonNode e : s.path("episodes")) {
                    ObjectNode episode = inherit(c, (ObjectNode) e, "episode");
                    episode.put("parent", season.get("id").asLong());
                    episode.put("seasonNumber", seasonNumber);
                    episode.put("episodeNumber", ++episodeNumber);
                    episode.put("episodeName", e.get("name").asText());
                    episode.put("name", c.get("name").asText());
                    content.put(episode.get("id").asLong(), episode);
                }
            }
        }

        dictionaries = read("dictionaries.json");
        read("messages.json").get("messages").forEach(m -> messages.add((ObjectNode) m));

        Iterator<Map.Entry<String, JsonNode>> cycles = read("schedule.json").get("channels").fields();
        while (cycles.hasNext()) {
            Map.Entry<String, JsonNode> e = cycles.next();
            List<ObjectNode> list = new ArrayList<>();
            e.getValue().forEach(p -> list.add((ObjectNode) p));
            schedule.put(Long.parseLong(e.getKey()), list);
        }

        for (JsonNode item : read("accounts.json").get("accounts")) {
            ObjectNode a = (ObjectNode) item;
            a.put("created", now - a.path("createdDaysAgo").asLong() * DAY);
            for (JsonNode sub : a.withArray("subscriptions")) {
                ((ObjectNode) sub).put("end", now + sub.path("days").asLong() * DAY);
            }
            JsonNode favourites = a.path("favourites");
            for (JsonNode p : a.withArray("profiles")) {
                ArrayNode list = ((ObjectNode) p).putArray("favourites");
                favourites.path(p.get("name").asText()).forEach(id -> list.add(favourite(id.asLong(), now)));
                ((ObjectNode) p).put("reminders", "");
                ((ObjectNode) p).put("sort", "");
            }
            a.remove("favourites");
            for (JsonNode r : a.withArray("rentals")) {
                ObjectNode rental = (ObjectNode) r;
                ObjectNode rule = rule(rental.get("service").asLong(), rental.get("rule").asLong());
                rental.put("start", now - rental.path("hoursAgo").asLong() * HOUR);
                rental.put("end", rentalEnd(rule, rental.get("start").asLong()));
                rental.put("price", rule.get("price").asLong());
                rental.put("est", rule.get("hours").asLong() == 0);
                a.withArray("history").add(purchase(rental.get("start").asLong(), rental.get("content").asLong(),
                        content(rental.get("content").asLong()).get("name").asText(), "CONTENTSERVICEUSAGE",
                        services.get(rental.get("service").asLong()), rental.get("price").asLong()));
            }
            for (JsonNode p : a.withArray("positions")) {
                ((ObjectNode) p).put("dt", now - p.path("minutesAgo").asLong() * 60_000L);
            }
            a.withArray("recordings");
            a.putObject("messageStatus");
            accounts.add(a);
        }
    }

    private static ObjectNode inherit(ObjectNode parent, ObjectNode child, String type) {
        ObjectNode out = parent.deepCopy();
        out.remove("seasons");
        out.setAll(child);
        out.remove("episodes");
        out.put("type", type);
        return out;
    }

    static ObjectNode read(String file) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/" + file)) {
            if (in == null) {
                throw new IllegalStateException("missing data file backend/" + file);
            }
            return (ObjectNode) Call.JSON.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    long nextId() {
        return ++lastId;
    }

    // ----- accounts and devices -----

    ObjectNode account(String san) {
        for (ObjectNode a : accounts) {
            if (a.get("san").asText().equals(san)) {
                return a;
            }
        }
        throw new Refusal(GROUP_NOT_FOUND, "no account " + san);
    }

    ObjectNode accountByLogin(String login) {
        for (ObjectNode a : accounts) {
            if (a.get("login").asText().equalsIgnoreCase(login)) {
                return a;
            }
        }
        return null;
    }

    /** The account the device is linked to, or null. UIDs compare without case. */
    ObjectNode accountOf(String uid) {
        for (ObjectNode a : accounts) {
            if (device(a, uid) != null) {
                return a;
            }
        }
        return null;
    }

    /** Like {@link #accountOf} for calls that need a linked device. */
    ObjectNode linkedAccount(String uid) {
        ObjectNode a = uid == null ? null : accountOf(uid);
        if (a == null) {
            throw new Refusal(GROUP_NOT_FOUND, "device " + uid + " is not linked to an account");
        }
        return a;
    }

    ObjectNode device(ObjectNode account, String uid) {
        for (JsonNode d : account.withArray("devices")) {
            if (d.get("uid").asText().equalsIgnoreCase(uid)) {
                return (ObjectNode) d;
            }
        }
        return null;
    }

    void link(ObjectNode account, String uid, String deviceType) {
        ObjectNode d = account.withArray("devices").addObject();
        d.put("id", nextId());
        d.put("uid", uid);
        d.put("terminalName", "");
        d.put("deviceType", deviceType == null ? "ANDROID" : deviceType);
    }

    void unlink(ObjectNode account, ObjectNode device) {
        ArrayNode devices = account.withArray("devices");
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i) == device) {
                devices.remove(i);
                break;
            }
        }
        sessions.getOrDefault(account.get("san").asText(), new HashMap<>()).remove(device.get("uid").asText().toUpperCase());
    }

    ObjectNode profile(long id) {
        for (ObjectNode a : accounts) {
            for (JsonNode p : a.withArray("profiles")) {
                if (p.get("id").asLong() == id) {
                    return (ObjectNode) p;
                }
            }
        }
        throw new Refusal(BAD_REQUEST, "no profile " + id);
    }

    ObjectNode profile(ObjectNode account, String name) {
        for (JsonNode p : account.withArray("profiles")) {
            if (p.get("name").asText().equals(name)) {
                return (ObjectNode) p;
            }
        }
        throw new Refusal(BAD_REQUEST, "no profile named " + name);
    }

    ObjectNode masterProfile(ObjectNode account) {
        for (JsonNode p : account.withArray("profiles")) {
            if (p.path("master").asBoolean()) {
                return (ObjectNode) p;
            }
        }
        return (ObjectNode) account.withArray("profiles").get(0);
    }

    static ObjectNode favourite(long channelId, long now) {
        ObjectNode f = Call.object();
        f.put("channelId", channelId);
        f.put("dt", now);
        return f;
    }

    // ----- services, offers and money -----

    ObjectNode offer(long id) {
        ObjectNode o = offers.get(id);
        if (o == null) {
            throw new Refusal(BAD_REQUEST, "no product offer " + id);
        }
        return o;
    }

    ObjectNode service(long id) {
        ObjectNode s = services.get(id);
        if (s == null) {
            throw new Refusal(BAD_REQUEST, "no service " + id);
        }
        return s;
    }

    List<ObjectNode> offerServices(ObjectNode offer) {
        List<ObjectNode> out = new ArrayList<>();
        offer.get("services").forEach(id -> out.add(services.get(id.asLong())));
        return out;
    }

    static boolean mandatoryIn(ObjectNode offer, ObjectNode service) {
        if (service.path("mandatory").asBoolean()) {
            return true;
        }
        for (JsonNode id : offer.get("included")) {
            if (id.asLong() == service.get("id").asLong()) {
                return true;
            }
        }
        return false;
    }

    /** The account's subscription to the service that has not ended yet, or null. */
    static ObjectNode subscription(ObjectNode account, long serviceId) {
        for (JsonNode s : account.withArray("subscriptions")) {
            if (s.get("service").asLong() == serviceId && s.get("end").asLong() > now()) {
                return (ObjectNode) s;
            }
        }
        return null;
    }

    /** Services of the account's offer it may use now: mandatory or included ones and live subscriptions. */
    List<ObjectNode> usableServices(ObjectNode account) {
        ObjectNode offer = offer(account.get("offer").asLong());
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode s : offerServices(offer)) {
            if (mandatoryIn(offer, s) || subscription(account, s.get("id").asLong()) != null) {
                out.add(s);
            }
        }
        return out;
    }

    ObjectNode rule(long serviceId, long ruleId) {
        for (JsonNode r : service(serviceId).path("rules")) {
            if (r.get("id").asLong() == ruleId) {
                return (ObjectNode) r;
            }
        }
        throw new Refusal(BAD_REQUEST, "service " + serviceId + " has no purchase rule " + ruleId);
    }

    /** Rentals end after the rule's hours; a rule of 0 hours sells for good (end far ahead). */
    static long rentalEnd(ObjectNode rule, long start) {
        long hours = rule.get("hours").asLong();
        return hours == 0 ? start + 100 * 365 * DAY : start + hours * HOUR;
    }

    /** Takes the price from the balance and logs the purchase, or refuses when the balance can't pay. */
    void charge(ObjectNode account, long price, ObjectNode purchase) {
        long balance = account.get("balance").asLong();
        if (price > balance) {
            throw new Refusal(NOT_ENOUGH_MONEY, "balance " + balance + " is less than the price " + price);
        }
        account.put("balance", balance - price);
        account.withArray("history").add(purchase);
    }

    ObjectNode purchase(long when, long contentId, String description, String kind, ObjectNode service, long price) {
        ObjectNode p = Call.object();
        p.put("unixDate", when / 1000);
        p.put("su_id", nextId());
        p.put("c_id", contentId);
        p.put("dsc", description);
        p.put("su_discr", kind);
        p.putNull("doneeAccount");
        p.putNull("doneeProfile");
        p.put("s_id", service == null ? 0 : service.get("id").asLong());
        p.put("s_discr", service == null ? "UNSUPPORTED" : service.get("type").asText());
        p.put("price", price);
        p.put("paymentId", nextId());
        return p;
    }

    // ----- channels and programmes -----

    ObjectNode channel(long id) {
        ObjectNode c = channels.get(id);
        if (c == null) {
            throw new Refusal(BAD_REQUEST, "no channel " + id);
        }
        return c;
    }

    /** Services of the given type that carry the channel. */
    List<ObjectNode> servicesWith(long channelId, String type) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode s : services.values()) {
            if (s.get("type").asText().equals(type)) {
                for (JsonNode c : s.path("channels")) {
                    if (c.asLong() == channelId) {
                        out.add(s);
                    }
                }
            }
        }
        return out;
    }

    /** One showing of a programme: slot n of the channel, counted from the anchor (negative before it). */
    static final class Slot {
        final long channel;
        final long n;
        final long start;
        final long end;
        final ObjectNode programme;

        Slot(long channel, long n, long start, long end, ObjectNode programme) {
            this.channel = channel;
            this.n = n;
            this.start = start;
            this.end = end;
            this.programme = programme;
        }

        /** Programme (and schedule) id: channel, then slot number. */
        long id() {
            return channel * 1_000_000L + 500_000L + n;
        }
    }

    private long cycleLength(List<ObjectNode> cycle) {
        long total = 0;
        for (ObjectNode p : cycle) {
            total += p.get("min").asLong() * 60_000L;
        }
        return total;
    }

    private Slot slot(long channel, List<ObjectNode> cycle, long n) {
        long length = cycleLength(cycle);
        long round = Math.floorDiv(n, cycle.size());
        int index = (int) Math.floorMod(n, (long) cycle.size());
        long start = anchor + round * length;
        for (int i = 0; i < index; i++) {
            start += cycle.get(i).get("min").asLong() * 60_000L;
        }
        ObjectNode p = cycle.get(index);
        return new Slot(channel, n, start, start + p.get("min").asLong() * 60_000L, p);
    }

    /** The channel's showings that overlap [from, to). */
    List<Slot> slots(long channel, long from, long to) {
        List<Slot> out = new ArrayList<>();
        List<ObjectNode> cycle = schedule.get(channel);
        if (cycle == null) {
            return out;
        }
        long n = Math.floorDiv(from - anchor, cycleLength(cycle)) * cycle.size();
        for (Slot s = slot(channel, cycle, n); s.start < to; s = slot(channel, cycle, ++n)) {
            if (s.end > from) {
                out.add(s);
            }
        }
        return out;
    }

    /** The showing with this programme id, or null. */
    Slot slot(long id) {
        long channel = id / 1_000_000L;
        List<ObjectNode> cycle = schedule.get(channel);
        if (cycle == null) {
            return null;
        }
        return slot(channel, cycle, id % 1_000_000L - 500_000L);
    }

    // ----- video on demand -----

    ObjectNode content(long id) {
        ObjectNode c = content.get(id);
        if (c == null) {
            throw new Refusal(BAD_REQUEST, "no content " + id);
        }
        return c;
    }

    static boolean contains(JsonNode array, long id) {
        for (JsonNode n : array) {
            if (n.asLong() == id) {
                return true;
            }
        }
        return false;
    }

    /** Rentals of the account that have not ended, optionally only bought-for-good ones or only timed ones. */
    static List<ObjectNode> liveRentals(ObjectNode account, Boolean est) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode r : account.withArray("rentals")) {
            if (r.get("end").asLong() > now() && (est == null || r.get("est").asBoolean() == est)) {
                out.add((ObjectNode) r);
            }
        }
        return out;
    }
}
