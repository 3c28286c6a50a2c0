/*
 * SdpException subtype that only wraps another exception, so getCode stays null.
 */
package tv.caldalin.android.sdk.sdp;

public class IllegalAccountTypeException extends SdpException {

    public IllegalAccountTypeException(Exception e) {
        super(e);
    }

}
