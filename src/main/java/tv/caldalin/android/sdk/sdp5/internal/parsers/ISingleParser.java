package tv.caldalin.android.sdk.sdp5.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp5.SdpException;

/**
 * Parser whose whole result is one value.
 */
public interface ISingleParser<T> {
    T parse(InputStream inputStream) throws ParserException, IOException, SdpException;
}
