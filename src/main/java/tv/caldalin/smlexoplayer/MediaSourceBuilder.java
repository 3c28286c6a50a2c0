/*
 * Turns a play request into an ExoPlayer MediaSource. It picks the source kind from the media type
 * and wires in HTTP or UDP data sources, an optional DRM session manager and a bandwidth meter
 * looked up by the stream URI. createMediaSource is the entry point: it builds the data source
 * factories and DRM manager first, then one switch branch assembles the chosen source. When
 * pausing is requested, DASH and HLS sources are wrapped in pause-live sources. The timeline
 * helpers unwrap the timeline types nested in those pause-live classes, and the nested classes
 * adapt extractor, DRM callback and UDP factories to ExoPlayer interfaces.
 */
package tv.caldalin.smlexoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.MaskingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.UdpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tv.caldalin.smlexoplayer.source.ConcatenatedTimeline;
import tv.caldalin.smlexoplayer.source.MulticastMediaSource;
import tv.caldalin.smlexoplayer.source.OffsetPauseLiveMediaSource;
import tv.caldalin.smlexoplayer.source.PauseLiveMediaSourceBase;
import tv.caldalin.smlexoplayer.source.WindowPauseLiveMediaSource;
import tv.caldalin.smlexoplayer.util.Clock;

final class MediaSourceBuilder {
    /**
     * Passed to the DASH factory as the live presentation delay of 20 seconds; the false argument
     * lets a delay declared in the manifest take precedence over it.
     */
    private static final long DASH_LIVE_PRESENTATION_DELAY_DEFAULT_MS = 20000L;

    private final Context context;
    /**
     * Queried with the stream URI string on each play request; the meter it returns is attached to
     * media loads and to UDP sources.
     */
    private final CachedBandwidthMeterFactory cachedBandwidthMeterFactory;
    private final String defaultUserAgent;

    public MediaSourceBuilder(Context context, Handler eventHandler, BandwidthMeter.EventListener eventListener, String defaultUserAgent) {
        this.context = context;
        this.cachedBandwidthMeterFactory = new CachedBandwidthMeterFactory(context, eventHandler, eventListener);
        this.defaultUserAgent = defaultUserAgent;
    }

