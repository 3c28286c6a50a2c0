/*
 * Checks that the catalogue parser reads an mcCatalogue array into MetaContent objects, together
 * with their nested providers, assets, persons, images and ratings. A full video entry and a bare
 * episode entry are parsed in one call. This also shows that an entry mapped to UNSUPPORTED stays
 * in the list and is not dropped.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static tv.caldalin.android.sdk.sdp.internal.parsers.json.EnvelopeParsersTest.json;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldalin.android.sdk.sdp.internal.parsers.JSONParserFactory;
import tv.caldalin.android.sdk.sdp.objects.MetaAsset;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;

/**
 * The united VOD catalogue (MetaContent/list, details, seasons, episodes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetaContentParserTest {

    @Test
    public void catalogueGivesPlayableMoviesAndKeepsUnknownTypes() throws Exception {
        List<MetaContent> catalogue = new JSONParserFactory().getMetaContentParser().parse(json("{\"code\":0,\"mcCatalogue\":["
                + "{\"id\":500,\"type\":\"video\",\"name\":\"Movie X\",\"year\":\"2020\",\"accessLevel\":1,"
                + "\"genres\":[1,4],\"services\":[201],\"providers\":[{\"providerId\":1,\"contentId\":500,"
                + "\"assets\":[{\"assetFileName\":\"x_wv\",\"playUrl\":\"http://h/x.mpd\",\"protocolId\":1,\"isCrypted\":1,\"drmId\":2}]}],"
                + "\"persons\":[{\"personId\":7,\"professionId\":1,\"roleName\":\"Hero\"}],"
                + "\"images\":{\"logo\":{\"path\":\"http://h/x.jpg\"},\"screenshots\":[{\"path\":\"http://h/s1.jpg\"}]},"
                + "\"ratings\":{\"imdb\":{\"value\":7.5}}},"
                + "{\"id\":601,\"type\":\"episode\",\"name\":\"Pilot\",\"parent\":600,\"episodeNumber\":1}]}"));

        assertEquals(2, catalogue.size());
        MetaContent movie = catalogue.get(0);
        assertEquals(Long.valueOf(500), movie.getId());
        // The type string "video" maps to the enum constant of the same name.
        assertEquals(MetaContentType.video, movie.getType());
        assertEquals("Movie X", movie.getName());
        assertEquals(Arrays.asList(1L, 4L), movie.getGenres());
        assertEquals(Collections.singletonList(201L), movie.getServices());
        // providers holds objects whose assets are read as MetaAsset; playUrl is read back through
        // getPlayURL and drmId as a Long.
        MetaAsset asset = movie.getProviders().get(0).getAssets().get(0);
        assertEquals("x_wv", asset.getAssetFileName());
        assertEquals("http://h/x.mpd", asset.getPlayURL());
        assertEquals(Long.valueOf(2), asset.getDrmId());
        assertEquals("Hero", movie.getPersons().get(0).getRoleName());
        // images.logo is an object with a path, but getLogo gives the path string itself;
        // screenshots become a list of path strings.
        assertEquals("http://h/x.jpg", movie.getImages().getLogo());
        assertEquals(Collections.singletonList("http://h/s1.jpg"), movie.getImages().getScreenshots());
        // 7.5 is exact in binary floating point, so a zero tolerance is enough.
        assertEquals(7.5, movie.getRatings().getImdb(), 0.0);
        // A rating absent from the JSON stays null rather than defaulting to zero.
        assertNull(movie.getRatings().getKinopoisk());

        MetaContent episode = catalogue.get(1);
        // The type "episode" comes back as UNSUPPORTED, yet the entry's parent and episodeNumber
        // are still read.
        assertEquals(MetaContentType.UNSUPPORTED, episode.getType());
        assertEquals(Long.valueOf(600), episode.getParent());
        assertEquals(Integer.valueOf(1), episode.getEpisodeNumber());
    }
}
