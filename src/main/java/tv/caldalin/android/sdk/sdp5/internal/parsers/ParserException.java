package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.SdkException;

/**
 * Response that does not have the shape a parser expects.
 */
public class ParserException extends SdkException {

    public ParserException(String msg) {
        super(msg);
    }
}