    /**
     * Builds the source for one play request. mediaType must be one of the five MEDIATYPE
     * constants; any other value, MEDIATYPE_UNKNOWN included, throws IllegalStateException. clock
     * is read only by the pause-live wrappers. dashManifestDataSourceFactory is read only by the
     * HLS branch, for playlist loads, and may be null.
     */
    public MediaSource createMediaSource(Player.PlayArgs playArgs, int mediaType, Clock clock, DataSource.Factory dashManifestDataSourceFactory) {
        boolean pauseLive = playArgs.pauseLive;
        // An offsetMs of -30000 sets pauseLive even when the flag is off. TIME_UNSET is itself
        // negative, so it is excluded first and leaves the flag as given.
        if (playArgs.offsetMs != Player.TIME_UNSET  &&  playArgs.offsetMs < 0) {
            pauseLive = true;
        }
        // Fetched before the switch because two branches attach it: the HTTP branches through the
        // media data source factory, and the multicast branch through the UDP factory.
        DefaultBandwidthMeter globalBandwidthMeter = cachedBandwidthMeterFactory.getBandwidthMeter(playArgs.uri);
        DataSource.Factory mediaDataSourceFactory = buildDataSourceFactory(playArgs, globalBandwidthMeter);
        // Null for a clear stream: the factories then keep their default manager.
        DrmSessionManager drmSessionManager = buildDrmSessionManager(playArgs);

        Uri uri = Uri.parse(playArgs.uri);

        switch (mediaType) {
            case Player.MEDIATYPE_DASH: {
                DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(mediaDataSourceFactory);
                // Built with a null transfer listener, so manifest loads are left out of the
                // bandwidth meter while segment loads through mediaDataSourceFactory are counted.
                DataSource.Factory manifestDataSourceFactory = buildDataSourceFactory(playArgs, null);

                DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory);
                dashMediaSourceFactory.setLivePresentationDelayMs(DASH_LIVE_PRESENTATION_DELAY_DEFAULT_MS, false);
                dashMediaSourceFactory.setDrmSessionManager(drmSessionManager);
                if (pauseLive) {
                    // The wrapper receives the DASH factory's createMediaSource as a function
                    // rather than a built source, together with the player's clock.
                    return new OffsetPauseLiveMediaSource.Factory(dashMediaSourceFactory::createMediaSource)
                        .setClock(clock)
                        .createMediaSource(uri);
                } else {
                    return dashMediaSourceFactory.createMediaSource(uri);
                }
            }
            case Player.MEDIATYPE_SS: {
                DefaultSsChunkSource.Factory ssChunkSourceFactory = new DefaultSsChunkSource.Factory(mediaDataSourceFactory);
                DataSource.Factory manifestDataSourceFactory = buildDataSourceFactory(playArgs, null);
                // Smooth Streaming has no pause-live path, so neither pauseLive nor a negative
                // offset changes the source built here.
                return new SsMediaSource.Factory(ssChunkSourceFactory, manifestDataSourceFactory).setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            }
            case Player.MEDIATYPE_HLS: {
                // Manifest (playlist) requests are served by the supplied factory when there is one.
                HlsDataSourceFactory hlsDataSourceFactory = dataType -> {
                    if (dataType == C.DATA_TYPE_MANIFEST && dashManifestDataSourceFactory != null) {
                        return dashManifestDataSourceFactory.createDataSource();
                    } else {
                        // Every other data type goes through the metered media factory. Manifest
                        // requests do too when dashManifestDataSourceFactory is null.
                        return mediaDataSourceFactory.createDataSource();
                    }
                };
                HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(hlsDataSourceFactory);
                // TS segments get the TsExtractor set up in ExtendedHlsExtractorFactory.
                hlsMediaSourceFactory.setExtractorFactory(new ExtendedHlsExtractorFactory());
                hlsMediaSourceFactory.setDrmSessionManager(drmSessionManager);
                if (pauseLive) {
                    // Same pattern as DASH but with the window-based wrapper. A UrlCreator from
                    // the play arguments is adapted through UrlCreatorProxy; when none was given,
                    // null is passed.
                    return new WindowPauseLiveMediaSource.Factory(hlsMediaSourceFactory::createMediaSource)
                        .setClock(clock)
                        .setUrlCreator(playArgs.urlCreator != null ? new UrlCreatorProxy(playArgs.urlCreator) : null)
                        .createMediaSource(uri);
                } else {
                    return hlsMediaSourceFactory.createMediaSource(uri);
                }
            }
            case Player.MEDIATYPE_MULTICAST: {
                // Multicast ignores DRM, the user agent and custom headers: the UDP sources only
                // receive the bandwidth meter as their transfer listener.
                UdpDataSourceFactory udpDataSourceFactory = buildUdpDataSourceFactory(globalBandwidthMeter);
                return new MulticastMediaSource.Factory(udpDataSourceFactory).createMediaSource(uri);
            }
            case Player.MEDIATYPE_EXTRACTOR: {
                ExtractorsFactory extractorsFactory = new ExtendedExtractorsFactory();
                // Progressive playback with the default extractor set, except that TS streams use
                // the single-PMT extractor from ExtendedExtractorsFactory; no DRM manager is set
                // on this factory.
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(uri);
            }
            default: {
                throw new IllegalStateException("Unsupported type: " + mediaType);
            }
        }
    }

    /**
     * Uses the same factory and the same URI key that createMediaSource uses for the stream.
     */
    public BandwidthMeter getBandwidthMeter(Player.PlayArgs playArgs) {
        return cachedBandwidthMeterFactory.getBandwidthMeter(playArgs.uri);
    }

    /**
     * Both the media path and the HTTP licence path build their factories here. A null or empty
     * userAgent falls back to the constructor's default. Custom headers become default request
     * properties, so they go on every request made by this factory's sources.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(Player.PlayArgs playArgs, TransferListener listener) {
        String userAgent = playArgs.userAgent;
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = defaultUserAgent;
        }
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, listener);
        if (playArgs.customHttpHeaders != null) {
            dataSourceFactory.getDefaultRequestProperties().set(playArgs.customHttpHeaders);
        }
        return dataSourceFactory;
    }

    /**
     * True only for ExoPlayer's placeholder timeline, which a masking source reports before the
     * real timeline is known.
     */
    public boolean isFakeTimeline(Timeline timeline) {
        return timeline instanceof MaskingMediaSource.PlaceholderTimeline;
    }

    /**
     * For a ConcatenatedTimeline, returns the child at childIndex with pause-live layers removed.
     * A DeferredTimeline is unwrapped, and a WrappingTimeline found inside it is unwrapped too;
     * other child types come back unchanged. Any other timeline type yields null.
     */
    public Timeline getEnclosedTimeline(Timeline timeline, int childIndex) {
        if (!(timeline instanceof ConcatenatedTimeline)) {
            return null;
        }
        ConcatenatedTimeline concatenatedTimeline = (ConcatenatedTimeline) timeline;
        Timeline childTimeline = concatenatedTimeline.getChildTimeline(childIndex);
        if (childTimeline instanceof PauseLiveMediaSourceBase.DeferredTimeline) {
            childTimeline = ((PauseLiveMediaSourceBase.DeferredTimeline) childTimeline).getTimeline();
            if (childTimeline instanceof WindowPauseLiveMediaSource.WrappingTimeline) {
                childTimeline = ((WindowPauseLiveMediaSource.WrappingTimeline) childTimeline).getTimeline();
            }
        }
        return childTimeline;
    }

    /**
     * The session manager for the scheme casOptions names (widevine or playready), or null when it
     * names none. Licences come from the play arguments' mediaDrmCallback when one is given, else
     * from server-url, with the token sent as the "token" request header. multi-session is "true"
     * or "false". Where the device has no such DRM, ExoPlayer falls back to a dummy one.
     */
    private DrmSessionManager buildDrmSessionManager(Player.PlayArgs playArgs) {
        Map<String, String> casOptions = playArgs.casOptions;
        if (casOptions == null || casOptions.get(Player.PlayArgs.CAS_TYPE) == null) {
            return null;
        }
        // Any type string other than playready, an unknown one included, selects Widevine; a
        // missing type already returned null above.
        UUID uuid = Player.PlayArgs.CAS_TYPE_PLAYREADY.equals(casOptions.get(Player.PlayArgs.CAS_TYPE)) ? C.PLAYREADY_UUID : C.WIDEVINE_UUID;
        MediaDrmCallback callback;
        if (playArgs.mediaDrmCallback != null) {
            callback = new MediaDrmCallbackProxy(playArgs.mediaDrmCallback);
        } else {
            // The licence URL is server-url exactly as given, and null when that option is absent.
            // The HTTP factory here has no transfer listener, so licence traffic stays off the
            // bandwidth meter.
            HttpMediaDrmCallback httpCallback = new HttpMediaDrmCallback(casOptions.get(Player.PlayArgs.CAS_SERVER_URL), buildHttpDataSourceFactory(playArgs, null));
            if (casOptions.get(Player.PlayArgs.CAS_TOKEN) != null) {
                httpCallback.setKeyRequestProperty(Player.PlayArgs.CAS_TOKEN, casOptions.get(Player.PlayArgs.CAS_TOKEN));
            }
            callback = httpCallback;
        }
        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .setMultiSession(Boolean.parseBoolean(casOptions.get(Player.PlayArgs.CAS_MULTI_SESSION)))
                .build(callback);
    }

    /**
     * DefaultDataSourceFactory serves file, asset and content URIs itself and sends HTTP URIs to
     * the factory built from playArgs; listener may be null.
     */
    private DataSource.Factory buildDataSourceFactory(Player.PlayArgs playArgs, TransferListener listener) {
        return new DefaultDataSourceFactory(context, listener, buildHttpDataSourceFactory(playArgs, listener));
    }

    private UdpDataSourceFactory buildUdpDataSourceFactory(TransferListener listener) {
        return new UdpDataSourceFactory(listener);
    }

    private static final class ExtendedHlsExtractorFactory implements HlsExtractorFactory {
        private final DefaultHlsExtractorFactory factory = new DefaultHlsExtractorFactory(0, false);

        /**
         * ExoPlayer 2.14.2's default factory, built with no flags and without CEA-608 when the
         * playlist declares no captions, already makes TS extractors with the flags this class
         * used to set: splice info is ignored, playlist caption formats override the in-stream
         * descriptors, and AAC or H.264 readers are skipped when the codecs omit them.
         */
        @Override
        public HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List<Format> muxedCaptionFormats,
                TimestampAdjuster timestampAdjuster, Map<String, List<String>> responseHeaders, ExtractorInput sniffingExtractorInput)
                throws IOException {
            return factory.createExtractor(uri, format, muxedCaptionFormats, timestampAdjuster, responseHeaders, sniffingExtractorInput);
        }
    }

    private static final class ExtendedExtractorsFactory implements ExtractorsFactory {
        @Override
        public Extractor[] createExtractors() {
            // A fresh default factory is created on each call, so replacing entries in its array
            // leaves other users of the defaults untouched.
            Extractor[] extractors = new DefaultExtractorsFactory().createExtractors();
            for (int i = 0; i < extractors.length; ++i) {
                // Only TS entries are replaced; all other extractors and their order stay as the
                // defaults give them. The replacement reads a single program map, takes an
                // adjuster built with 0, and uses a payload reader factory with no flags.
                if (extractors[i] instanceof TsExtractor) {
                    extractors[i] = new TsExtractor(TsExtractor.MODE_SINGLE_PMT, new TimestampAdjuster(0), new DefaultTsPayloadReaderFactory(0));
                }
            }
            return extractors;
        }
    }

    /**
     * Hands ExoPlayer's licence and provisioning requests to the play arguments' callback; what it
     * throws reaches ExoPlayer as a failed request.
     */
    private static final class MediaDrmCallbackProxy implements MediaDrmCallback {
        private final Player.MediaDrmCallback callback;

        MediaDrmCallbackProxy(Player.MediaDrmCallback callback) {
            this.callback = callback;
        }

        @Override
        public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
            try {
                return callback.executeProvisionRequest(uuid, request);
            } catch (Exception e) {
                // The callback's exception becomes the cause. The request's default URL goes in as
                // the DataSpec, with an empty URI, no response headers and 0 bytes loaded.
                throw new MediaDrmCallbackException(new DataSpec(Uri.parse(request.getDefaultUrl())), Uri.EMPTY, Collections.emptyMap(), 0, e);
            }
        }

        @Override
        public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
            try {
                return callback.executeKeyRequest(uuid, request);
            } catch (Exception e) {
                // Same wrapping for key requests, using the licence server URL carried by the DRM
                // request.
                throw new MediaDrmCallbackException(new DataSpec(Uri.parse(request.getLicenseServerUrl())), Uri.EMPTY, Collections.emptyMap(), 0, e);
            }
        }
    }

    /**
     * Creates a new UdpDataSource on each call, and every one of them shares the single transfer
     * listener.
     */
    private static final class UdpDataSourceFactory implements DataSource.Factory {
        private final TransferListener listener;
        private final int maxPacketSize;
        private final int socketTimeoutMillis;

        public UdpDataSourceFactory(TransferListener listener) {
            this.listener = listener;
            // Reads datagrams of up to 2000 bytes; a read that waits longer than 8000 ms fails
            // with a timeout.
            this.maxPacketSize = 2000;
            this.socketTimeoutMillis = 8000;
        }

        @Override
        public DataSource createDataSource() {
            UdpDataSource udpDataSource = new UdpDataSource(maxPacketSize, socketTimeoutMillis);
            udpDataSource.addTransferListener(listener);
            return udpDataSource;
        }
    }
}
