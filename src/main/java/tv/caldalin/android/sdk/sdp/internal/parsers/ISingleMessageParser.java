/*
 * Contract for reading one message, as opposed to a list of them, from a response stream.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.Message;

/**
 * Parses a response into {@link Message}.
 */
public interface ISingleMessageParser {

    /**
     * A failed read of the stream raises IOException.
     */
    Message parse(InputStream is) throws ParserException, IOException, SdpException;
}
