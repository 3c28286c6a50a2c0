/*
 * SdpException subtype built from a code and message, a BasicResponse, or a wrapped exception. The
 * wrapped form leaves getCode null.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class NoPreviousGroupException extends SdpException {

    public NoPreviousGroupException(Integer code, String message) {
        super(code, message);
    }

    public NoPreviousGroupException(BasicResponse response) {
        super(response);
    }

    public NoPreviousGroupException(Exception e) {
        super(e);
    }

}
