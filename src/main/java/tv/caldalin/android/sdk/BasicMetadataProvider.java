/*
 * Holds request metadata and returns it through the IMetadataProvider getters. The constructors
 * fill different subsets of the fields. Anything a constructor leaves out keeps its field default:
 * device type "IPAD", app version "1.0.0", language "ru", and null for the other strings. Only
 * uid, device type, app version, endpoint and language have setters, so format, server address and
 * service path are fixed once constructed.
 */
package tv.caldalin.android.sdk;

import tv.caldalin.android.sdk.sdp5.objects.Language;

public class BasicMetadataProvider implements IMetadataProvider {
    String uid;
    String deviceType = "IPAD";
    String appVersion = "1.0.0";
    String format;
    String endpoint;
    String serverAddress;
    String servicePath;
    Language language = new Language("ru");

    public BasicMetadataProvider(String uid, String deviceType, String format) {
        this.uid = uid;
        this.deviceType = deviceType;
        this.format = format;
    }

    /**
     * Format becomes "json", while uid, server address and service path stay null.
     */
    public BasicMetadataProvider(String deviceType) {
        this.deviceType = deviceType;
        this.format = "json";
    }

    /**
     * Keeps every field default, so format is null here.
     */
    public BasicMetadataProvider() {
        super();
    }

    public BasicMetadataProvider(String uid, String deviceType, String format, String serverAddress, String servicePath) {
        this.uid = uid;
        this.deviceType = deviceType;
        this.format = format;
        this.serverAddress = serverAddress;
        this.servicePath = servicePath;
    }

    public BasicMetadataProvider(String uid, String deviceType, String format, String serverAddress, String servicePath, Language language) {
        this.uid = uid;
        this.deviceType = deviceType;
        this.format = format;
        this.serverAddress = serverAddress;
        this.servicePath = servicePath;
        this.language = language;
    }

    public String getUID() {
        return uid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getFormat() {
        return format;
    }

    /**
     * Returns null unless setEndpoint was called, because no constructor sets endpoint.
     */
    @SuppressWarnings("deprecation")
    @Override
    public String getServiceEndpoint() {
        return endpoint;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getServicePath() {
        return servicePath;
    }

    /**
     * Returns the name of the held Language; after setLanguage(null) this throws a
     * NullPointerException.
     */
    public String getLanguage() {
        return language.getName();
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    /**
     * Always true, whatever state the instance holds.
     */
    public boolean getSkipNetworkConfigOnError() {
        return true;
    }
}
