/*
 * SdpException subtype built from a code and message, a BasicResponse, or a wrapped exception. The
 * wrapped form leaves the code null.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class WrongGroupException extends SdpException {

    public WrongGroupException(Integer code, String message) {
        super(code, message);
    }

    public WrongGroupException(BasicResponse response) {
        super(response);
    }

    public WrongGroupException(Exception e) {
        super(e);
    }

}
