package tv.caldalin.android.sdk.sdp.dao;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import tv.caldalin.android.sdk.NameValuePair;
import tv.caldalin.android.sdk.internal.transport.TransportException;

/**
 * Raw queries to the backend services. Each query is appended to the base URL of its service, and
 * the caller closes the returned stream.
 */
public interface IBasicDAO {

    InputStream sendQueryToCoreSdp(String query) throws TransportException;

    InputStream sendQueryToSdp(String query) throws TransportException;

    /**
     * POSTs the map as a url-encoded form.
     */
    InputStream sendPostQueryToSdp(String query, HashMap<String, String> namevaluepair) throws TransportException;

    @Deprecated
    InputStream sendPostQueryToSdp(String query, List<NameValuePair> namevaluepair) throws TransportException;

    InputStream sendQueryToSimpleCacheClient(String query) throws TransportException;

    InputStream sendQueryToCacheClient(String query) throws TransportException;

    /**
     * Statistics host of the service account (netLogIP and netLogPort).
     */
    InputStream sendQueryToSpy(String query) throws TransportException;

}
