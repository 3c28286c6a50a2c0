package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;

/**
 * Parses a response that holds a count.
 */
public interface ICountParser {

    Integer parse(InputStream is) throws ParserException, IOException, SdpException;
}
