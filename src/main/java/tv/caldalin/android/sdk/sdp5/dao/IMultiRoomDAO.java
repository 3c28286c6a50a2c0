package tv.caldalin.android.sdk.sdp5.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp5.objects.Device;

/**
 * Links this device to an account, unlinks it, and lists the account's devices.
 */
public interface IMultiRoomDAO {
    BasicResponse linkToAccount(String login, String password) throws SdkException;
    BasicResponse unlinkFromAccount() throws SdkException;
    List<Device> getDeviceList() throws SdkException;
}
