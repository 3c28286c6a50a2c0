package tv.caldalin.android.sdk.sdp5;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;

/**
 * Exception for errors of the sdp API 5
 */
public class SdpException extends SdkException {
	/**
	 * Stays null unless built from a code or a BasicResponse.
	 */
	protected Integer code;

	/**
	 * Constructs new instance of this class
	 * 
	 * @param code
	 *            response code
	 * @param msg
	 *            message
	 */
	public SdpException(Integer code, String msg) {
		super(msg);
		this.code = code;
	}

	/**
	 * Constructs new instance of this class
	 * 
	 * @param msg
	 *            message
	 */
	public SdpException(String msg) {
		super(msg);
	}

	/**
	 * Constructs new instance of this class
	 * 
	 * @param throwable
	 *            cause of the exception
	 */
	public SdpException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Constructs new instance of this class
	 * 
	 * @param response
	 *            response from sdp
	 */
	public SdpException(BasicResponse response) {
		// Copies both code and message from the response, which must not be null.
		this(response.getCode(), response.getMessage());
	}

	/**
	 * Default constructor
	 */
	public SdpException() {
		super();
	}

	/**
	 * Returns response code
	 * 
	 * @return response code
	 */
	public Integer getCode() {
		return code;
	}

}
