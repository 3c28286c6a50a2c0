/*
 * Requests a DRM token from the drm/getToken endpoint and parses the reply into a DRMToken,
 * closing the response stream on every path.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.InputStream;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;

/**
 * DAO for DRM-related calls
 */
public class DRMDAO extends BasicDAO implements IDRMDAO {

    public DRMDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    @Override
    public DRMToken getToken(final String drmType, final String contentType, final Long contentId,
                             final Long quality) throws SdkException {
        // The four-argument form passes a null adId, so the action parameter carries null.
        return getToken(drmType, contentType, contentId, quality, null);
    }

    @Override
    public DRMToken getToken(final String drmType, final String contentType, final Long contentId,
                             final Long quality, final String adId) throws SdkException {
        // Query names differ from argument names: quality is sent as assetId and adId as action.
        URIBuilder uriBuilder = new URIBuilder("drm/getToken");
        uriBuilder.addParameter("drmType", drmType);
        uriBuilder.addParameter("contentType", contentType);
        uriBuilder.addParameter("contentId", contentId);
        uriBuilder.addParameter("assetId", quality);
        uriBuilder.addParameter("action", adId);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            return getDRMTokenParser().parse(in);
        }
        catch (Exception e) {
            throw new SdkException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

}
