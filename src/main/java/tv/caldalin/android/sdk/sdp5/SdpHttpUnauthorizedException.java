package tv.caldalin.android.sdk.sdp5;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp5.internal.parsers.ParserFactory;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;

/**
 * This is exception thrown when sdp returned 401 http error code. It means that you have to reauthorize your session
 */
public class SdpHttpUnauthorizedException extends SdpException {

	/**
	 * Default no-argument constructor
	 */
	public SdpHttpUnauthorizedException() {
		super();
	}

	/**
	 * Creates new instance of this class
	 * 
	 * @param code response code
	 * @param msg text message
	 */
	public SdpHttpUnauthorizedException(Integer code, String msg) {
		super(code, msg);
	}

	/**
	 * Creates new instance of this class
	 * 
	 * @param msg text message
	 */
	public SdpHttpUnauthorizedException(String msg) {
		super(msg);
	}

	/**
	 * Creates new instance of this class
	 * 
	 * @param throwable wrapped cause
	 */
	public SdpHttpUnauthorizedException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Creates new instance of this class
	 * 
	 * @param response response got from sdp
	 */
	public SdpHttpUnauthorizedException(BasicResponse response) {
		super(response);
	}

	/**
	 * Parses the common error response from the stream and throws it as a new exception
	 * 
	 * @param in input stream from sdp with common response
	 * @throws SdpException always, built from the parsed response
	 * @throws ParserException if an error occurred during json parsing
	 * @throws IOException if an io error occurred during json parsing
	 */
	public SdpHttpUnauthorizedException(InputStream in) throws SdpException, ParserException, IOException {
		// This constructor never completes normally. Callers receive the separately built
		// exception thrown here, or a parse or IO error if the body cannot be read.
		try {
			// The body is always parsed as json, whatever format the metadata provider reports.
			BasicResponse basicResponse = ParserFactory.getParserFactory("json").getErrorCommonResponseParser().parse(in);
			throw new SdpHttpUnauthorizedException(basicResponse);
		}
		finally {
			// Runs on success and on failure, so the caller's stream is always closed afterwards.
			IOUtils.closeQuietly(in);
		}

	}

}
