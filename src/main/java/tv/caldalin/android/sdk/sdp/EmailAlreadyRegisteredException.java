/*
 * A distinct SdpException subtype that callers can catch separately. Its constructors forward
 * unchanged, so getCode returns null when it is built from a message or a Throwable.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class EmailAlreadyRegisteredException extends SdpException {

    public EmailAlreadyRegisteredException(Integer code, String message) {
        super(code, message);
    }

    public EmailAlreadyRegisteredException(String message) {
        super(message);
    }

    public EmailAlreadyRegisteredException(Throwable throwable) {
        super(throwable);
    }

    public EmailAlreadyRegisteredException(BasicResponse response) {
        super(response);
    }

}
