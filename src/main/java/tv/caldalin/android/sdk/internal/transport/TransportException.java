package tv.caldalin.android.sdk.internal.transport;

import tv.caldalin.android.sdk.SdkException;

/**
 * A request could not be sent or its answer could not be read: connection and stream failures, and
 * HTTP codes other than 200 (message "code: text").
 */
public class TransportException extends SdkException {

    public TransportException(String message) {
        super(message);
    }

    public TransportException(Throwable throwable) {
        super(throwable);
    }

}
