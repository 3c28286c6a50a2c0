// Part of the OTT backend stand-in (not the real backend; see BackendStub): film and serial catalogue, prices, rentals and DRM.
package tv.caldalin.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.caldalin.stubs.backend.Call.Refusal;

/**
 * The film and serial catalogue, its dictionaries, prices (purchase rules), rentals and DRM. All
 * content comes from the first provider of vod.json and is played from this server's own stream.
 */
final class VodCalls {

    private final Store s;
    /** Every title is on offer from a month before the stand-in started until a year after. */
    private final long availableFrom;
    private final long availableTo;

    VodCalls(BackendStub stub, Store store) {
        s = store;
        availableFrom = s.anchor - 30 * Store.DAY;
        availableTo = s.anchor + 365 * Store.DAY;
        stub.route("sc", "ContentProvider/list", c -> Call.ok("row", ChannelCalls.dictionary("ContentProvider", s.providers)));
        stub.route("sc", "ContentGenre/list", this::genres);
        stub.route("sc", "ContentBundleGenre/list", c -> Call.ok("row", ChannelCalls.dictionary("ContentBundleGenre", s.dictionaries.get("ContentBundleGenre"))));
        stub.route("cc", "MetaContent/list", this::list);
        stub.route("cc", "MetaContent/details", this::details);
        stub.route("cc", "MetaContent/get_dsc", this::descriptions);
        stub.route("cc", "MetaContent/seasons", c -> children(c, "season", c.ids("seriesId")));
        stub.route("cc", "MetaContent/episodes", c -> children(c, "episode", c.ids("seasonId")));
        stub.route("cc", "MoviePerson/list", this::persons);
        stub.route("sc", "MovieProfession/list", c -> Call.ok("row", ChannelCalls.dictionary("MovieProfession", s.dictionaries.get("MovieProfession"))));
        stub.route("sc", "Country/list", c -> Call.ok("row", ChannelCalls.dictionary("Country", s.dictionaries.get("Country"))));
        stub.route("sdp", "MetaContent/purchaseAvailable", this::purchased);
        stub.route("sc", "ServiceSpec/list_terminal_type_rules", this::rules);
        stub.route("sc", "VodPackage/list_purchase_period", this::rentalPeriods);
        stub.route("sdp", "VodPackage/list_purchased_by_acc", c -> rentals(c, false));
        stub.route("sdp", "EstVodPackage/list_purchased_by_acc", c -> rentals(c, true));
        stub.route("sdp", "VideoMovie/web_purchase", this::buy);
        stub.route("sc", "Drm/list", c -> Call.ok("list", s.dictionaries.get("Drm")));
        stub.route("sdp", "Widevine/getToken", this::drmToken);
    }

    private long providerId() {
        return s.providers.get(0).get("id").asLong();
    }

    /** The genre's external id travels under the category's key. */
    private JsonNode genres(Call c) {
        ArrayNode rows = ChannelCalls.dictionary("ContentGenre", s.dictionaries.get("ContentGenre"));
        for (JsonNode row : rows) {
            ((ObjectNode) row).set("ContentCategory_externalId", ((ObjectNode) row).remove("ContentGenre_externalId"));
        }
        return Call.ok("row", rows);
    }

