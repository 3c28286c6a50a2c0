/*
 * Checks how the parsers treat the response envelope: code 0 passes, and the other codes tested
 * here raise an SdpException that carries the code and the message text. The common-response test
 * walks a table of codes and the exception class each one must produce. The family test runs one
 * error body through a single-object, a list, a nested-list and a map parser. The session test
 * covers the one success value and the connection-limit type. The json helper is shared with the
 * other parser tests of this package.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldalin.android.sdk.sdp.ActivationNumberNotFoundException;
import tv.caldalin.android.sdk.sdp.ConnectionLimitExceededException;
import tv.caldalin.android.sdk.sdp.DeviceLimitReachedException;
import tv.caldalin.android.sdk.sdp.EmailAlreadyRegisteredException;
import tv.caldalin.android.sdk.sdp.EmailNotFoundException;
import tv.caldalin.android.sdk.sdp.GroupNotFoundException;
import tv.caldalin.android.sdk.sdp.LocationNotFoundException;
import tv.caldalin.android.sdk.sdp.NoPreviousGroupException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.TokenException;
import tv.caldalin.android.sdk.sdp.UIDAlreadyRegisteredException;
import tv.caldalin.android.sdk.sdp.WrongGroupException;
import tv.caldalin.android.sdk.sdp.WrongPasswordException;
import tv.caldalin.android.sdk.sdp.internal.parsers.JSONParserFactory;

/**
 * The response envelope {"code":N,"message":"..."}: the error codes the write calls map to
 * exception types, and the code and text that every streaming parser family hands on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvelopeParsersTest {

    private final JSONParserFactory factory = new JSONParserFactory();

    /**
     * Wraps the text as a UTF-8 byte stream, the input the parsers read; each call makes a fresh
     * stream, so the same body can be parsed more than once.
     */
    static InputStream json(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void commonResponseThrowsTheTypeMappedToItsCode() throws Exception {
        // With code 0 the parser returns the envelope instead of throwing.
        assertEquals(Integer.valueOf(0),
                factory.getCommonResponseParser().parse(json("{\"code\":0,\"message\":\"OK\"}")).getCode());

        // other codes, such as 1006 (device already linked), keep the plain type: the app reads the code
        Object[][] table = {
                {10011, WrongPasswordException.class}, {10200, GroupNotFoundException.class},
                {10201, DeviceLimitReachedException.class}, {10202, WrongGroupException.class},
                {10203, NoPreviousGroupException.class}, {10204, UIDAlreadyRegisteredException.class},
                {10205, EmailAlreadyRegisteredException.class}, {10206, EmailNotFoundException.class},
                {10207, TokenException.class}, {10208, LocationNotFoundException.class},
                {10210, ActivationNumberNotFoundException.class},
                {1006, SdpException.class}};
        // Each row builds a body with its code and the same message, so the loop also checks that
        // the message is handed on unchanged.
        for (Object[] row : table) {
            try {
                factory.getCommonResponseParser().parse(json("{\"code\":" + row[0] + ",\"message\":\"Refused\"}"));
                fail("no exception for code " + row[0]);
            } catch (SdpException e) {
                // The exact class is compared, so a subclass fails here; for 1006 only the base
                // SdpException passes.
                assertEquals("type for code " + row[0], row[1], e.getClass());
                // row[0] is a boxed Integer, which matches the Integer that getCode returns.
                assertEquals(row[0], e.getCode());
                assertEquals("Refused", e.getMessage());
            }
        }
    }

    @Test
    public void everyParserFamilyHandsOnErrorCodeAndText() throws Exception {
        // The rows key is present but empty, so only the error code can cause the exception; for
        // the map parser the key is renamed to dsc, the array that parser reads.
        final String error = "{\"code\":10500,\"message\":\"Account not found\",\"rows\":[]}";
        // Callables let one try/catch loop run parsers whose return types differ.
        Callable<?>[] parsers = {
                () -> factory.getServiceAccountParser().parse(json(error)),            // single
                () -> factory.getProfileParser().parse(json(error)),                   // list
                () -> factory.getFavouriteChannelParser().parse(json(error)),          // nested list
                () -> factory.getDescriptionParser().parse(json(error.replace("rows", "dsc")))}; // map
        for (Callable<?> parser : parsers) {
            try {
                parser.call();
                fail("no exception");
            } catch (SdpException e) {
                assertEquals(Integer.valueOf(10500), e.getCode());
                assertEquals("Account not found", e.getMessage());
            }
        }
    }

    @Test
    public void checkSessionGivesMinutesToNextPingOrConnectionLimit() throws Exception {
        // A success body gives the single number in rows, here 5, as an Integer.
        assertEquals(Integer.valueOf(5),
                factory.getCheckSessionParser().parse(json("{\"code\":0,\"message\":\"OK\",\"rows\":[5]}")));
        try {
            // Code 10220 must raise ConnectionLimitExceededException itself, because the catch
            // names that type; any other SdpException would escape and fail the test.
            factory.getCheckSessionParser().parse(json("{\"code\":10220,\"message\":\"Too many viewers\"}"));
            fail("no exception");
        } catch (ConnectionLimitExceededException e) {
            assertEquals(Integer.valueOf(10220), e.getCode());
            assertEquals("Too many viewers", e.getMessage());
        }
    }
}
