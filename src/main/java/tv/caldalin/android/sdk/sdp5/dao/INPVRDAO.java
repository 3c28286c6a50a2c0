/*
 * Declares network recording calls: create by program id and cancel by time-shift id each return
 * the resulting QuotaStatus, besides listing records and quotas.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp5.objects.NPVRRecord;
import tv.caldalin.android.sdk.sdp5.objects.QuotaStatus;

public interface INPVRDAO {
    QuotaStatus create(Long programId) throws SdkException;
    QuotaStatus cancel(Long timeShiftId) throws SdkException;
    List<NPVRRecord> list() throws SdkException;
    List<QuotaStatus> quotaStatus() throws SdkException;
}
