/*
 * SdpException subtype built from a code and message, a BasicResponse, or a wrapped exception.
 * Wrapping leaves getCode null.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class WrongPasswordException extends SdpException {

    public WrongPasswordException(Integer code, String message) {
        super(code, message);
    }

    public WrongPasswordException(BasicResponse response) {
        super(response);
    }

    public WrongPasswordException(Exception e) {
        super(e);
    }

}
