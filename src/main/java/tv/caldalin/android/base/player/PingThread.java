package tv.caldalin.android.base.player;

import android.os.Looper;
import android.util.Log;

import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.smartplayer.listener.PlayerListener;

/**
 * Runs its own Looper so that PingHandler and its checkSession calls run on this thread rather
 * than the caller's.
 */
public class PingThread extends Thread
{
	private PingHandler mHandler = null;
	private ABaseActivity mContext;
	private PlayerListener mPlayerListener;

	public PingThread(ABaseActivity context, PlayerListener playerListener) {
		mContext = context;
		mPlayerListener = playerListener;
	}
	
	public void stopHandler() {
		if(mHandler != null) {
			mHandler.stop();
			mHandler.getLooper().quit();
		}
	}
	
	/**
	 * Returns false until run has created the handler.
	 */
	public boolean isNeedToPing() {
		return mHandler != null ? mHandler.needToPing : false;
	}

	@Override
	public void run() {
		// prepare must come before the handler is created, since a Handler binds to the current
		// thread's looper. loop blocks until the looper is quit.
		Looper.prepare();

		Log.d("Ping", "create PingHandler " + mContext + " PlayerListener: " + mPlayerListener);
		mHandler = new PingHandler(mContext, mPlayerListener);
		// Queues the first session check immediately.
		mHandler.refresh();
		
		Looper.loop();
	}
}
