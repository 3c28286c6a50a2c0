/*
 * Turns one billing response into a single object rather than a list, unlike the IListParser
 * family.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;

/**
 * Parses a response into {@link BillingInfoBT}.
 */
public interface IBillingInfoBTParser {

    /**
     * Reports unreadable input as ParserException or IOException, and server errors as
     * SdpException.
     */
    BillingInfoBT parse(InputStream is) throws ParserException, IOException, SdpException;
}
