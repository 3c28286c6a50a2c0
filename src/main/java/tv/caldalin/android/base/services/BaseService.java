/*
 * Base for bound services that talk to clients through a Messenger. A subclass passes its Handler
 * to setIncomingHandler, clients register their replyTo Messenger, and sendMessageToClients sends
 * to every registered client. It also has helpers to check and cancel AsyncTasks.
 */
package tv.caldalin.android.base.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseService extends Service {

    /**
     * Codes 100–101 register and unregister clients, 1–2 are incoming requests, and 51–52 are
     * outgoing progress and completion.
     */
    public static final int MSG_REGISTER_CLIENT = 100;
    public static final int MSG_UNREGISTER_CLIENT = 101;
    public static final int MSG_IN_START = 1;
    public static final int MSG_IN_CANCEL = 2;
    public static final int MSG_OUT_PROGRESS = 51;
    public static final int MSG_OUT_COMPLETE = 52;

    public static final String ARG_OUT_PROGRESS = "arg_out_pr";

    private Messenger mMessenger;
    private List<Messenger> mServiceClients = new ArrayList<Messenger>();

    public BaseService() {
        super();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // setIncomingHandler must run before any bind, or mMessenger is still null here.
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    protected void sendMessageToClients(Message msg) {
        // Iterating backwards lets a client whose send fails be removed without skipping the next
        // one.
        for (int i = mServiceClients.size() - 1; i >= 0; i--) {
            try {
                mServiceClients.get(i).send(msg);
            } catch (RemoteException e) {
                mServiceClients.remove(i);
            }
        }
    }

    protected void handleAddClient(Message msg) {
        mServiceClients.add(msg.replyTo);
    }

    protected void handleRemoveClient(Message msg) {
        mServiceClients.remove(msg.replyTo);
    }

    protected void setIncomingHandler(Handler handler) {
        mMessenger = new Messenger(handler);
    }

    protected void startAsyncTaskInParallel(AsyncTask task) {
    }

    abstract void startInnerAsyncTask();

    protected boolean isTaskActive(AsyncTask pTask) {
        return pTask != null && AsyncTask.Status.RUNNING == pTask.getStatus() && !pTask.isCancelled();
    }

    protected void cancelTask(AsyncTask pTask) {
        if (isTaskActive(pTask)) {
            // false lets a running doInBackground finish; only the cancelled flag is set.
            pTask.cancel(false);
        }
    }
}
