/*
 * Plays one video on top of AnimatePlayer and reports its progress. startFirstUrl and startNewUrl
 * store the media fields, register a SmartPlayerListener on the underlying player and start
 * playback through integer states. switchToState performs the player action for a state and then
 * calls switchView, which stores the controller state in the shared state field and sets overlay
 * visibility. Controller buttons, lifecycle callbacks and listener events feed addMediaPosition
 * and addOttSpy. Both send only when purchased is true, and addOttSpy also starts and stops a
 * repeating five-minute ping on ottSpyHandler.
 */
package tv.caldalin.android.smartplayer.player;

import android.graphics.Bitmap;
import android.media.TimedText;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.smartplayer.SmartPlayer;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListenerStub;
import tv.caldalin.android.smartplayer.listener.PlayerListener;
import tv.caldalin.android.smartplayer.listener.SmartPlayerListener;
import tv.caldalin.android.smartplayer.model.DrmConfig;
import tv.caldalin.android.smartplayer.objects.PlayerAction;
import tv.caldalin.android.smartplayer.utils.LogUtils;
import tv.caldalin.android.smartplayer.utils.PlayerScreenUtils;

public abstract class MoviePlayer extends AnimatePlayer implements IPlayer {
	/**
	 * Tag for logs of this class
	 */
	private final String TAG = MoviePlayer.class.getSimpleName();

	/**
	 * Holds -1 until one of the start methods assigns the media id.
	 */
	protected long videoId = -1;

	/**
	 * Only startFirstUrl and startNewUrl set this. When it is false, addMediaPosition and
	 * addOttSpy return without sending, and playback starts without first checking for a saved
	 * position.
	 */
	protected boolean purchased = false;
	protected long filmDuration = 0;

	/**
	 * While true, addMediaPosition drops every action, whatever its type.
	 */
	private boolean isMediaPositionsLocked = false;

	/**
	 * Алгоритм для отправки OTTSpy.
	 * Отправка выполняется по следующему алгоритму:
	 * Начало воспроизведения – старт 5-минутного таймера, отправка в OTT
	 * Пауза – остановка таймера, отправка в OTT
	 * If timer has finished – send ping to OTT
	 */
	protected Handler ottSpyHandler = new Handler();
	/**
	 * The chain starts in onResume and on a VODS event, and onPause and VODP events cancel it.
	 */
	protected Runnable ottSpyRunnable = new Runnable() {
		@Override
		public void run() {
			// reschedule first so that the ping can cancel the timer when playback has stopped
			ottSpyHandler.postDelayed(ottSpyRunnable, 5 * 60 * 1000); //5 минут
			addOttSpy("VODKA");
		}
	};

	public MoviePlayer(FragmentActivity activity, View v, PlayerScreenUtils playerScreenUtils, String device, DrmConfig drmConfig) {
		super(activity, v, playerScreenUtils, device, drmConfig);
		// Called after the superclass constructor, so the player starts in the preview layout.
		toPreviewSize();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the case 1 overlays but keeps the current controller state. Removing pending
		// callbacks before posting leaves only one ping scheduled.
		switchView(1, state);
		ottSpyHandler.removeCallbacks(ottSpyRunnable);
		ottSpyHandler.postDelayed(ottSpyRunnable, 5 * 60 * 1000); //5 минут
	}

