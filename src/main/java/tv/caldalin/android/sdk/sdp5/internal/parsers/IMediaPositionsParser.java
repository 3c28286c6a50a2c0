package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.MediaPosition;

/**
 * List parser whose elements are MediaPosition objects.
 */
public interface IMediaPositionsParser extends IListParser<MediaPosition> {
}
