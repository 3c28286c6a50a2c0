package tv.caldalin.android.smartplayer.model;

/**
 * CAS client settings of the build: client type, key id, key file name and key server.
 */
public class DrmConfig {

    private final String clientType;
    private final String idKey;
    private final String keyPath;
    private final String serverUrl;

    public DrmConfig(String clientType, String idKey, String keyPath, String serverUrl) {
        this.clientType = clientType;
        this.idKey = idKey;
        this.keyPath = keyPath;
        this.serverUrl = serverUrl;
    }

    public String getClientType() {
        return clientType;
    }

    public String getIdKey() {
        return idKey;
    }

    public String getKeyPath() {
        return keyPath;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
