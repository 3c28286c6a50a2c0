package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Result of a call that returns no data of its own: a status code and a message.
 */
public class BasicResponse {
    private Integer code;
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
