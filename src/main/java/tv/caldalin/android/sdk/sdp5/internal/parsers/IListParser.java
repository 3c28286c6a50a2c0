package tv.caldalin.android.sdk.sdp5.internal.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.sdp5.SdpException;

/**
 * Parser whose result is a list of elements.
 */
public interface IListParser<T> {
    List<T> parse(InputStream inputStream) throws ParserException, IOException, SdpException;
}
