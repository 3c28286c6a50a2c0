package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.MediaPosition;

/**
 * Parses a response into the list of {@link MediaPosition}s.
 */
public interface IMediaPositionParser extends IListParser<MediaPosition> {
}
