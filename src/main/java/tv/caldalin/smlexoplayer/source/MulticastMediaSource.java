package tv.caldalin.smlexoplayer.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Multicast streams: an MPEG-TS stream read from udp:// packets as one endless progressive
 * stream.
 */
public final class MulticastMediaSource {

    private MulticastMediaSource() {
    }

    public static final class Factory {
        private final DataSource.Factory udpDataSourceFactory;

        public Factory(DataSource.Factory udpDataSourceFactory) {
            this.udpDataSourceFactory = udpDataSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri) {
            // The lambda returns new extractors on every call, so each playback gets its own.
            return new ProgressiveMediaSource.Factory(udpDataSourceFactory, () -> new Extractor[] {new TsExtractor()})
                    .createMediaSource(uri);
        }
    }
}