    private ObjectNode meta(Call c, ObjectNode m) {
        long id = m.get("id").asLong();
        String type = m.get("type").asText();
        boolean playable = type.equals("video") || type.equals("episode");
        ObjectNode o = Call.object();
        o.put("id", id);
        o.put("type", type);
        o.put("name", m.get("name").asText());
        o.put("originalName", m.path("originalName").asText(m.get("name").asText()));
        o.put("year", m.path("year").asText(""));
        o.put("accessLevel", m.get("al").asLong());
        o.put("isRecommended", m.path("recommended").asBoolean() ? 1 : 0);
        o.put("startDate", availableFrom / 1000);
        o.put("endDate", availableTo / 1000);
        o.put("version", 1);
        o.set("genres", m.path("genres").deepCopy());
        o.putArray("groups");
        o.set("countries", m.path("countries").deepCopy());
        o.putArray("rubrics");
        o.set("services", m.path("services").deepCopy());
        ObjectNode provider = o.putArray("providers").addObject();
        provider.put("providerId", providerId());
        provider.put("contentId", id);
        provider.putNull("channelId");
        ArrayNode assets = provider.putArray("assets");
        if (playable) {
            ObjectNode asset = assets.addObject();
            asset.put("assetFileName", "vod" + id);
            asset.put("playUrl", c.base() + "/stream/vod/" + id + "/manifest.mpd");
            asset.put("protocolId", 1);
            asset.put("isCrypted", 0);
            asset.putNull("drmId");
        }
        ArrayNode firstEpisode = o.putArray("seasonFirstEpisodeProviders");
        if (type.equals("season")) {
            firstEpisode.add(providerId());
        }
        for (String key : new String[]{"seasonNumber", "episodeNumber", "episodeName", "parent"}) {
            o.set(key, m.get(key));
        }
        if (type.equals("season") || type.equals("episode")) {
            o.put("seriesUniqueId", type.equals("season") ? m.get("parent").asLong() : s.content(m.get("parent").asLong()).get("parent").asLong());
        } else {
            o.putNull("seriesUniqueId");
        }
        ArrayNode persons = o.putArray("persons");
        for (JsonNode p : m.path("persons")) {
            ObjectNode person = persons.addObject();
            person.put("personId", p.get("id").asLong());
            person.put("professionId", p.get("profession").asLong());
            person.set("roleName", p.get("role"));
        }
        o.putArray("awards");
        ObjectNode images = o.putObject("images");
        images.putObject("logo").put("path", ChannelCalls.logo(c, "content", id));
        images.putArray("screenshots");
        ObjectNode ratings = o.putObject("ratings");
        if (m.has("imdb")) {
            ratings.putObject("imdb").put("value", m.get("imdb").asDouble());
        }
        ArrayNode trailers = o.putArray("trailers");
        for (JsonNode t : m.path("trailers")) {
            trailers.addObject().put("url", c.base() + t.get("path").asText()).put("hoster", t.path("hoster").asText());
        }
        o.putArray("stores");
        return o;
    }

    private static boolean anyOf(Call c, String key, JsonNode values) {
        List<Long> wanted = c.ids(key);
        if (wanted.isEmpty()) {
            return true;
        }
        for (long id : wanted) {
            if (Store.contains(values, id)) {
                return true;
            }
        }
        return false;
    }

