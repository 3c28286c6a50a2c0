/*
 * Contract for reading one network configuration object, not a list, from a response stream.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.NetworkConfig;

/**
 * Parses a response into {@link NetworkConfig}.
 */
public interface INetworkConfigParser {

    /**
     * A malformed document raises ParserException, and a failed read raises IOException.
     */
    NetworkConfig parse(InputStream is) throws ParserException, IOException, SdpException;
}
