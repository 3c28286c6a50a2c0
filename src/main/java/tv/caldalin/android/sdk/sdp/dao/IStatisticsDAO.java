package tv.caldalin.android.sdk.sdp.dao;

import tv.caldalin.android.sdk.sdp.SpyException;

public interface IStatisticsDAO {
    /**
     * Sends one viewing event of the given programme to the statistics host.
     */
    void sendEvent(Long programmeId, String event) throws SpyException;
}
