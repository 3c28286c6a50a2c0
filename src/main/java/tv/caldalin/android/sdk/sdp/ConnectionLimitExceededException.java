/*
 * A distinct SdpException subtype whose four constructors pass straight to SdpException. Only the
 * code-and-message and BasicResponse forms set the code that getCode returns.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class ConnectionLimitExceededException extends SdpException {

    public ConnectionLimitExceededException(Integer code, String message) {
        super(code, message);
    }

    public ConnectionLimitExceededException(String message) {
        super(message);
    }

    public ConnectionLimitExceededException(Throwable throwable) {
        super(throwable);
    }

    public ConnectionLimitExceededException(BasicResponse response) {
        super(response);
    }

}
