package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;

/**
 * Parses the answer of a session check into its result value.
 */
public interface ICheckSessionParser {

    Integer parse(InputStream is) throws ParserException, IOException, SdpException;
}
