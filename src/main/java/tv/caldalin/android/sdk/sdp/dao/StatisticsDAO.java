/*
 * Reports playback events to a separate statistics endpoint through sendQueryToSpy rather than the
 * SDP query path. sendEvent fills the query from the stored account, the programme id, the event
 * and the device type, sends it, and treats the call as fire-and-forget: the response is never
 * parsed and failures are only logged.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SpyException;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class StatisticsDAO extends BasicDAO implements IStatisticsDAO {
    @Deprecated
    public StatisticsDAO(Context context,
                         INetworkConfigProvider networkConfigProvider) {
        super(context, networkConfigProvider);
    }

    @Deprecated
    public StatisticsDAO(Context context,
                         INetworkConfigProvider networkConfigProvider,
                         String serviceAccountLogin) {
        super(context, networkConfigProvider, serviceAccountLogin);
    }

    @Deprecated
    public StatisticsDAO(Context context,
                         String host,
                         String apiKey) {
        super(context, host, apiKey);
    }

    @Deprecated
    public StatisticsDAO(Context context, String host, String apiKey, String appVersion, String serviceAccountLogin) {
        super(context, host, apiKey, appVersion, serviceAccountLogin);
    }

    @Deprecated
    public StatisticsDAO(Context context,
                         String host,
                         String apiKey,
                         String serviceAccountLogin) {
        super(context, host, apiKey, serviceAccountLogin);
    }

    public StatisticsDAO(Context context,
                         INetworkConfigProvider networkConfigProvider,
                         IMetadataProvider metadataProvider) {
        super(context, networkConfigProvider, metadataProvider);
    }

    @Override
    public void sendEvent(Long programmeId,
                          String event)
        throws SpyException {
        StringBuilder queryString = new StringBuilder();

        // san carries the account number, idc the programme id, dt the device type, e the event
        // text as given, and rid the resource id.
        queryString.append("/ottSpy?");
        queryString.append("san=");
        queryString.append(getServiceAccount().getServiceAccountNumber());
        queryString.append("&idc=");
        queryString.append(programmeId);

        queryString.append("&dt=");
        queryString.append(getDeviceType());

        queryString.append("&e=");
        queryString.append(event);

        queryString.append("&rid=");
        queryString.append(getServiceAccount().getResourceId());

        InputStream in = null;

        // Whatever stream comes back is only closed in the finally block, never read.
        try {
            in = sendQueryToSpy(queryString.toString());
        } catch (Exception e) {
            // Any exception from sending is logged under TAG and swallowed, so this block never
            // raises the SpyException named in the signature and the caller cannot tell that a
            // report failed.
            Log.w(TAG, e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
