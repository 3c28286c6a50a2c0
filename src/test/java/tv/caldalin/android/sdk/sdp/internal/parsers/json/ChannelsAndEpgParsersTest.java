/*
 * Checks that the factory's channel, programme-guide and description parsers turn JSON answers
 * into Channel objects, EPG objects and an id-to-text map. Each test feeds a literal body through
 * EnvelopeParsersTest.json and then asserts field by field. A renamed JSON key or getter therefore
 * shows up as one failed assertion, not as a general parse failure.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.caldalin.android.sdk.sdp.internal.parsers.json.EnvelopeParsersTest.json;

import android.app.Application;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldalin.android.sdk.sdp.internal.parsers.JSONParserFactory;
import tv.caldalin.android.sdk.sdp.objects.Channel;
import tv.caldalin.android.sdk.sdp.objects.EPG;

/**
 * Live TV: the channel list of a package, its programme guide and the guide's descriptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelsAndEpgParsersTest {

    private final JSONParserFactory factory = new JSONParserFactory();

    @Test
    public void channelsListGivesPlayableChannels() throws Exception {
        // The one channel carries both ottURL and smlOttURL, and getSmlURL must give the .mpd
        // address from smlOttURL. ottURL, version, audioPIDs and several other keys are fed but
        // not checked.
        List<Channel> channels = factory.getChannelsParser().parse(json("{\"code\":0,\"message\":\"OK\",\"channels_list\":["
                + "{\"bcid\":1,\"bcname\":\"One\",\"ottURL\":\"http://h/1.m3u8\",\"hqUrl\":\"http://h/1hq.m3u8\",\"version\":3,"
                + "\"bcal\":2,\"num\":7,\"is_crypted\":1,\"subjects\":[1,2],\"audioPIDs\":[{\"id\":4}],\"soundVolume\":0,"
                + "\"smlOttURL\":\"http://h/1.mpd\",\"startTimeRestrictUTCsec\":0,\"nPVRChannelID\":\"ch1\"}]}"));

        assertEquals(1, channels.size());
        Channel one = channels.get(0);
        assertEquals(Long.valueOf(1), one.getId());
        assertEquals("One", one.getName());
        assertEquals("http://h/1.mpd", one.getSmlURL());
        assertEquals("http://h/1hq.m3u8", one.getHqUrl());
        // bcal is read as the access level id, num as the channel number and is_crypted as an
        // Integer flag rather than a boolean.
        assertEquals(Long.valueOf(2), one.getAccessLevelId());
        assertEquals(Integer.valueOf(7), one.getNum());
        assertEquals(Integer.valueOf(1), one.getCrypted());
        // The subjects array of plain numbers comes back as a list of Long, so the expected list
        // uses 1L and 2L; a list of Integers would not compare equal.
        assertEquals(Arrays.asList(1L, 2L), one.getSubjects());
        assertEquals("ch1", one.getnPVRChannelID());
    }

    @Test
    public void epgListAndDescriptions() throws Exception {
        // This body has no message key, and the parser still accepts it with code 0.
        List<EPG> epg = factory.getEPGParser().parse(json("{\"code\":0,\"epg_list\":[{\"id\":9001,\"name\":\"News\","
                + "\"c_id\":1,\"sdate\":1715940000,\"fdate\":1715943600,\"al\":1,\"genre\":3,\"tstvAllowed\":1,"
                + "\"plAllowed\":0,\"s_id\":77001}]}"));

        assertEquals(1, epg.size());
        EPG news = epg.get(0);
        assertEquals(Long.valueOf(9001), news.getId());
        assertEquals(Long.valueOf(1), news.getChannelId());
        // sdate and fdate are seconds: 1715940000 times 1000 gives the Date's milliseconds, and
        // fdate lies 3600 seconds after sdate.
        assertEquals(new Date(1715940000000L), news.getStartDate());
        assertEquals(new Date(1715943600000L), news.getEndDate());
        assertEquals(Long.valueOf(3), news.getGenreId());
        assertEquals(Long.valueOf(77001), news.getScheduleId());
        // The 0/1 flags tstvAllowed and plAllowed come back as booleans, with 1 read as true and 0
        // as false.
        assertTrue(news.getTstvAllowed());
        assertFalse(news.getPlAllowed());

        // Descriptions arrive under dsc and are keyed by programme id, so the map is read with
        // Long keys such as 9001L; an int key would be boxed to Integer and find nothing.
        Map<Long, String> descriptions = factory.getDescriptionParser().parse(json(
                "{\"code\":0,\"dsc\":[{\"id\":9001,\"description\":\"Full text\"},{\"id\":9002,\"description\":\"Other\"}]}"));
        assertEquals(2, descriptions.size());
        assertEquals("Full text", descriptions.get(9001L));
        assertEquals("Other", descriptions.get(9002L));
    }
}
