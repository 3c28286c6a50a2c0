/*
 * SdpException subtype with the four usual constructors, each forwarding unchanged. The code is
 * taken from the arguments or the response, and is null otherwise.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class DeviceLimitReachedException extends SdpException {

    public DeviceLimitReachedException(Integer code, String message) {
        super(code, message);
    }

    public DeviceLimitReachedException(String message) {
        super(message);
    }

    public DeviceLimitReachedException(Throwable throwable) {
        super(throwable);
    }

    public DeviceLimitReachedException(BasicResponse response) {
        super(response);
    }

}
