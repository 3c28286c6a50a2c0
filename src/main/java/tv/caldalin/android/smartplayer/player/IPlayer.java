/*
 * Declares what a player offers its screens and controller: video and texture sizes, playback and
 * state queries, controller callbacks, layout and logo updates, and the position and event
 * reporting that ChannelPlayer drives.
 */
package tv.caldalin.android.smartplayer.player;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.smartplayer.objects.PlayerAction;

public interface IPlayer {

	int getVideoWidth();

	int getVideoHeight();

	int getTextureWidth();

	int getTextureHeight();

	void setImageLayoutVisibility(int visibility);

	void addListener();

	boolean canOpenFullScreen();

	void updateAllViews(FragmentActivity activity);

	boolean isPlaying();

	int getState();

	void onControllerPlay();

	void onControllerPlay(int currentPosition);

	void onControllerPause();

	Bitmap getBitmap();

	boolean isMediaPositionExist(boolean dontOfferPos);

	boolean isMediaPositionNotChanged();

	/**
	 * ChannelPlayer calls this only from addMediaPosition, after that method has updated its
	 * position timer, and calls sendOttSpy only from addOttSpy.
	 */
	void sendMediaPosition(PlayerAction action, boolean immediate);

	void sendOttSpy(String logEvent);

	boolean isMediaPositionProgramExist(boolean withControl, long new_epgId);

	boolean isMediaPositionProgramExistFromOtherChannel(boolean withControl, long new_channelId, String controlChannelUrl, long new_epgId, long new_itemId, int epgType, String controlEpgUrl, boolean withCheckProgramId);

	void setLogo(String url);

	void removeLogo();
}
