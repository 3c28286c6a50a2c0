package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;

/**
 * Parses the answer of an insert into the id of the new record.
 */
public interface IInsertResponseParser {

    Long parse(InputStream is) throws ParserException, IOException, SdpException;
}
