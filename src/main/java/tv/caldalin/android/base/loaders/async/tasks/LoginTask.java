/*
 * Links the device to a group with a name and password in the background and reports the outcome
 * to an IResponseListener when done. doInBackground maps the SDK outcome to an EResp code of 4, 3
 * or -1. onPostExecute switches on that code to call exactly one listener method, then drops its
 * references to the context and listener.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.content.Context;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.EResp;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.sdp.SdpException;

public class LoginTask extends WeakAsyncTask<String, Void, EResp, Context> {

    public LoginTask(Context weakContext, IResponseListener respListener) {
        super(weakContext);
        this.mContext = weakContext;
        this.mRespListener = respListener;
    }

    private Context mContext;
    private IResponseListener mRespListener;


    @Override
    protected EResp doInBackground(Context context, String... params) {
        // The first parameter is the name and the second the password; fewer than two throws.
        final String name = params[0];
        final String pass = params[1];

        try {
            MetaDataManager.linkToGroupByEmail(MetaDataManager.getDeviceId(mContext), name, pass);
        } catch (TransportException e) {
            // A transport failure is reported as -1 with no message.
            return new EResp(-1);
        } catch (SdkException e) {
            e.printStackTrace();
            // Example: an SdpException with code 1006 gives EResp(3) with no message, any other
            // SDP code gives EResp(3) with the server's message, and any other SDK error gives -1.
            if (e instanceof SdpException) {
                final SdpException E = (SdpException) e;
                // 1006 - устройство уже активировано
                if (E.getCode().intValue() == 1006) {
                    return new EResp(3);
                } else {
                    return new EResp(3, E.getMessage());
                }
            }
            return new EResp(-1);
        }
        return new EResp(4);
    }

    @Override
    protected void onPostExecute(Context context, EResp eResp) {
        super.onPostExecute(context, eResp);

        // 4 - вход выполнен, 3 - неверные данные, -1 - ошибка сервера
        switch (eResp.getResp()) {
            case 4:
                mRespListener.onLoginCorrect();
                break;
            case 3:
                mRespListener.onLoginIncorrect(eResp.getMes());
                break;
            case -1:
                mRespListener.onError(eResp.getMes());
                break;
        };

        // Cleared so the finished task no longer references the context or the listener.
        mContext = null;
        mRespListener = null;
    }



    public static interface IResponseListener {
        public void onLoginCorrect();
        public void onLoginIncorrect(String msg);
        public void onError(String msg);
    }

}
