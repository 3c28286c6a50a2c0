/*
 * A separate SdpException subtype with four forwarding constructors. It carries a code only when
 * built from a code and message or from a BasicResponse.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class LocationNotFoundException extends SdpException {

    public LocationNotFoundException(Integer code, String message) {
        super(code, message);
    }

    public LocationNotFoundException(String message) {
        super(message);
    }

    public LocationNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public LocationNotFoundException(BasicResponse response) {
        super(response);
    }

}
