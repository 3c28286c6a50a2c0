/*
 * Reads and updates user messages on the SDP backend by building query strings from the current
 * service account and parsing the responses. Listing and setting status go through sendQueryToSdp,
 * while fetching one message goes through sendQueryToSimpleCacheClient. All three wrap any failure
 * in SdpException and close the response stream in finally. The service account from BasicDAO
 * supplies the device identifier and the location filters, so getServiceAccount must return a
 * non-null account before these methods run.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.Message;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class MessageDAO extends BasicDAO implements IMessageDAO {
    private static String quot = "&quot;";
    private static String lt = "&lt;";
    private static String gt = "&gt;";

    @Deprecated
    public MessageDAO(Context context, INetworkConfigProvider networkConfigProvider) {
        super(context, networkConfigProvider);
    }

    @Deprecated
    public MessageDAO(Context context, INetworkConfigProvider networkConfigProvider, String cachePath) {
        super(context, networkConfigProvider, cachePath);
    }

    @Deprecated
    public MessageDAO(Context context, String userAgent, String cachePath) {
        super(context, userAgent, cachePath);
    }

    @Deprecated
    public MessageDAO(Context context, String userAgent, String cachePath, String sdpDebugUrl) {
        super(context, userAgent, cachePath, sdpDebugUrl);
    }

    public MessageDAO(Context context, INetworkConfigProvider networkConfigProvider, IMetadataProvider metadataProvider) {
        super(context, networkConfigProvider, metadataProvider);
    }

    @Override
    public List<Message> getByUID() throws SdkException {
        StringBuilder urlBuilder = new StringBuilder();

        // extendedFilter is the location, the product offer and the literal all, and the
        // notification location wins when it is set. For example, a null notification location,
        // location 7 and product offer 3 give extendedFilter=7,3,all.
        urlBuilder.append("Message/list_by_mac?")
                .append("mac-address=").append(this.getServiceAccount().getResourceId())
                .append("&extendedFilter=")
                .append(this.getServiceAccount().getNotificationLocationId() != null ? this.getServiceAccount().getNotificationLocationId() : this.getServiceAccount().getLocationId())
                .append(",")
                .append(this.getServiceAccount().getProductOfferId())
                .append(",all");

        InputStream is = null;
        try {
            is = this.sendQueryToSdp(urlBuilder.toString());
            return getMessagesParser().parse(is);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    @Override
    public Message getById(Long messageId) throws SdkException {
        StringBuilder urlBuilder = new StringBuilder();

        // A null messageId is appended by StringBuilder as the text null.
        urlBuilder.append("Message/get?")
                .append("id=").append(messageId);

        InputStream is = null;
        try {
            is = this.sendQueryToSimpleCacheClient(urlBuilder.toString());
            return getSingleMessageParser().parse(is);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    @Override
    public void setStatus(Long messageId, Integer status) throws SdpException {
        StringBuilder urlBuilder = new StringBuilder();

        // For example, id 42 and status 1 give Message/set_status?id=42&mac-address=<resource
        // id>&status=1.
        urlBuilder.append("Message/set_status?")
                .append("id=").append(messageId)
                .append("&mac-address=").append(this.getServiceAccount().getResourceId())
                .append("&status=").append(status);

        InputStream is = null;
        try {
            is = this.sendQueryToSdp(urlBuilder.toString());
            // The parsed result is discarded, so the caller learns of problems only through an
            // exception from the send or the parse.
            this.getCommonResponseParser().parse(is);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }
}
