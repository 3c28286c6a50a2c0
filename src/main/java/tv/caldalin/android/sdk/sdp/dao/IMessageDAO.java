package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.Message;

/**
 * Operator messages of this device.
 */
public interface IMessageDAO {

    List<Message> getByUID() throws SdkException;

    Message getById(Long messageId) throws SdkException;

    /**
     * Reports the message state to the server (2 delivered, 3 read).
     */
    void setStatus(Long messageId, Integer status) throws SdpException;

}
