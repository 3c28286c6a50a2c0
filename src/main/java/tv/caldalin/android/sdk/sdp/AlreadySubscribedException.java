/*
 * SdpException subtype that only wraps another exception, so getCode stays null.
 */
package tv.caldalin.android.sdk.sdp;

public class AlreadySubscribedException extends SdpException {

    public AlreadySubscribedException(Exception e) {
        super(e);
    }

}
