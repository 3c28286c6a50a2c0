package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.objects.Content;

/**
 * Reads the preview and content assets of a response into the given {@link Content}.
 */
public interface IAssetParser {

    void parse(InputStream is, Content content) throws ParserException;
}
