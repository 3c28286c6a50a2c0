/*
 * Sends navigation key presses to another device as command strings. Each OnKeyPress method builds
 * a query string with one fixed key code and hands it to a new background AsyncTask. That task
 * sends it through NotificationDAO, addressed from this device's uid to remoteUid. Send failures
 * are only printed, and the caller gets no result.
 */
package tv.caldalin.android.base.model;

import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.ui.overall.fragments.IBaseRemotePlayingFragment;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.dao.NotificationDAO;

public class RemoteControlManager implements IBaseRemotePlayingFragment {

    /**
     * These values are sent as the keyCode parameter, and each OnKeyPress method uses exactly one
     * of them.
     */
    private static final int KEY_UP = 16777235;
    private static final int KEY_RIGHT = 16777236;
    private static final int KEY_DOWN = 16777237;
    private static final int KEY_CENTER = 16777220;
    private static final int KEY_LEFT = 16777234;
    private String remoteUid;
    private String myUid;
    private NotificationDAO notificationDAO;

    public RemoteControlManager(String remoteUid, Context appContext) {
        notificationDAO = (NotificationDAO) MetaDataManager.factoryDAO.getNotificationsDAO();
        this.remoteUid = remoteUid;
        // Uses the saved server device uid if one is stored. An empty string means none is stored,
        // so the id from MetaDataManager is used instead.
        myUid = PreferenceUtils.getString("key_server_device_uid", "");
        if (myUid.equals("")) {
            myUid = MetaDataManager.getDeviceId(appContext);
        }
    }


    @Override
    public void OnKeyPressUp() {
        onKeyPress(generateRemoteKeyPressControllNotification(KEY_UP));

    }

    @Override
    public void OnKeyPressDown() {
        onKeyPress(generateRemoteKeyPressControllNotification(KEY_DOWN));

    }

    @Override
    public void OnKeyPressCenter() {
        onKeyPress(generateRemoteKeyPressControllNotification(KEY_CENTER));

    }

    @Override
    public void OnKeyPressLeft() {
        onKeyPress(generateRemoteKeyPressControllNotification(KEY_LEFT));

    }

    @Override
    public void OnKeyPressRight() {
        onKeyPress(generateRemoteKeyPressControllNotification(KEY_RIGHT));
    }

    /**
     * For example, KEY_UP gives
     * command?commandType=Control&commandName=appCommand&action=keyPress&keyCode=16777235.
     */
    protected String generateRemoteKeyPressControllNotification(int keyCode) {
        String action = "&keyCode=" + String.valueOf(keyCode);

        return "command" +
                "?commandType=Control" +
                "&commandName=appCommand" +
                "&action=keyPress" +
                action;
    }

    private void onKeyPress(String notification) {
        // A new task is made for each press because an AsyncTask instance can run only once, and
        // the send runs off the calling thread.
        new OnKeyPress().execute(notification);
    }

    class OnKeyPress extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                // params[0] is the single command string passed to execute.
                notificationDAO.sendHermesNotificationToDevice(myUid, remoteUid, params[0]);
            } catch (SdpException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