    /** Films or serials filtered by the parameters the client sends (a list parameter matches any of its ids). */
    private JsonNode list(Call c) {
        String type = c.p("type");
        String text = c.p("text");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode m : s.content.values()) {
            String t = m.get("type").asText();
            boolean typeMatches = type == null ? t.equals("video") || t.equals("series") : t.equalsIgnoreCase(type);
            if (typeMatches
                    && (text == null || m.get("name").asText().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)))
                    && (!c.has("year") || m.path("year").asText().equals(c.p("year")))
                    && anyOf(c, "genreId", m.path("genres"))
                    && anyOf(c, "groupId", Call.array())
                    && anyOf(c, "countryId", m.path("countries"))
                    && anyOf(c, "serviceId", m.path("services"))
                    && anyOf(c, "providerId", Call.array().add(providerId()))) {
                rows.add(meta(c, m));
            }
        }
        return Call.ok("mcCatalogue", c.page(rows));
    }

    private JsonNode details(Call c) {
        ArrayNode rows = Call.array();
        for (long id : c.ids("ID")) {
            ObjectNode m = s.content.get(id);
            if (m != null) {
                rows.add(meta(c, m));
            }
        }
        return Call.ok("mcCatalogue", rows);
    }

    private JsonNode descriptions(Call c) {
        ArrayNode rows = Call.array();
        for (long id : c.ids("ID")) {
            ObjectNode m = s.content.get(id);
            if (m != null) {
                ObjectNode o = rows.addObject();
                o.put("id", id);
                o.put("description", m.path("desc").asText(""));
            }
        }
        return Call.ok("dsc", rows);
    }

    /** Seasons of the serials, or episodes of the seasons, in order. */
    private JsonNode children(Call c, String type, List<Long> parents) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode m : s.content.values()) {
            if (m.get("type").asText().equals(type) && parents.contains(m.get("parent").asLong())) {
                rows.add(meta(c, m));
            }
        }
        return Call.ok("mcCatalogue", c.page(rows));
    }

    private JsonNode persons(Call c) {
        List<Long> ids = c.ids("ID");
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode p : s.persons) {
            if (ids.isEmpty() || ids.contains(p.get("id").asLong())) {
                ObjectNode o = Call.object();
                o.put("id", p.get("id").asLong());
                o.put("name", p.get("name").asText());
                o.put("externalId", "person" + p.get("id").asLong());
                o.put("version", 1);
                rows.add(o);
            }
        }
        return Call.ok("mcPersons", c.page(rows));
    }

    /** Titles the device's account may watch now because it rented or bought them. */
    private JsonNode purchased(Call c) {
        ObjectNode account = s.linkedAccount(c.need("uid"));
        ArrayNode rows = Call.array();
        for (ObjectNode r : Store.liveRentals(account, null)) {
            ObjectNode o = rows.addObject();
            o.put("id", r.get("content").asLong());
            o.put("purchaseOfferId", r.get("rule").asLong());
            o.put("type", r.get("est").asBoolean() ? "est" : "rent");
            o.put("serviceId", r.get("service").asLong());
            o.put("price", r.get("price").asLong());
            o.put("usageDiscriminator", 0);
            o.put("usageTime", r.get("start").asLong() / 1000);
            o.put("startTime", r.get("start").asLong() / 1000);
            o.put("endTime", r.get("end").asLong() / 1000);
            o.put("profileId", s.masterProfile(account).get("id").asLong());
            o.put("duration", (r.get("end").asLong() - r.get("start").asLong()) / 1000);
            o.put("est", r.get("est").asBoolean());
            ObjectNode content = o.putObject("content");
            content.put("id", r.get("content").asText());
            content.put("providerId", providerId());
            content.put("quality", "SD");
        }
        return Call.ok("purchaseAvailable", rows);
    }

    /**
     * Purchase rules (prices) of one package, or of every package of the offer; the united
     * catalogue's titles name no package (0).
     */
    private JsonNode rules(Call c) {
        List<ObjectNode> packages = new ArrayList<>();
        if (c.has("packageId") && c.num("packageId") != 0) {
            ObjectNode svc = s.services.get(c.num("packageId"));
            if (svc != null) {
                packages.add(svc);
            }
        } else {
            packages.addAll(s.offerServices(s.offer(c.num("poId"))));
        }
        ArrayNode rows = Call.array();
        for (ObjectNode svc : packages) {
            for (JsonNode r : svc.path("rules")) {
                ObjectNode o = rows.addObject();
                o.put("id", r.get("id").asLong());
                o.put("cur_id", r.get("id").asLong());
                o.put("cur_name", r.get("name").asText());
                o.put("cur_externalId", r.get("externalId").asText());
                o.put("cur_assetType", r.get("assetType").asInt());
                o.put("cur_assetTypeExt", r.get("assetTypeExt").asInt());
                o.put("cur_default", r.get("default").asBoolean() ? 1 : 0);
                o.put("cur_duration", r.get("hours").asLong() * 3600);
                o.put("cur_price", r.get("price").asLong());
                o.put("packageId", svc.get("id").asLong());
            }
        }
        return Call.ok("row", rows);
    }

    /** When each film of the package can be rented. */
    private JsonNode rentalPeriods(Call c) {
        long packageId = s.service(c.num("packageId")).get("id").asLong();
        ArrayNode rows = Call.array();
        for (ObjectNode m : s.content.values()) {
            if (m.get("type").asText().equals("video") && Store.contains(m.path("services"), packageId)) {
                ObjectNode o = rows.addObject();
                o.put("id", m.get("id").asLong());
                ObjectNode period = o.putArray("periods").addObject();
                period.put("sDate", availableFrom / 1000);
                period.put("eDate", availableTo / 1000);
            }
        }
        return Call.ok("content", rows);
    }

    private JsonNode rentals(Call c, boolean est) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        ArrayNode rows = Call.array();
        for (ObjectNode r : Store.liveRentals(account, est)) {
            ObjectNode o = rows.addObject();
            o.put("id", r.get("content").asLong());
            o.put("cur_id", r.get("rule").asLong());
            o.put("usage_date", r.get("start").asLong() / 1000);
            o.put("start_date", r.get("start").asLong() / 1000);
            o.put("stop_date", r.get("end").asLong() / 1000);
            o.put("profile_id", s.masterProfile(account).get("id").asLong());
            o.put("packageId", r.get("service").asLong());
            o.put("su_discr", "CONTENTSERVICEUSAGE");
            o.put("isProlongation", 0);
        }
        return Call.ok("rows", rows);
    }

    /**
     * Rents or buys a film under one of its package's rules, charging the rule's price. A title of
     * the united catalogue names no package (0): the film's package that has the rule sells it.
     */
    private JsonNode buy(Call c) {
        ObjectNode account = s.account(c.need("serviceAccountNumber"));
        ObjectNode film = s.content(c.num("contentId"));
        long packageId = c.num("contentPackageId");
        for (JsonNode id : packageId == 0 ? film.path("services") : Call.array()) {
            for (JsonNode r : s.services.get(id.asLong()).path("rules")) {
                if (r.get("id").asLong() == c.num("contentUsageRuleId")) {
                    packageId = id.asLong();
                }
            }
        }
        if (!Store.contains(film.path("services"), packageId)) {
            throw new Refusal(Store.BAD_REQUEST, film.get("name").asText() + " is not sold in package " + packageId);
        }
        ObjectNode rule = s.rule(packageId, c.num("contentUsageRuleId"));
        for (ObjectNode r : Store.liveRentals(account, null)) {
            if (r.get("content").asLong() == film.get("id").asLong()) {
                return Call.ok();
            }
        }
        long now = Store.now();
        long price = rule.get("price").asLong();
        s.charge(account, price, s.purchase(now, film.get("id").asLong(), film.get("name").asText(), "CONTENTSERVICEUSAGE", s.service(packageId), price));
        ObjectNode rental = account.withArray("rentals").addObject();
        rental.put("content", film.get("id").asLong());
        rental.put("service", packageId);
        rental.put("rule", rule.get("id").asLong());
        rental.put("start", now);
        rental.put("end", Store.rentalEnd(rule, now));
        rental.put("price", price);
        rental.put("est", rule.get("hours").asLong() == 0);
        return Call.ok();
    }

    /**
     * A licence token for what was asked: the content, its asset and the action (none when none is
     * asked), valid for an hour, for the licence server on this machine (BackendStub's /licence/,
     * which refuses every licence).
     */
    private JsonNode drmToken(Call c) {
        s.linkedAccount(c.need("mac-address"));
        if ("remote_channel".equals(c.p("contentType"))) {
            s.channel(c.num("contentId"));
        } else {
            s.content(c.num("contentId"));
        }
        long expiration = (Store.now() + Store.HOUR) / 1000;
        String action = c.p("action");
        ArrayNode list = Call.array();
        ObjectNode token = list.addObject();
        token.put("token", String.join(":", c.need("contentType"), c.need("contentId"), String.valueOf(c.p("assetId")), String.valueOf(action), String.valueOf(expiration)));
        token.putArray("licenseServers").add(c.base() + "/licence/widevine");
        token.put("expiration", expiration);
        ArrayNode actions = token.putArray("actions");
        if (action != null) {
            actions.add(action);
        }
        return Call.ok("list", list);
    }
}
