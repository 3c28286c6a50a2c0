/*
 * Requests a DRM token for one content item from the Widevine/getToken path. The query is built
 * with URIBuilder, sent through the inherited sendQueryToSdp, and the stream is parsed by the
 * inherited DRM token parser. The four-argument overload forwards with a null ksId.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.InputStream;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;

public class DRMDAO extends BasicDAO implements IDRMDAO{
    public DRMDAO(Context context, INetworkConfigProvider networkConfig, IMetadataProvider metadataProvider) {
        super(context, networkConfig, metadataProvider);
    }

    @Override
    public DRMToken getToken(String deviceResourceId,  String contentType, Long contentId, String assetId) throws SdkException {
        return getToken(deviceResourceId, contentType, contentId, assetId, null);
    }

    @Override
    public DRMToken getToken(String deviceResourceId,  String contentType, Long contentId, String assetId, String ksId) throws SdkException {
        URIBuilder builder = new URIBuilder("Widevine/getToken");
        builder.addParameter("mac-address", deviceResourceId);
        builder.addParameter("contentType", contentType);
        builder.addParameter("contentId", contentId);
        builder.addParameter("assetId", assetId);
        // ksId is sent under the parameter name action, not under its own name.
        builder.addParameter("action", ksId);

        InputStream in = null;
        try {
            in = sendQueryToSdp(builder.toString());
            return getDRMTokenParser().parse(in);
        } catch (Exception ex) {
            // Every failure, including an SdkException thrown inside the try, is wrapped in a new
            // SdkException rather than the SdpException that ContentDAO uses.
            throw new SdkException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
