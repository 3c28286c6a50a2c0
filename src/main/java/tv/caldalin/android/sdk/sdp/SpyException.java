/*
 * Carries an optional code like SdpException but extends SdkException directly, so handlers that
 * catch SdpException do not catch it. The code is set by the code-and-message constructor or from
 * a BasicResponse.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class SpyException extends SdkException {

    private Integer code;

    public SpyException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public SpyException(String message) {
        super(message);
    }

    public SpyException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Delegates to the code-and-message constructor, so a null response throws
     * NullPointerException.
     */
    public SpyException(BasicResponse response) {
        this(response.getCode(), response.getMessage());
    }

    public Integer getCode() {
        return code;
    }

}
