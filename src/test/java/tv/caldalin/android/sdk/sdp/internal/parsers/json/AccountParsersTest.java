/*
 * Feeds hand-written JSON envelopes, built with EnvelopeParsersTest.json, to the account parsers
 * of one JSONParserFactory and checks the mapped objects field by field. The cases cover renamed
 * keys, numeric 0/1 flags turned into booleans, and Unix seconds turned into Dates. They also
 * cover HTML-escaped XML inside strings, and envelopes whose list sits under different keys or
 * comes as a single object instead of an array.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.caldalin.android.sdk.sdp.internal.parsers.json.EnvelopeParsersTest.json;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldalin.android.sdk.internal.utils.DateUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.JSONParserFactory;
import tv.caldalin.android.sdk.sdp.objects.FavouriteChannel;
import tv.caldalin.android.sdk.sdp.objects.MediaPosition;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.Reminder;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

/**
 * Start-up and account: network config, the authorized account and its status, profiles with
 * their stored sort order and reminders, the account's and offer's services, favourites and
 * media positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountParsersTest {

    private final JSONParserFactory factory = new JSONParserFactory();

    @Test
    public void authorizeGivesConfigAccountAndStatus() throws Exception {
        // The frontend url comes from the data.frontend array; the empty proxy list and
        // curLocation are not checked.
        assertEquals("http://127.0.0.1:8080", factory.getNetworkConfigParser().parse(json("{\"code\":0,\"message\":\"OK\","
                + "\"data\":{\"frontend\":[\"http://127.0.0.1:8080\"],\"proxy\":[],\"curLocation\":1}}")).getFrontendUrl());

        // The account sits under rows as a single object, and the lower-case state active maps to
        // ServiceAccountState.ACTIVE.
        ServiceAccount account = factory.getServiceAccountParser().parse(json("{\"code\":0,\"message\":\"OK\",\"rows\":{"
                + "\"serviceAccountNumber\":\"100001\",\"secondaryServiceAccountNumber\":\"\",\"state\":\"active\","
                + "\"locationId\":1,\"datetime\":\"05/17/2024 13:45:00\",\"unixtime\":1715953500,\"activationNumber\":\"login1\","
                + "\"sessionId\":\"S-abc\",\"productOfferId\":10,\"terminalType\":\"OTT_ANDROID\",\"resourceId\":\"UID1\","
                + "\"multiroom\":false,\"isOss\":0,\"netLogIP\":\"\",\"netLogPort\":null}}"));
        assertEquals("100001", account.getServiceAccountNumber());
        assertEquals(ServiceAccountState.ACTIVE, account.getServiceAccountState());
        // Compared through DateUtils.parseSdpDateTime rather than a fixed Date, so the check holds
        // in whatever time zone that parser uses.
        assertEquals(DateUtils.parseSdpDateTime("05/17/2024 13:45:00"), account.getDatetime());
        // unixtime stays a count of seconds; unlike endDate and the dt fields below, it is not
        // turned into a Date.
        assertEquals(Long.valueOf(1715953500), account.getUnixtime());
        assertEquals("S-abc", account.getSessionId());
        assertEquals(Long.valueOf(10), account.getProductOfferId());
        assertEquals("UID1", account.getResourceId());
        // isOss 0 maps to false, and the JSON null netLogPort stays null instead of taking a
        // default.
        assertFalse(account.getOss());
        assertNull(account.getNetLogPort());

        // po_changed 1 is read as true.
        assertTrue(factory.getServiceAccountStatusParser().parse(json("{\"code\":0,\"message\":\"OK\","
                + "\"rows\":{\"statusId\":1,\"statusExternalId\":\"ACTIVE\",\"po_changed\":1}}")).getProductOfferChanged());
    }

    @Test
    public void profilesCarryStoredSortOrderAndReminders() throws Exception {
        // sort and reminders carry XML escaped as HTML entities, which the parser must unescape
        // before it reads the item and program elements.
        List<Profile> profiles = factory.getProfileParser().parse(json("{\"code\":0,\"rows\":[{\"id\":1,\"name\":\"Main\","
                + "\"isMaster\":1,\"lastAccessLevelId\":3,\"maxAllow\":4,\"isAccessLevelPersistent\":0,\"pinEnable\":1,\"pin\":\"1234\","
                + "\"sort\":\"&lt;items&gt;&lt;item&gt;5&lt;/item&gt;&lt;item&gt;7&lt;/item&gt;&lt;/items&gt;\","
                + "\"reminders\":\"&lt;?xml version=&quot;1.0&quot; encoding=&quot;UTF-8&quot;?&gt;&lt;remindlist&gt;"
                + "&lt;program id=&quot;9001&quot; cid=&quot;1&quot; sdate=&quot;05/17/2024 13:45:00&quot;/&gt;&lt;/remindlist&gt;\"},"
                + "{\"id\":2,\"name\":\"Kids\",\"isMaster\":0,\"sort\":\"\",\"reminders\":null}]}"));

        // Rows keep their order: Main first, Kids second.
        assertEquals(2, profiles.size());
        Profile main = profiles.get(0);
        assertTrue(main.getMaster());
        assertEquals(Long.valueOf(3), main.getLastAccessLevelId());
        // maxAllow is exposed as the max permitted access level id.
        assertEquals(Long.valueOf(4), main.getMaxPermittedAccessLevelId());
        assertFalse(main.getAccessLevelPersistent());
        assertTrue(main.getPinEnable());
        assertEquals("1234", main.getPin());
        // Items keep their document order, 5 then 7, as Longs.
        assertEquals(Arrays.asList(5L, 7L), main.getChannelsSortOrder());
        assertEquals(1, main.getReminders().size());
        Reminder reminder = main.getReminders().get(0);
        assertEquals(Long.valueOf(9001), reminder.getProgramId());
        assertEquals(Long.valueOf(1), reminder.getChannelId());
        assertEquals(DateUtils.parseSdpDateTime("05/17/2024 13:45:00"), reminder.getDate());

        Profile kids = profiles.get(1);
        assertFalse(kids.getMaster());
        // An empty sort string and a null reminders value both give empty lists, not null.
        assertTrue(kids.getChannelsSortOrder().isEmpty());
        assertTrue(kids.getReminders().isEmpty());
    }

    @Test
    public void servicesOfAccountAndOffer() throws Exception {
        // Two service objects reused in both envelopes. The second has only an unknown type and a
        // name, to check the defaults.
        String service = "{\"id\":101,\"type\":\"CHANNELPACKAGE\",\"serviceState\":1,\"name\":\"Basic TV\",\"mandatory\":true,"
                + "\"packageId\":101,\"unlimited\":false,\"endDate\":1893456000,\"oneTime\":false,\"price\":0.0,"
                + "\"networkTypes\":[1],\"providers\":[3],\"parent\":[7,8],\"isPromoService\":1},"
                + "{\"id\":102,\"type\":\"KARAOKEPACKAGE\",\"name\":\"Unknown\"}";
        // The account's list is under services and the offer's under service, and both must yield
        // the same two entries.
        List<Service> account = factory.getServiceAccountListServicesParser().parse(json(
                "{\"code\":0,\"message\":\"OK\",\"services\":[" + service + "]}"));
        List<Service> offer = factory.getProductOfferListServicesParser().parse(json(
                "{\"code\":0,\"message\":\"OK\",\"service\":[" + service + "]}"));

        assertEquals(2, account.size());
        Service basic = account.get(0);
        assertEquals(ServiceType.CHANNELPACKAGE, basic.getServiceType());
        assertEquals(Integer.valueOf(1), basic.getServiceState());
        assertEquals(Long.valueOf(101), basic.getPackageId());
        assertTrue(basic.isMandatory());
        assertFalse(basic.isUnlimited());
        // endDate 1893456000 is in seconds and becomes a Date of 1893456000000 ms.
        assertEquals(new Date(1893456000000L), basic.getEndDate());
        assertEquals(Collections.singletonList(3L), basic.getProviders());
        // parent [7,8] gives 7, the first entry.
        assertEquals(Long.valueOf(7), basic.getParent());
        assertTrue(basic.isPromoService());
        Service unknown = account.get(1);
        // An unknown type maps to UNSUPPORTED rather than failing, and a missing serviceState
        // defaults to 0.
        assertEquals(ServiceType.UNSUPPORTED, unknown.getServiceType());
        assertEquals(Integer.valueOf(0), unknown.getServiceState());
        assertEquals(2, offer.size());
    }

    @Test
    public void favouritesAndMediaPositionsComeFlatFromNestedItems() throws Exception {
        // The first row's items is an array of two and the second row's a lone object, yet both
        // are flattened in order into one list of three.
        List<FavouriteChannel> favourites = factory.getFavouriteChannelParser().parse(json("{\"code\":0,\"rows\":["
                + "{\"items\":[{\"channelId\":1,\"profileName\":\"Main\",\"dt\":1715000000},{\"channelId\":3}]},"
                + "{\"items\":{\"channelId\":5}}]}"));
        assertEquals(3, favourites.size());
        assertEquals(Long.valueOf(1), favourites.get(0).getChannelId());
        // dt 1715000000 seconds times 1000 gives 1715000000000 ms.
        assertEquals(new Date(1715000000000L), favourites.get(0).getDateAdded());
        assertEquals(Long.valueOf(3), favourites.get(1).getChannelId());
        assertEquals(Long.valueOf(5), favourites.get(2).getChannelId());

        // key maps to contentId and mac to resourceId, while type and action stay strings.
        List<MediaPosition> positions = factory.getMediaPositionParser().parse(json("{\"code\":0,\"rows\":[{\"items\":["
                + "{\"key\":500,\"type\":\"VIDEOMOVIE\",\"value\":1234,\"mac\":\"UID1\",\"action\":\"PAUSE\",\"dt\":1715000000}]}]}"));
        assertEquals(1, positions.size());
        MediaPosition position = positions.get(0);
        assertEquals(Long.valueOf(500), position.getContentId());
        assertEquals("VIDEOMOVIE", position.getType());
        assertEquals(Long.valueOf(1234), position.getValue());
        assertEquals("UID1", position.getResourceId());
        assertEquals("PAUSE", position.getAction());
        assertEquals(new Date(1715000000000L), position.getDate());
    }
}
