/*
 * Lists the values an implementation supplies: client and device identity, app version, format,
 * server address and path, language, and an on-error flag.
 */
package tv.caldalin.android.sdk;

public interface IMetadataProvider {
    public String getUID();
    public String getDeviceType();
    public String getAppVersion();
    public String getFormat();
    @Deprecated
    public String getServiceEndpoint();
    public String getServerAddress();
    public String getServicePath();

    public boolean getSkipNetworkConfigOnError();

    public String getLanguage();
}
