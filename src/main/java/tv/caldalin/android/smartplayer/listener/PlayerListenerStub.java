/*
 * Implements every PlayerListener method without effect: void methods do nothing, boolean checks
 * return false, int queries return 0, the account calls return empty strings and
 * getWidevineLicenseServer returns null. A subclass can override only what it needs.
 */
package tv.caldalin.android.smartplayer.listener;

public class PlayerListenerStub implements PlayerListener {
    @Override
    public String getServiceAccountNumber() {
        // Empty strings rather than null, so callers can call String methods on the account
        // values.
        return "";
    }

    @Override
    public String getServiceAccountPass(String serviceAccountNumberNow) {
        return "";
    }

    @Override
    public void onControllerPlay() {

    }

    @Override
    public void onControllerPlay(int progress) {

    }

    @Override
    public void onControllerPause() {

    }

    @Override
    public void onStartSeekToProcess() {

    }

    @Override
    public void onChangeAspectRatio() {

    }

    /**
     * Reports the full-screen toggle as false, and every can and is check below also returns
     * false.
     */
    @Override
    public boolean onFullScreen() {
        return false;
    }

    @Override
    public boolean canFullScreen() {
        return false;
    }

    @Override
    public boolean canVolume() {
        return false;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isPurchased() {
        return false;
    }

    @Override
    public boolean isAnimateAvailable() {
        return false;
    }

    @Override
    public int getType() {
        // 0 is TYPE_CHANNEL, so the stub reports a channel.
        return 0;
    }

    @Override
    public void saveBitrateForItem(int selectedLink) {

    }

    @Override
    public int getPreviousBitrateForItem() {
        // 0 whatever was passed to saveBitrateForItem, since that call stores nothing.
        return 0;
    }

    @Override
    public boolean isBitrateAvailable() {
        return false;
    }

    @Override
    public void setBlocked(boolean blocked) {

    }

    @Override
    public String getWidevineLicenseServer() {
        // Unlike the account strings this returns null, so callers must check for null before
        // using it.
        return null;
    }


}
