package tv.caldalin.android.sdk.sdp.objects;

/**
 * Code and message that every web API response carries. Code 0 means success.
 */
public class BasicResponse {

	Integer code;
	String message;

	public Integer getCode() {
		return code;
	}

	public void setCode(final Integer code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}
}
