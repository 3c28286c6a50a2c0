/*
 * Reports a viewing event to the statistics endpoint. Unlike the other DAOs, it sends through
 * sendQueryToSpy, and it ignores both the response and any failure while sending.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.InputStream;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;

public class StatisticsDAO extends BasicDAO implements IStatisticsDAO {

    public StatisticsDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    @Override
    public void sendEvent(Long channelId, Long programId, String eventType) throws SdkException {
        // The path begins with a slash, unlike the relative paths the sendQueryToSdp callers use.
        URIBuilder builder = new URIBuilder("/ottSpy");
        // The service account and metadata values are read before the try block, so an exception
        // raised while reading them reaches the caller and is not discarded.
        builder.addParameter("san", getServiceAccount().getServiceAccountNumber());
        builder.addParameter("idc", channelId);
        builder.addParameter("dt", metadataProvider.getDeviceType());
        builder.addParameter("e", eventType);
        builder.addParameter("rid", metadataProvider.getUID());
        builder.addParameter("idp", programId);

        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSpy(builder.toString());
        } catch (Exception ignored) {
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

}
