/*
 * SdpException subtype whose constructors forward unchanged. Only the code-and-message and
 * BasicResponse forms record a code for getCode.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class UIDAlreadyRegisteredException extends SdpException {

    public UIDAlreadyRegisteredException(Integer code, String message) {
        super(code, message);
    }

    public UIDAlreadyRegisteredException(String message) {
        super(message);
    }

    public UIDAlreadyRegisteredException(Throwable throwable) {
        super(throwable);
    }

    public UIDAlreadyRegisteredException(BasicResponse response) {
        super(response);
    }

}
