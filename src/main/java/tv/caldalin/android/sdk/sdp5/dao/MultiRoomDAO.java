/*
 * Links this device to an account, unlinks it, and lists the account's devices through the
 * multiroom queries. Each call sends one query with the inherited sendQueryToSdp, parses the
 * response stream with an inherited parser and closes the stream in finally. An IOException
 * becomes a TransportException, and any other exception passes through unchanged.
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
import tv.caldalin.android.sdk.sdp5.objects.Device;

public class MultiRoomDAO extends BasicDAO implements IMultiRoomDAO {
    public MultiRoomDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    /**
     * Besides login and password, the query adds the device type and UID read from the inherited
     * metadataProvider at call time. The reply is read with the single common-response parser.
     */
    @Override
    public BasicResponse linkToAccount(String login, String password) throws SdkException {
        URIBuilder builder = new URIBuilder("multiroom/link");
        InputStream inputStream = null;
        try {
            builder.addParameter("login", login);
            builder.addParameter("password", password);
            builder.addParameter("deviceType", metadataProvider.getDeviceType());
            builder.addParameter("uuid", metadataProvider.getUID());
            inputStream = sendQueryToSdp(builder.toString());
            return getSingleCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Sends the bare multiroom/unlink query with no parameters and parses a single BasicResponse.
     */
    @Override
    public BasicResponse unlinkFromAccount() throws SdkException {
        URIBuilder builder = new URIBuilder("multiroom/unlink");
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(builder.toString());
            return getSingleCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Takes no filter, so the list returned is whatever the device parser reads from the
     * multiroom/deviceList response.
     */
    @Override
    public List<Device> getDeviceList() throws SdkException {
        URIBuilder builder = new URIBuilder("multiroom/deviceList");
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(builder.toString());
            return getDeviceParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }
}
