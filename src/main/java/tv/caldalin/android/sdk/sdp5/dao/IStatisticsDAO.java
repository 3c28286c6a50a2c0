/*
 * Declares sending one statistics event with string data for a profile.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import tv.caldalin.android.sdk.SdkException;

public interface IStatisticsDAO {
    void sendEvent(Long eventId, Long profileId, String eventData) throws SdkException;
}
