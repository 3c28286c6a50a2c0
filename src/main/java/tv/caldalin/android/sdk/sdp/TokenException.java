/*
 * A separate SdpException subtype with four forwarding constructors. The code comes only from an
 * explicit code or a BasicResponse.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class TokenException extends SdpException {

    public TokenException(Integer code, String message) {
        super(code, message);
    }

    public TokenException(String message) {
        super(message);
    }

    public TokenException(Throwable throwable) {
        super(throwable);
    }

    public TokenException(BasicResponse response) {
        super(response);
    }

}
