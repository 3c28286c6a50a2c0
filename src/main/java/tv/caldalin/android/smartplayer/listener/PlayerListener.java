/*
 * Interface through which the player UI asks its host for account details, the Widevine license
 * server and which controls are allowed. It also reports play, pause, seek, aspect and full-screen
 * actions and saves or reads the bitrate chosen for an item.
 */
package tv.caldalin.android.smartplayer.listener;

public interface PlayerListener {
    /**
     * Values for getType; PlayerListenerStub returns 0, which is TYPE_CHANNEL.
     */
    int TYPE_CHANNEL = 0;
    int TYPE_MOVIE = 1;

    String getServiceAccountNumber();
    /**
     * Takes the current account number and returns the password as a String.
     */
    String getServiceAccountPass(String serviceAccountNumberNow);

    void onControllerPlay();
    void onControllerPlay(int progress);
    void onControllerPause();
    void onStartSeekToProcess();
    void onChangeAspectRatio();
    boolean onFullScreen();

    boolean canFullScreen();
    boolean canVolume();
    boolean canSeek();
    boolean canPause();

    boolean isFullScreen();
    boolean isPurchased();
    boolean isAnimateAvailable();

    int getType();

    void saveBitrateForItem(int selectedLink);
    int getPreviousBitrateForItem();
    boolean isBitrateAvailable();
    void setBlocked(boolean blocked);

    String getWidevineLicenseServer();
}
