/*
 * Stores and reads playback positions on the server through the mediaposition/set and
 * mediaposition/get queries. Each call builds a query path and sends it with the inherited
 * sendQueryToSdp. It then hands the response stream to an inherited parser and closes the stream
 * in finally, so the stream lives only for that call.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp5.objects.MediaPosition;

public class MediaPositionsDAO extends BasicDAO implements IMediaPositionsDAO {
    public MediaPositionsDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    /**
     * The arguments go out as key, type, action and value. Only IOException is wrapped into
     * TransportException, so other exceptions from sending or parsing propagate unchanged.
     */
    @Override
    public BasicResponse setMediaPosition(Long key, String type, String cmd, Long position) throws SdkException {
        URIBuilder builder = new URIBuilder("mediaposition/set");
        InputStream inputStream = null;
        try {
            builder.addParameter("key", key);
            builder.addParameter("type", type);
            builder.addParameter("action", cmd);
            builder.addParameter("value", position);
            inputStream = sendQueryToSdp(builder.toString());
            return getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Sends no parameters and returns the list that the media-position parser builds from the
     * response.
     */
    @Override
    public List<MediaPosition> getMediaPosition() throws SdkException {
        URIBuilder builder = new URIBuilder("mediaposition/get");
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(builder.toString());
            return getMediaPositionsParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }
}
