/*
 * A distinct SdpException subtype whose four constructors pass straight through. Only the
 * code-and-message and BasicResponse forms give getCode a value; the others leave it null.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class PurchaseLimitExceededException extends SdpException {

    public PurchaseLimitExceededException(Integer code, String message) {
        super(code, message);
    }

    public PurchaseLimitExceededException(String message) {
        super(message);
    }

    public PurchaseLimitExceededException(Throwable throwable) {
        super(throwable);
    }

    public PurchaseLimitExceededException(BasicResponse response) {
        super(response);
    }

}
