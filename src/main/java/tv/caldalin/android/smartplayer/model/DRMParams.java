package tv.caldalin.android.smartplayer.model;

/**
 * DRM token and licence server of the content to play. Params built without the active flag
 * count as active.
 */
public class DRMParams {

    private final String drmToken;
    private final String drmServer;
    private final boolean drmIsActive;

    public DRMParams(String drmToken, String drmServer) {
        this(drmToken, drmServer, true);
    }

    public DRMParams(String drmToken, String drmServer, boolean drmIsActive) {
        this.drmToken = drmToken;
        this.drmServer = drmServer;
        this.drmIsActive = drmIsActive;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public String getDrmServer() {
        return drmServer;
    }

    public boolean isDrmIsActive() {
        return drmIsActive;
    }

    @Override
    public String toString() {
        return "DRMParams{drmToken=" + drmToken + ", drmServer=" + drmServer + ", drmIsActive=" + drmIsActive + "}";
    }
}
