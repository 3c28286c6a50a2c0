package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.RecordedProgram;

/**
 * Network recordings (nPVR) of the service account.
 */
public interface IRecordedProgramDAO {

    void recordProgram(Long recordingPeriodId) throws SdkException;

    List<RecordedProgram> getRecordedProgramsByAccount() throws SdpException;

    /**
     * Only recordings in the given status, e.g. "onlyValid".
     */
    List<RecordedProgram> getRecordedProgramsByAccount(String status) throws SdpException;

    List<RecordedProgram> getRecordedProgramsByAccount(String status, String language) throws SdpException;

    void deleteRecordedProgram(Long recProgId) throws SdkException;

}
