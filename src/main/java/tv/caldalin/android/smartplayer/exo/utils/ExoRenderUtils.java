/*
 * Static helpers for the Player library. resolveContentType maps the extension of a URI's last
 * path segment to one of the TYPE constants. getTrackPositionByBitrate finds the track index whose
 * bitrate equals a given value.
 */
package tv.caldalin.android.smartplayer.exo.utils;

import android.net.Uri;

import tv.caldalin.smlexoplayer.Player;

public abstract class ExoRenderUtils {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    public static final String DASH_NAME = "DASH";
    public static final String HLS_NAME = "hls";

    public static final String EXT_DASH = ".mpd";
    private static final String EXT_SS = ".ism";
    private static final String EXT_HLS = ".m3u8";

    /**
     * Makes a best guess to infer the type from a media {@link Uri}.
     *
     * @param uri The {@link Uri} of the media.
     * @return The inferred type.
     */
    public static int resolveContentType(Uri uri) {
        // Only the suffix of the last segment is checked, and case matters, so "live.M3U8" gives
        // TYPE_OTHER, and so does a segment with no extension.
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment == null) {
            return TYPE_OTHER;
        } else if (lastPathSegment.endsWith(EXT_DASH)) {
            return TYPE_DASH;
        } else if (lastPathSegment.endsWith(EXT_SS)) {
            return TYPE_SS;
        } else if (lastPathSegment.endsWith(EXT_HLS)) {
            return TYPE_HLS;
        } else {
            return TYPE_OTHER;
        }
    }

    /**
     * Searches only the tracks of renderer index 1 and returns the first index whose format
     * bitrate equals size exactly. For example, with tracks at 800000 and 1500000 in positions 1
     * and 2, a size of 1500000 returns 2. A size of -1, no match, or fewer than two tracks all
     * give 0.
     */
    public static int getTrackPositionByBitrate(Player player, int size) {
        if (size == -1) return 0;

        int trackCount = player.getTrackCount(1);
        // Index 0 is never matched, which lets 0 double as the not-found result.
        for (int i = 1; i < trackCount; ++i) {
            Player.TrackInfo ti = player.getTrackInfo(1, i);
            if ((ti != null) && (ti.format != null) && (size == ti.format.bitrate)) {
                return i;
            }
        }
        return 0;
    }
}
