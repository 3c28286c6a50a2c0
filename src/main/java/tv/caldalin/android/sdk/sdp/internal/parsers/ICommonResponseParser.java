/*
 * Turns one generic operation answer into a single BasicResponse object rather than a list.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

/**
 * Parses a response into {@link BasicResponse}.
 */
public interface ICommonResponseParser {

    /**
     * Same three failure kinds as the other parsers: parse, I/O and server errors.
     */
    BasicResponse parse(InputStream is) throws ParserException, IOException, SdpException;
}
