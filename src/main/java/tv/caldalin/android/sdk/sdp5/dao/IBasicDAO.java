/*
 * Declares the request primitives the DAOs build on. Each returns the raw response stream, which
 * the calling DAO parses and then closes.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import java.io.InputStream;
import java.util.HashMap;

import tv.caldalin.android.sdk.SdkException;

/**
 * Basic DAO for data providing
 */
public interface IBasicDAO {

    InputStream sendQueryToSdp(String query) throws SdkException;

    InputStream sendPostQueryToSdp(String query, HashMap<String, String> bodyParams) throws SdkException;

    InputStream sendQueryToSpy(String query) throws SdkException;

}
