/*
 * SdpException subtype that only wraps another exception, so getCode stays null.
 */
package tv.caldalin.android.sdk.sdp;

public class AlreadyUnsubscribedException extends SdpException {

    public AlreadyUnsubscribedException(Exception e) {
        super(e);
    }

}
