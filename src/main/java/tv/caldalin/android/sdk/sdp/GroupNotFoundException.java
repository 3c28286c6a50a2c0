/*
 * SdpException subtype whose constructors all forward unchanged. The message-only and Throwable
 * forms leave getCode returning null.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class GroupNotFoundException extends SdpException {

    public GroupNotFoundException(Integer code, String message) {
        super(code, message);
    }

    public GroupNotFoundException(String message) {
        super(message);
    }

    public GroupNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public GroupNotFoundException(BasicResponse response) {
        super(response);
    }

}
