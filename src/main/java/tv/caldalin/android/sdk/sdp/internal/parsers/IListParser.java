package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.sdp.SdpException;

/**
 * Parses a response whose records form a list.
 * This interface serves as an abstraction layer between the underlying technology used for parsing and application logic.
 *
 * @param <T> type of a record
 */
public interface IListParser<T> {

    List<T> parse(InputStream is) throws ParserException, IOException, SdpException;
}
