package tv.caldalin.android.sdk.sdp5.objects;

import java.util.Date;
import java.util.List;

/**
 * DRM token with the license servers it is valid for, its expiration and the actions it allows
 * (live, tstv, npvr, pauselive).
 */
public class DRMToken {
    private String token;
    private List<String> licenseServers;
    private Date expiration;
    private List<String> actions;
    /**
     * A token from the server is active; a token built to play content without DRM is switched off
     * by its caller.
     */
    private boolean drmIsActive = true;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<String> getLicenseServers() {
        return licenseServers;
    }

    public void setLicenseServers(List<String> licenseServers) {
        this.licenseServers = licenseServers;
    }

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public boolean isDrmIsActive() {
        return drmIsActive;
    }

    public void setDrmIsActive(boolean drmIsActive) {
        this.drmIsActive = drmIsActive;
    }
}
