package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Service;

public interface IProductOfferDAO {
    /**
     * Services of the account's product offer at its location, for its terminal type.
     */
    List<Service> listServices() throws SdkException;
}
