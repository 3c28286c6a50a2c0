/*
 * Contract for reading one service account, rather than a list, from a response stream.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;

/**
 * Parses a response into {@link ServiceAccount}.
 */
public interface IServiceAccountParser {

    /**
     * A failed read of the stream raises IOException, and an unreadable document raises
     * ParserException.
     */
    ServiceAccount parse(InputStream is) throws ParserException, IOException, SdpException;
}
