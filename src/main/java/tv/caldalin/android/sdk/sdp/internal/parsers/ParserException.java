package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.SdkException;

/**
 * Thrown when a response can not be read: a malformed document or a failure of the underlying parser.
 */
public class ParserException extends SdkException {

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Throwable throwable) {
        super(throwable);
    }
}
