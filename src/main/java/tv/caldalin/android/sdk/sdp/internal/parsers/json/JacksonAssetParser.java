/*
 * Implements IAssetParser only nominally: the stream-based parse always throws instead of filling
 * the Content.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.internal.parsers.IAssetParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Content;

public class JacksonAssetParser extends JacksonBasicParser implements IAssetParser {

	@Override
	public void parse(final InputStream is, final Content parsed) throws ParserException {
		// NoSuchMethodError is an Error, so a caller catching ParserException does not catch it.
		throw new NoSuchMethodError("Use BasicParser");
	}

}
