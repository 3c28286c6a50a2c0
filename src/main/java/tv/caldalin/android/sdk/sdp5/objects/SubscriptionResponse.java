/*
 * Status code and message of a subscription call; both are boxed and stay null until set.
 */
package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Outcome of a subscribe or unsubscribe call.
 */
public class SubscriptionResponse {
    /**
     * Integer, so a missing status stays null rather than 0.
     */
    private Integer status;
    private String message;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
