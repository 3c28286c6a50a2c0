package tv.caldalin.android.sdk.sdp.providers;

import tv.caldalin.android.sdk.internal.transport.TransportException;

/**
 * Base URLs of the backend services. Every DAO query is appended straight onto one of them, so
 * each URL ends with "/" (the notifications URL excepted).
 */
public interface INetworkConfigProvider {

    String getSdpCoreURL();

    String getSdpMRFURL() throws TransportException;

    String getSimpleCacheClientURL() throws TransportException;

    String getCacheClientURL() throws TransportException;

    /**
     * The long-polling frontend; the DAO adds "/subscribe/..." to it.
     */
    String getNotificationsURL() throws TransportException;

}
