package tv.caldalin.android.sdk;

/**
 * Base of every error the SDK reports: transport, parser and server (sdp, sdp5) errors all extend
 * it, so catching SdkException catches them all.
 */
public class SdkException extends Exception {

    public SdkException() {
        super();
    }

    public SdkException(String message) {
        super(message);
    }

    public SdkException(Throwable throwable) {
        super(throwable);
    }

}
