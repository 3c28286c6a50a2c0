package tv.caldalin.android.sdk.sdp.internal;

import tv.caldalin.android.sdk.sdp.internal.parsers.IListParser;
import tv.caldalin.android.sdk.sdp.objects.VideoServer;

/**
 * Parser interface for parsing messages to the list of {@link VideoServer}s.
 * This interface serves as an abstraction layer between the underlying technology used for parsing and application logic.
 * 
 */
public interface IVideoServerParser extends IListParser<VideoServer> {

}
