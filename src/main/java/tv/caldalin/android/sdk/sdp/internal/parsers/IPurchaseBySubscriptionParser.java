package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;

/**
 * Parses the answer of a purchase by subscription into the purchase id.
 */
public interface IPurchaseBySubscriptionParser {

    Integer parse(InputStream is) throws ParserException, IOException, SdpException;
}
