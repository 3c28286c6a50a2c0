/*
 * SdpException subtype with the four standard constructors. A code is recorded only when one is
 * passed directly or read from a BasicResponse.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class EmailNotFoundException extends SdpException {

    public EmailNotFoundException(Integer code, String message) {
        super(code, message);
    }

    public EmailNotFoundException(String message) {
        super(message);
    }

    public EmailNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public EmailNotFoundException(BasicResponse response) {
        super(response);
    }

}
