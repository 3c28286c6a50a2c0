package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import tv.caldalin.android.sdk.sdp.SdpException;

/**
 * Parses descriptions into a map from the described item's id to its text.
 */
public interface IDescriptionParser {

    Map<Long, String> parse(InputStream is) throws ParserException, IOException, SdpException;
}
