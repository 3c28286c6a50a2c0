/*
 * Turns one location response into a single GeoLocation rather than a list.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.GeoLocation;

/**
 * Parses a response into {@link GeoLocation}.
 */
public interface IGeoLocationParser {

    /**
     * Throws on parse, I/O or server error instead of returning null.
     */
    GeoLocation parse(InputStream is) throws ParserException, IOException, SdpException;
}
