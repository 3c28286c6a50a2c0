/*
 * Interface through which the channel player asks its host about the programme being played and
 * tells it what to do next. The host answers access, permission and position queries, and it
 * reports times. It also switches the epg type or the played programme, returns a URL for a chosen
 * epg type and id, and shows dialogs about pausing live and time-shifted programmes.
 */
package tv.caldalin.android.smartplayer.listener;

import tv.caldalin.android.sdk.sdp.objects.EPG;

public interface ChannelPlayerListener {
    /**
     * The three epg type values, 0 to 2; ChannelPlayerListenerStub returns 0, which is
     * EPG_TYPE_PREVIOUS.
     */
    int EPG_TYPE_PREVIOUS = 0;
    int EPG_TYPE_LIVE = 1;
    int EPG_TYPE_RECORD = 2;

    void onCompletion();
    void showDialogPauseLiveNotAllowed(boolean isPauseLiveAllowed, boolean isTstvAllowed);

    boolean isChannelAvailable();
    boolean isTstvEpg();
    boolean isLive();
    int getEpgType();
    boolean isFavorite();
    boolean isFavoriteAvailable();
    boolean getAccessPause();
    boolean getAccessPrevious();
    boolean getAccessNextPrevButton();
    long getPlayedOnlineEndPosition();
    long getPlayedOnlineStartPosition();
    void switchToLive();
    void setEpgType(int epgType);
    void switchPlayedEpg();
    void switchEpgTypeToPrevious();
    void switchPlayedOnlineEpg();
    /**
     * Takes an epg type and an epg id and returns a URL string.
     */
    String setNewDataAndGetUrl(int epgType, long epgId);
    long getPlayedChannelId();
    int getPlayedChannelEpgOffset();
    long getEpgId();
    long getOnlineEpgId();
    long getStartPosition();
    long getEndPosition();
    boolean clickToNextBtn();
    /**
     * The accessNext flag is the only argument either navigation call takes.
     */
    boolean clickToPrevBtn(boolean accessNext);
    boolean isPauseLiveAllowed();
    boolean isTstvAllowed();
    boolean isTstvChannel();
    void showDialogTsTvEpgNotAllowed();
    void showDialogTsTvEpgNotAllowed(EPG epg);
    boolean getOttDvr();
    void setFavorite(boolean isFavorite);
    void updateEpgPlayer();
    /**
     * Three time values, all longs.
     */
    public long getNowDeviceTime();
    public long getAuthorizeDeviceTime();
    public long getAuthorizeServerTime();
}
