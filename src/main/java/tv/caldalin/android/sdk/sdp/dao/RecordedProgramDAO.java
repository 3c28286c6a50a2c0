/*
 * Schedules network recordings, lists an account's recordings and cancels them. recordProgram and
 * deleteRecordedProgram each send one query, run the reply through the common response parser, and
 * translate I/O failures to TransportException. The listing overloads chain down to one method
 * that adds optional status and language filters and wraps any failure in SdpException.
 * Identifiers come from getServiceAccount(), except the location, which comes from the inherited
 * getLocationId().
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp.objects.RecordedProgram;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class RecordedProgramDAO extends BasicDAO implements IRecordedProgramDAO {

    @Deprecated
    public RecordedProgramDAO(Context context, INetworkConfigProvider configProvider, String urlNamespace) {
        super(context, configProvider, urlNamespace);
    }

    @Deprecated
    public RecordedProgramDAO(Context context, INetworkConfigProvider configProvider) {
        super(context, configProvider);
    }

    public RecordedProgramDAO(Context context, INetworkConfigProvider configProvider, IMetadataProvider parsersProvider) {
        super(context, configProvider, parsersProvider);
    }

    @Deprecated
    public RecordedProgramDAO(Context context, String billing, String publishing, String platform, String resourceId) {
        super(context, billing, publishing, platform, resourceId);
    }

    @Deprecated
    public RecordedProgramDAO(Context context, String billing, String publishing) {
        super(context, billing, publishing);
    }

    @Deprecated
    public RecordedProgramDAO(Context context, String billing, String publishing, String platform) {
        super(context, billing, publishing, platform);
    }

    /**
     * Requests a recording by sending recordingPeriodId as scheduleID to WebPortal/npvr_create.
     * The request also carries the location, the resource ID as mac-address, and the account
     * number.
     */
    @Override
    public void recordProgram(Long recordingPeriodId) throws SdkException {
        StringBuilder url = new StringBuilder();

        url.append("WebPortal/npvr_create?");
        url.append("scheduleID=");
        url.append(recordingPeriodId);
        url.append("&location=");
        url.append(getLocationId());
        url.append("&mac-address=");
        url.append(getServiceAccount().getResourceId());
        url.append("&serviceAccountNumber=");
        url.append(getServiceAccount().getServiceAccountNumber());

        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(url.toString());
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Shortest overload: fixes the status to "onlyValid", then takes the language from
     * getLanguage() in the next overload.
     */
    @Override
    public List<RecordedProgram> getRecordedProgramsByAccount() throws SdpException {
        return getRecordedProgramsByAccount("onlyValid");
    }

    @Override
    public List<RecordedProgram> getRecordedProgramsByAccount(String status) throws SdpException {
        // Fills in the inherited getLanguage(); if that yields null or an empty string, the
        // three-argument overload leaves the lang parameter out.
        return getRecordedProgramsByAccount(status, getLanguage());
    }

    @Override
    public List<RecordedProgram> getRecordedProgramsByAccount(String status, String language) throws SdpException {
        List<RecordedProgram> list = new ArrayList<>();

        StringBuilder url = new StringBuilder();
        url.append("RecordedProgram/list_by_acc?");
        url.append("serviceAccountNumber=");
        url.append(getServiceAccount().getServiceAccountNumber());

        // Both filters are optional: a null status omits status, and a null or empty language
        // omits lang. For example, (S, "") gives
        // RecordedProgram/list_by_acc?serviceAccountNumber=N&status=S.
        if (status != null) {
            url.append("&status=");
            url.append(status);
        }
        if (language != null && !language.isEmpty()) {
            url.append("&lang=");
            url.append(language);
        }

        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(url.toString());
            list = getRecordedProgramParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return list;
    }

    /**
     * Cancels one recorded program by recProgId, sending the resource ID and the account number
     * with it; the reply is only run through the common response parser.
     */
    @Override
    public void deleteRecordedProgram(Long recProgId) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("RecordedProgram/cancel?");
        url.append("recProgId=");
        url.append(recProgId);
        url.append("&mac-address=");
        url.append(getServiceAccount().getResourceId());
        url.append("&serviceAccountNumber=");
        url.append(getServiceAccount().getServiceAccountNumber());

        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(url.toString());
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }
}
