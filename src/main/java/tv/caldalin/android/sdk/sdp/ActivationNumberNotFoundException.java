/*
 * A separate SdpException subtype that callers can catch on its own. Each constructor forwards to
 * the matching SdpException constructor, so getCode is null after the message or Throwable forms.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class ActivationNumberNotFoundException extends SdpException {

    public ActivationNumberNotFoundException(Integer code, String message) {
        super(code, message);
    }

    public ActivationNumberNotFoundException(String message) {
        super(message);
    }

    public ActivationNumberNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public ActivationNumberNotFoundException(BasicResponse response) {
        super(response);
    }

}
