/*
 * Base type for these exceptions that adds an optional numeric code to SdkException.
 */
package tv.caldalin.android.sdk.sdp;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;

public class SdpException extends SdkException {

    /**
     * Set only through the code-and-message constructor. It stays null for the message-only and
     * Throwable constructors.
     */
    private Integer code;

    public SdpException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public SdpException(String message) {
        super(message);
    }

    public SdpException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Delegates to the code-and-message constructor. A null response throws NullPointerException
     * before anything is constructed.
     */
    public SdpException(BasicResponse response) {
        this(response.getCode(), response.getMessage());
    }

    public Integer getCode() {
        return code;
    }

}
