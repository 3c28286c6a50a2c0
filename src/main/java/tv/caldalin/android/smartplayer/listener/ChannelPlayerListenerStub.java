/*
 * Implements every ChannelPlayerListener method without effect: void methods do nothing, boolean
 * queries return false, numeric queries return 0, and setNewDataAndGetUrl returns an empty string.
 * A subclass can override only the methods it needs and inherit these defaults for the rest.
 */
package tv.caldalin.android.smartplayer.listener;

import tv.caldalin.android.sdk.sdp.objects.EPG;

public class ChannelPlayerListenerStub implements ChannelPlayerListener {
    @Override
    public void onCompletion() {

    }

    @Override
    public void showDialogPauseLiveNotAllowed(boolean isPauseLiveAllowed, boolean isTstvAllowed) {

    }

    @Override
    public boolean isChannelAvailable() {
        // Reports the channel as not available, and every other permission or state check below
        // also reports false.
        return false;
    }

    @Override
    public boolean isTstvEpg() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public int getEpgType() {
        // 0 equals EPG_TYPE_PREVIOUS, so the stub reports the previous type rather than live, even
        // though isLive also returns false.
        return 0;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public boolean isFavoriteAvailable() {
        return false;
    }

    @Override
    public boolean getAccessPause() {
        return false;
    }

    @Override
    public boolean getAccessPrevious() {
        return false;
    }

    @Override
    public boolean getAccessNextPrevButton() {
        return false;
    }

    @Override
    public long getPlayedOnlineEndPosition() {
        return 0;
    }

    @Override
    public long getPlayedOnlineStartPosition() {
        return 0;
    }

    @Override
    public void switchToLive() {

    }

    /**
     * Ignores the value, so getEpgType keeps returning 0 after any setEpgType call.
     */
    @Override
    public void setEpgType(int epgType) {

    }

    @Override
    public void switchPlayedEpg() {

    }

    @Override
    public void switchEpgTypeToPrevious() {

    }

    @Override
    public void switchPlayedOnlineEpg() {

    }

    @Override
    public String setNewDataAndGetUrl(int epgType, long epgId) {
        // Returns an empty string rather than null, so callers can call String methods on the
        // result.
        return "";
    }

    @Override
    public long getPlayedChannelId() {
        // Ids, offsets and positions are all 0, so a start and end position of 0 describe an empty
        // range.
        return 0;
    }

    @Override
    public int getPlayedChannelEpgOffset() {
        return 0;
    }

    @Override
    public long getEpgId() {
        return 0;
    }

    @Override
    public long getOnlineEpgId() {
        return 0;
    }

    @Override
    public long getStartPosition() {
        return 0;
    }

    @Override
    public long getEndPosition() {
        return 0;
    }

    @Override
    public boolean clickToNextBtn() {
        // Both navigation clicks report false whatever accessNext is.
        return false;
    }

    @Override
    public boolean clickToPrevBtn(boolean accessNext) {
        return false;
    }

    @Override
    public boolean isPauseLiveAllowed() {
        return false;
    }

    @Override
    public boolean isTstvAllowed() {
        return false;
    }

    @Override
    public boolean isTstvChannel() {
        return false;
    }

    @Override
    public void showDialogTsTvEpgNotAllowed() {

    }

    @Override
    public void showDialogTsTvEpgNotAllowed(EPG epg) {

    }

    @Override
    public boolean getOttDvr() {
        return false;
    }

    /**
     * Ignores the value, so isFavorite stays false.
     */
    @Override
    public void setFavorite(boolean isFavorite) {

    }

    @Override
    public void updateEpgPlayer() {

    }

    /**
     * All three times are 0, so any difference computed from them is 0.
     */
    @Override
    public long getNowDeviceTime() {
        return 0;
    }

    @Override
    public long getAuthorizeDeviceTime() {
        return 0;
    }

    @Override
    public long getAuthorizeServerTime() {
        return 0;
    }
}
