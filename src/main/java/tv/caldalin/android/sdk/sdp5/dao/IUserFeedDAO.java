/*
 * Declares top program lookups, either without a filter or narrowed to one channel id.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import java.util.List;

import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.objects.TopProgram;

public interface IUserFeedDAO {
    List<TopProgram> getTopPrograms() throws SdpException;
    List<TopProgram> getTopPrograms(Long channelId) throws SdpException;
}
