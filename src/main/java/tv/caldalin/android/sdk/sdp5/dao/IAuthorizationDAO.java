package tv.caldalin.android.sdk.sdp5.dao;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp5.objects.ServiceAccount;

/**
 * Authorizes this device in the backend.
 */
public interface IAuthorizationDAO {
    /**
     * The account returned is also kept as the current one for every DAO.
     */
    ServiceAccount authorize(String uuid) throws SdkException;
}
