/*
 * Fetches dictionary lists from the SDP backend. Each getter sends a fixed list query through
 * sendQueryToSimpleCacheClient, which is inherited from BasicDAO, and hands the response stream to
 * a matching parser getter. All six getters have the same shape: any exception from the query or
 * the parse is rethrown wrapped in SdpException, and the stream is closed in finally whether
 * parsing succeeded or not. No state is kept here beyond what BasicDAO holds, so the getters can
 * be called in any order.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.AccessLevelDictionary;
import tv.caldalin.android.sdk.sdp.objects.AudioPIDDictionary;
import tv.caldalin.android.sdk.sdp.objects.DeviceType;
import tv.caldalin.android.sdk.sdp.objects.Language;
import tv.caldalin.android.sdk.sdp.objects.Reason;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;
import tv.caldalin.android.sdk.sdp5.objects.Dictionary;

public class DictionaryDAO extends BasicDAO implements IDictionaryDAO {
    /**
     * The four deprecated constructors only forward their arguments to the matching BasicDAO
     * constructor, and none of them takes an IMetadataProvider.
     */
    @Deprecated
    public DictionaryDAO(Context context, INetworkConfigProvider networkConfigProvider) {
        super(context, networkConfigProvider);
    }

    @Deprecated
    public DictionaryDAO(Context context, INetworkConfigProvider networkConfigProvider, String cachePath) {
        super(context, networkConfigProvider, cachePath);
    }

    @Deprecated
    public DictionaryDAO(Context context, String userAgent, String cachePath) {
        super(context, userAgent, cachePath);
    }

    @Deprecated
    public DictionaryDAO(Context context, String userAgent, String cachePath, String sdpDebugUrl) {
        super(context, userAgent, cachePath, sdpDebugUrl);
    }

    /**
     * This is the only constructor not marked deprecated, and it passes the metadata provider
     * straight to BasicDAO.
     */
    public DictionaryDAO(Context context, INetworkConfigProvider networkConfigProvider, IMetadataProvider metadataProvider) {
        super(context, networkConfigProvider, metadataProvider);
    }

    @Override
    public List<AccessLevelDictionary> getAccessLevels() throws SdkException {
        // The stream is declared outside try so that finally can close it; it stays null if the
        // query itself throws.
        InputStream is = null;
        try {
            is = sendQueryToSimpleCacheClient("AccessLevelDictionary/list");
            return getAccessLevelParser().parse(is);
        } catch (Exception e) {
            // Exception is caught broadly, so runtime errors thrown by the parser also leave as
            // SdpException, with the original kept as its cause.
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    @Override
    public List<AudioPIDDictionary> getAudioPIDs() throws SdkException {
        InputStream is = null;
        try {
            is = sendQueryToSimpleCacheClient("AudioPID/list");
            return getAudioPIDsParser().parse(is);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    @Override
    public List<DeviceType> getDeviceTypes() throws SdpException {
        InputStream is = null;
        try {
            is = sendQueryToSimpleCacheClient("DeviceType/list");
            return getDeviceTypeParser().parse(is);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    @Override
    public List<Reason> getReasons() throws SdpException {
        InputStream is = null;
        try {
            is = sendQueryToSimpleCacheClient("Reason/list");
            return getReasonParser().parse(is);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    @Override
    public List<Language> getLanguages() throws SdpException {
        InputStream is = null;
        try {
            is = sendQueryToSimpleCacheClient("Language/list");
            return getLanguageParser().parse(is);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    @Override
    public List<Dictionary> getDrms() throws SdpException {
        // URIBuilder is given only the path here, with no parameters added before toString is
        // used.
        URIBuilder urlBuilder = new URIBuilder("Drm/list");

        InputStream is = null;
        try {
            is = sendQueryToSimpleCacheClient(urlBuilder.toString());
            // The raw List cast skips the compile-time element check, so the parser's result can
            // be returned as a List of the sdp5 Dictionary type.
            return (List) getDRMDictionaryParser().parse(is);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }
}
