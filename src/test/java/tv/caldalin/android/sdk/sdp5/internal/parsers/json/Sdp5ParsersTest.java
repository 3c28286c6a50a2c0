/*
 * Checks three sdp5 parsers that JSONParserFactory also provides: the DRM token parser, the DRM
 * dictionary parser and the purchased-content parser. These bodies have no code/message envelope,
 * and results come under list or purchaseAvailable. A DRM token error comes as an error object
 * whose errorType and errorMessage become the exception's code and message.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldalin.android.sdk.sdp.internal.parsers.JSONParserFactory;
import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;
import tv.caldalin.android.sdk.sdp5.objects.Dictionary;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseAvailable;

/**
 * The sdp5-style answers the app reaches: the DRM token and DRM list for playback, and the
 * purchased-content list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Sdp5ParsersTest {

    private final JSONParserFactory factory = new JSONParserFactory();

    /**
     * Does the same as the json helper of the sdp parser tests; this copy is private because the
     * class sits in a different package.
     */
    private static InputStream json(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void drmTokenAndDrmListOrError() throws Exception {
        // The token sits inside a one-element list array.
        DRMToken token = factory.getDRMTokenParser().parse(json("{\"list\":[{\"token\":\"t-1\","
                + "\"licenseServers\":[\"http://127.0.0.1:8080/wv\",\"http://b/wv\"],\"expiration\":1715990000,\"actions\":[\"live\",\"tstv\"]}]}"));
        assertEquals("t-1", token.getToken());
        assertEquals(Arrays.asList("http://127.0.0.1:8080/wv", "http://b/wv"), token.getLicenseServers());
        // expiration is in seconds and is turned into milliseconds: 1715990000 becomes
        // 1715990000000.
        assertEquals(new Date(1715990000000L), token.getExpiration());
        assertEquals(Arrays.asList("live", "tstv"), token.getActions());

        try {
            // The failure is caught as the sdp5 SdpException imported above, not the sdp one.
            factory.getDRMTokenParser().parse(json("{\"error\":{\"errorType\":403,\"errorMessage\":\"No rights\"}}"));
            fail("no exception");
        } catch (SdpException e) {
            assertEquals(Integer.valueOf(403), e.getCode());
            assertEquals("No rights", e.getMessage());
        }

        // The dictionary keeps the order of the array, so index 1 is the entry with id 2.
        List<Dictionary> drms = factory.getDRMDictionaryParser().parse(json(
                "{\"list\":[{\"id\":1,\"name\":\"Widevine\"},{\"id\":2,\"name\":\"Verimatrix\"}]}"));
        assertEquals(2, drms.size());
        assertEquals(Long.valueOf(2), drms.get(1).getId());
        assertEquals("Verimatrix", drms.get(1).getName());
    }

    @Test
    public void purchaseAvailableListsPurchasedContent() throws Exception {
        // The second entry carries only its id, so the parser must accept a row with most fields
        // missing.
        List<PurchaseAvailable> purchases = factory.getPurchaseAvailableParser().parse(json("{\"purchaseAvailable\":["
                + "{\"id\":500,\"purchaseOfferId\":3,\"type\":\"rent\",\"serviceId\":201,\"price\":300,\"endTime\":1717600000,"
                + "\"est\":false,\"content\":{\"id\":\"500\",\"providerId\":1}},{\"id\":501}]}"));
        assertEquals(2, purchases.size());
        assertEquals(Long.valueOf(500), purchases.get(0).getId());
        assertEquals(new Date(1717600000000L), purchases.get(0).getEndTime());
        // content.id is a string in the JSON and stays a String, unlike the numeric top-level id.
        assertEquals("500", purchases.get(0).getContent().getId());
        assertEquals(Long.valueOf(501), purchases.get(1).getId());
    }
}
