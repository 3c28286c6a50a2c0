/*
 * SdpException subtype with the four usual constructors, each forwarding unchanged. getCode is
 * null unless a code or a BasicResponse was supplied.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class SubscriptionNotFoundException extends SdpException {

    public SubscriptionNotFoundException(Integer code, String message) {
        super(code, message);
    }

    public SubscriptionNotFoundException(String message) {
        super(message);
    }

    public SubscriptionNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public SubscriptionNotFoundException(BasicResponse response) {
        super(response);
    }

}
