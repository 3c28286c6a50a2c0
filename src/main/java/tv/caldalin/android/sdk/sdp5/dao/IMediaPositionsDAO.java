/*
 * Declares storing one playback position and fetching the stored list, each failing with
 * SdkException.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp5.objects.MediaPosition;

/**
 * Stored playback positions.
 */
public interface IMediaPositionsDAO {
    /**
     * The outcome of the store comes back as a BasicResponse rather than as the saved position.
     */
    BasicResponse setMediaPosition(Long key, String type, String cmd, Long position) throws SdkException;
    List<MediaPosition> getMediaPosition() throws SdkException;
}