	@Override
	public void onPause() {
		super.onPause();
		ottSpyHandler.removeCallbacks(ottSpyRunnable);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Skipped after completion, because onCompletion has already sent STOP and VODP itself.
		if (myCaldalinPlayer != null && !myCaldalinPlayer.isCompletion()) {
			addMediaPosition(PlayerAction.STOP, true);
			addOttSpy("VODP");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Feedback for pause/play media controller button pressing
	 */
	@Override
	public void onControllerPlay() {
		switchToState(1);
		addMediaPosition(PlayerAction.PLAY, true);
		addOttSpy("VODS");
	}

	@Override
	public void onControllerPlay(int seek) {
		// Unlike the no-argument overload, this sends no position or ping events. The stored seek
		// only matters if switchToState(1) falls back to a fresh start.
		setSeek(seek);
		switchToState(1);
	}

	@Override
	public void onControllerPause() {
		switchToState(2);
		addMediaPosition(PlayerAction.PAUSE, true);
		addOttSpy("VODP");
	}

	@Override
	public void toPreviewSize() {
		// The cast throws a ClassCastException unless the container sits in a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
		lp.width = playerScreenUtils.getPreviewWidth(1);
		lp.height = playerScreenUtils.getPreviewHeight(1);
		lp.topMargin = playerScreenUtils.getPreviewTopMargin(1);
		lp.leftMargin = playerScreenUtils.getPreviewLeftMargin(1);
		container.setLayoutParams(lp);
		this.setVideoAnimateSize(false, true);
	}

	@Override
	public void switchToState(int newState) {
		// Values without a case, such as 5, do nothing, and state stays unchanged.
		switch (newState) {
			case 0:
				switchView(newState, 1);
				startPlay(seek);
				break;

			case 1:
				// Resumes only from states 1, 2 or 6 before completion, otherwise it restarts
				// through case 0. After onCompletion, state is 3 and seek is 0, so a play request
				// runs startPlay(0) from the beginning.
				if ((state == 2 || state == 1 || state == 6) && !myCaldalinPlayer.isCompletion()) {
					resume();
					switchView(newState, newState);
				} else {
					switchToState(0);
				}
				break;

			case 2:
				pause();
				switchView(newState, newState);
				break;

			case 3:
				switchView(newState, newState);
				break;

			case 4:
				// Shows the error overlays but records controller state 3.
				switchView(newState, 3);
				break;

			case 6:
				switchView(newState, newState);
				break;
		}
	}

	@Override
	public void switchView(int newState, int controllerState) {
		// state is assigned before the switch, so it changes even when newState has no case.
		// newState only chooses the overlays.
		state = controllerState;
		switch (newState) {
			case 0:
				myMediaController.setAutoHide(true);
				videoContent.setVisibility(View.VISIBLE);
				loading.setVisibility(View.VISIBLE);
				setImageLayoutVisibility(View.INVISIBLE);
				errorView.setVisibility(View.INVISIBLE);
				stubView.setVisibility(View.VISIBLE);
				blockView.setVisibility(View.INVISIBLE);
				break;

			case 1:
				myMediaController.setAutoHide(true);
				// Reaching case 1 marks the player as having started.
				mediaPlayerNeverStarted = false;
				videoContent.setVisibility(View.VISIBLE);
				loading.setVisibility(View.INVISIBLE);
				setImageLayoutVisibility(View.INVISIBLE);
				errorView.setVisibility(View.INVISIBLE);
				stubView.setVisibility(View.INVISIBLE);
				blockView.setVisibility(View.INVISIBLE);
				break;

			case 2:
				videoContent.setVisibility(View.VISIBLE);
				loading.setVisibility(View.INVISIBLE);
				errorView.setVisibility(View.INVISIBLE);
				setImageLayoutVisibility(View.INVISIBLE);
				stubView.setVisibility(View.INVISIBLE);
				blockView.setVisibility(View.INVISIBLE);
				break;

			case 3:
				myMediaController.setAutoHide(false);
				videoContent.setVisibility(View.VISIBLE);
				loading.setVisibility(View.INVISIBLE);
				setImageLayoutVisibility(View.VISIBLE);
				errorView.setVisibility(View.INVISIBLE);
				stubView.setVisibility(View.VISIBLE);
				blockView.setVisibility(View.INVISIBLE);
				break;

			case 4:
				videoContent.setVisibility(View.VISIBLE);
				loading.setVisibility(View.INVISIBLE);
				setImageLayoutVisibility(View.INVISIBLE);
				errorView.setVisibility(View.VISIBLE);
				stubView.setVisibility(View.VISIBLE);
				blockView.setVisibility(View.INVISIBLE);
				break;

			case 6:
				videoContent.setVisibility(View.VISIBLE);
				// While buffering without an error, the loading indicator is left untouched, so
				// entering the blocked view does not hide an active spinner.
				if (!isBuffering || isError) {
					loading.setVisibility(View.INVISIBLE);
				}
				setImageLayoutVisibility(View.INVISIBLE);
				errorView.setVisibility(View.INVISIBLE);
				stubView.setVisibility(View.INVISIBLE);
				blockView.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void addListener() {
		addTouchListener();

		if (myMediaController != null) {
			// The controller is enabled only once the player is prepared, and the prepared
			// callback later refreshes it.
			myMediaController.setSurfaceViewListeners(myCaldalinPlayer, playerListener, new ChannelPlayerListenerStub());
			myMediaController.setEnabled(myCaldalinPlayer.isPrepared());
			myMediaController.setClickable(true);
		}

		SmartPlayerListener myListener = new SmartPlayerListener() {
			// Errors closer than this to the end of the video count as completion.
			private static final int MOVIE_IGNORE_ERROR_OFFSET_FROM_END_IN_MILISECONDS = 30 * 1000;	//30 seconds

			@Override
			public void onVideoSizeChanged(SmartPlayer mp, int _width, int _height) {
				applyAspectRatio();
				// Reapplies the playing overlays only while playing and not blocked (state 6), so
				// a size change never hides the block view.
				if (myCaldalinPlayer.isPrepared() && myCaldalinPlayer.isPlaying()) {
					if (state != 6) {
						switchView(1, state);
					}
				}
			}

			@Override
			public void onSeekComplete(SmartPlayer mp) {
				onPlayerSeekCompletion();
			}

			@Override
			public void onStartSeekFromOnline() {
				addMediaPosition(PlayerAction.PLAY, true);
			}

			@Override
			public void onPrepared(SmartPlayer mp, boolean playOnPrepared) {
				onPlayerPrepared();
				myMediaController.update();
				// A playing start sends PLAY and VODS, and VODS also starts the ping timer. A
				// paused start records only PAUSE.
				if (playOnPrepared) {
					addMediaPosition(PlayerAction.PLAY, true);
					addOttSpy("VODS");
				} else {
					addMediaPosition(PlayerAction.PAUSE, true);
				}
			}

			@Override
			public boolean onInfo(SmartPlayer mp, int what, int extra) {
				return onPlayerInfo(what, extra);
			}

			@Override
			public boolean onError(SmartPlayer mp, int what, int extra) {
				// abs also covers a position past the duration. With duration 5,400,000 ms and
				// position 5,385,000, the offset is 15,000 < 30,000, so the video is marked
				// complete and true is returned. At position 5,000,000 the offset is 400,000, so
				// VODE is sent and onPlayerError decides the result.
				long offset = Math.abs(
						myCaldalinPlayer.getDuration() -
								myCaldalinPlayer.getCurrentPosition());
				/*
				 * Ignore an error that appears near the end of the video (closer than
				 * MOVIE_IGNORE_ERROR_OFFSET_FROM_END_IN_MILISECONDS) and treat it as completion.
				 */
				if (offset < MOVIE_IGNORE_ERROR_OFFSET_FROM_END_IN_MILISECONDS) {
					// --- Mark video as completed
					onPlayerCompletion();
					setSeek(0);
					switchView(3, 3);
					return true;
				} else {
					addOttSpy("VODE");
					return onPlayerError(what, extra);
				}	//if ignore error
			}

			@Override
			public void onCompletion(SmartPlayer mp) {
				/* Mark video as completed */
				onPlayerCompletion();
				if (fullScreen) {
					playerListener.onFullScreen();
				}
				// A zero seek makes the next play request, which goes through case 0, start from
				// the beginning.
				setSeek(0);
				switchView(3, 3);
				addMediaPosition(PlayerAction.STOP, true);
				addOttSpy("VODP");
			}

			@Override
			public void onBufferingUpdate(SmartPlayer mp, boolean buffering) {
				onPlayerBufferingUpdate(buffering);
			}

			@Override
			public void onAudioCapabilitiesChanged() {
				//not used in MoviePlayer
			}

			@Override
			public void onTimedText(SmartPlayer mp, TimedText text) {
			}
		};

		// Must run before playback starts, or the prepared, error and completion callbacks above
		// are not received.
		myCaldalinPlayer.setListeners(myListener, playerListener, new ChannelPlayerListenerStub());
	}

	public void showPlayer() {
		showPlayer(0);
	}

	/**
	 * Start playback of media with specified URL. Assigns title as emptry string
	 * @param a - activity, which invokes this method
	 * @param url - media's URL
	 * @param id - media's ID
	 * @param seek [ms] - start position
	 */
	public void startFirstUrl(FragmentActivity a, String url, long id, String logo, int seek, boolean purchased, long filmDuration, PlayerListener listener) {
		// The fields are stored before addListener and playback, because the listener and both
		// senders read videoId and purchased.
		activity = a;
		videoUrl = url;
		videoId = id;
		this.purchased = purchased;
		this.filmDuration = filmDuration;
		playerListener = listener;
		myCaldalinPlayer.values.setContentId(id);

		toPreviewSize();
		showPlayer();
		setTitle("");
		setLogo(logo);

		addListener();
		isMediaPositionNotChanged();

		if (myMediaController != null) {
			myMediaController.resetBitrate();
			myMediaController.resetOnlineProgress();
			myMediaController.resetTime();
			myMediaController.resetProgress();
		}

		// For purchased media, playback does not start here when isMediaPositionExist(true)
		// reports a saved position.
		if (purchased) {
			if (!isMediaPositionExist(true)) {
				startFirstUrl(seek);
			}
		} else {
			startFirstUrl(seek);
		}
	}

	/**
	 * Performs the same setup as startFirstUrl but leaves purchased and filmDuration at their
	 * previous values and never starts playback.
	 */
	public void startFirstUrlWithError(FragmentActivity a, String url, long id, String logo, int seek, PlayerListener listener) {
		activity = a;
		videoUrl = url;
		videoId = id;
		playerListener = listener;
		myCaldalinPlayer.values.setContentId(id);

		toPreviewSize();
		showPlayer();
		setTitle("");
		setLogo(logo);

		addListener();
		isMediaPositionNotChanged();

		if (myMediaController != null) {
			myMediaController.resetBitrate();
			myMediaController.resetOnlineProgress();
			myMediaController.resetTime();
			myMediaController.resetProgress();
		}
	}

	public boolean startNewUrl(String newUrl, long id, String logo, String title, boolean offView, boolean purchased, long filmDuration, PlayerListener listener, int seek) {
		isMediaPositionNotChanged();

		videoId = id;
		videoUrl = newUrl;
		this.purchased = purchased;
		this.filmDuration = filmDuration;
		playerListener = listener;
		myCaldalinPlayer.values.setContentId(id);

		setLogo(logo);
		setTitle(title);
		// offView skips showPlayer, so playback can be prepared without showing the view.
		if (!offView) {
			showPlayer();
		}

		addListener();

		if (myMediaController != null) {
			myMediaController.resetBitrate();
			myMediaController.resetOnlineProgress();
			myMediaController.updatePausePlay();
			myMediaController.messageRestartAll();
		}

		// For purchased media with a saved position, the player is stopped instead of started.
		// Either way the method returns true.
		if (purchased) {
			if (!isMediaPositionExist(false)) {
				startNewUrl(seek);
			} else {
				stop();
			}
		} else {
			startNewUrl(seek);
		}
		return true;
	}

	/**
	 * Start playing new media
	 * @param seek [ms] - start position
	 */
	@Override
	public void startFirstUrl(long seek) {
		// The long is cast to int, so seeks above Integer.MAX_VALUE milliseconds wrap. Going
		// through case 1 resumes instead of restarting when state is 1, 2 or 6 and the player has
		// not completed.
		this.seek = (int) seek;
		mediaPlayerNeverStarted = false;
		switchToState(1);
	}

	@Override
	public void startNewUrl(long seek) {
		this.seek = (int) seek;
		// Setting state to 3 first makes the later case 0 start fresh, whatever the previous state
		// was.
		switchView(3, 3);
		switchToState(0);
	}

	@Override
	public int getState() {
		// State 1 is refined from the live player: it stays 1 while unprepared and becomes 2 when
		// prepared but not playing.
		if (state == 1) {
			if (myCaldalinPlayer != null) {
				if (myCaldalinPlayer.isPrepared() == false) {
					return 1;
				} else if (myCaldalinPlayer.isPlaying()) {
					return state;
				} else {
					return 2;
				}
			}
		}
		return state;
	}

	@Override
	public boolean canOpenFullScreen() {
		return myCaldalinPlayer != null;
	}

	@Override
	public int getTextureWidth() {
		return myCaldalinPlayer.getTextureWidth();
	}

	@Override
	public int getTextureHeight() {
		return myCaldalinPlayer.getTextureHeight();
	}

	@Override
	public int getVideoWidth() {
		return myCaldalinPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return myCaldalinPlayer.getVideoHeight();
	}

	@Override
	public boolean isPlaying() {
		return myCaldalinPlayer.isPlaying();
	}

	public void onStartSeekToProcess() {
		// Only shows the loading indicator. A later state change or seek completion hides it.
		loading.setVisibility(View.VISIBLE);
	}

	public void addMediaPosition(PlayerAction action, boolean isMovieId) {
		// The checks run in order: lock, then PLAY without a movie id, then purchase. A PAUSE with
		// isMovieId false is still sent when purchased and unlocked.
		if (isMediaPositionsLocked) {
			return;
		}

		if (action == PlayerAction.PLAY && !isMovieId) {
			return;
		}

		if (!purchased) {
			return;
		}

		sendMediaPosition(action, isMovieId);
	}

	/**
	 * Обработка событий отправки данных OttSpy
	 * @param event код события отправки:
	 * VODS - Воспроизведение
	 * VODKA - Ping
	 * VODP - Пауза
	 * VODE - Ошибка
	 */
	public void addOttSpy(String event) {
		//ping
		if (event.equals("VODKA")) {
			// The runnable has already reposted itself, so this removal ends the chain at the
			// first ping after playback stops.
			if (!myCaldalinPlayer.isPlaying()) {
				ottSpyHandler.removeCallbacks(ottSpyRunnable);
			}
		} else if (event.equals("VODS")) { //start
			// Removing before posting keeps a single pending ping even when VODS arrives
			// repeatedly.
			ottSpyHandler.removeCallbacks(ottSpyRunnable);
			ottSpyHandler.postDelayed(ottSpyRunnable, 5 * 60 * 1000); //5 минут
		} else if (event.equals("VODP")) { //pause
			ottSpyHandler.removeCallbacks(ottSpyRunnable);
		} //event VODE не требует обработки

		// Timer handling runs before this check, so unpurchased media still starts and stops the
		// ping chain, though nothing is sent.
		if (!purchased) {
			return;
		}

		sendOttSpy(event);
	}

	public void setBlocked(boolean isBlocked) {
		// The flag is always passed down, but unblocking changes neither the view nor the state.
		getControlSmartPlayer().setBlocked(isBlocked);

		if (isBlocked) {
			LogUtils.e(TAG, "stop Player before enter blocked state!");
			// The player is stopped before switching to state 6, because case 6 only changes
			// overlays and performs no player action.
			stop();
			switchToState(6);
			addMediaPosition(PlayerAction.PAUSE, true);
		}
	}

	public void lockMediaPositionsSender() {
		isMediaPositionsLocked = true;
	}

	public void unlockMediaPositionsSender() {
		isMediaPositionsLocked = false;
	}

	public boolean isMediaPositionLocked() {
		return isMediaPositionsLocked;
	}

	@Override
	public Bitmap getBitmap() {
		return null;
	}

	@Override
	public int getMediaPlayerFor() {
		return 1;
	}

}
