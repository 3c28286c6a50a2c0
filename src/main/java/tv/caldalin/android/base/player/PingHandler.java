/*
 * Polls the service-account session check on the looper of the thread that creates it,
 * rescheduling itself by the timeout the server returns. needToPing tells the owner whether
 * polling has to be started again, and unlimitServer records a server that reported no timeout. A
 * connection-limit error with code 10220 blocks the player listener and shows a limit message on
 * the UI thread. Each failure stops polling with needToPing set true.
 */
package tv.caldalin.android.base.player;

import android.os.Handler;
import android.os.Message;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.ConnectionLimitExceededException;
import tv.caldalin.android.sdk.sdp.dao.ServiceAccountDAO;
import tv.caldalin.android.smartplayer.listener.PlayerListener;

public class PingHandler extends Handler
{
	public static final int MESSAGE_REFRESH = 101;

	private final int SECUNDES_IN_MINUTE = 60;
	private final int MILLISECUNDES_IN_SECUNDE = 1000;
	private final int ERROR_CODE_LIMIT = 10220;
	public  boolean unlimitServer = false;
	public boolean needToPing = false;

	private ABaseActivity mContext;
	private PlayerListener mPlayerListener;

	public PingHandler(ABaseActivity context, PlayerListener playerListener) {
		mContext = context;
		mPlayerListener = playerListener;
		needToPing = false;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case MESSAGE_REFRESH:
				try {
					// The result is a timeout in minutes. null stops polling with needToPing true,
					// 0 marks the server unlimited and stops with needToPing false, and any other
					// value schedules the next check; for example, 5 gives 5*60*1000 = 300000 ms.
					Integer timeout = ((ServiceAccountDAO) MetaDataManager.factoryDAO.getServiceAccountDAO()).checkSession();

					if(timeout == null) {
						stopAndSetUpdateFlag(true);
					} else if(timeout == 0) {
						unlimitServer = true;
						stopAndSetUpdateFlag(false);
					} else {
						sendEmptyMessageDelayed(MESSAGE_REFRESH, timeout * SECUNDES_IN_MINUTE * MILLISECUNDES_IN_SECUNDE);
						needToPing = true;
					}

				} catch(SdkException e) {
					if(e instanceof ConnectionLimitExceededException) {
						onConnectionLimitExceededException((ConnectionLimitExceededException)e);
					} else {
						onException(e);
					}
				} catch(Exception e) {
					onException(e);
				}
				break;

			default:
				super.handleMessage(msg);
				break;
		}
	}

	/**
	 * Removes pending checks; needToPing becomes true unless the server was marked unlimited, and
	 * stopAndSetUpdateFlag then overwrites it with its own value.
	 */
	public void stop() {
		removeMessages(MESSAGE_REFRESH);
		if(!unlimitServer) {
			needToPing = true;
		}
	}

	public void refresh() {
		sendEmptyMessage(MESSAGE_REFRESH);
	}

	private void stopAndSetUpdateFlag(boolean needToPing) {
		stop();
		this.needToPing = needToPing;
	}

	private void onException(Exception e) {
		e.printStackTrace();
		stopAndSetUpdateFlag(true);
	}

	private void onConnectionLimitExceededException(ConnectionLimitExceededException e) {
		e.printStackTrace();
		if(e.getCode().intValue() == ERROR_CODE_LIMIT) {
			onCodeLimitError();
		}
		stopAndSetUpdateFlag(true);
	}

	private void onCodeLimitError() {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(mPlayerListener != null)
					mPlayerListener.setBlocked(true);
				mContext.showMessage(EMessageType.MESSAGE_LIMIT_CONNECTION);
			}
		});
	}
}
