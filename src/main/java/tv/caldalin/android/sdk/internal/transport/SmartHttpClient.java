/*
 * Performs blocking GET, POST and HEAD requests on top of BasicHttpClient's connection setup.
 * Every request opens a new HttpURLConnection, runs initConnection, checks for a 200 status and
 * stores response cookies through handleCookies before returning. The stream-returning methods
 * hand the open response stream to the caller, who must close it. getAsString and consume read or
 * discard the body and close it themselves.
 */
package tv.caldalin.android.sdk.internal.transport;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp5.SdpHttpUnauthorizedException;

public class SmartHttpClient extends BasicHttpClient {
    public static final Charset UTF_8 = Charset.forName("UTF-8");


    /**
     * This constructor reaches BasicHttpClient's deprecated constructor, which does not go through
     * the two-argument constructor here, so disableConnectionReuseIfNecessary is not called on
     * this path.
     */
    @Deprecated
    public SmartHttpClient(Context context) {
        super(context);
    }

    public SmartHttpClient(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
        disableConnectionReuseIfNecessary();
    }

    public InputStream getAsInputStream(String uri) throws TransportException,
            SdpHttpUnauthorizedException {
        InputStream res = internalGet(uri);
        return res;
    }

    /**
     * Sends a GET only for its side effects. The body stream is closed unread, and every failure,
     * including a 401, is wrapped in TransportException.
     */
    public void consume(String uri) throws TransportException {
        InputStream res = null;
        try {
            res = internalGet(uri);
            res.close();
        } catch (Exception ex) {
            throw new TransportException(ex);
        }
    }

    /**
     * Despite sharing the name of the GET overload, this one sends a form-encoded POST through
     * internalPost.
     */
    public InputStream getAsInputStream(String uri, HashMap<String, String> params) throws TransportException {
        InputStream res = internalPost(uri, params);
        return res;
    }

    public String getAsString(String uri) throws TransportException {
        InputStream in = null;
        try {
            in = internalGet(uri);
            String result = IOUtils.toString(in);
            return result;
        } catch (Exception ex) {
            throw new TransportException(ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) { }
            }
        }
    }

    /**
     * Returns the buffered body of a 200 response, which the caller must close. A 401 raises
     * SdpHttpUnauthorizedException carrying the error stream, and that exception is rethrown
     * unwrapped. Other failures become TransportException; for example, a 404 with message Not
     * Found gives "404: Not Found".
     */
    public InputStream internalGet(String uri) throws TransportException, SdpHttpUnauthorizedException {
        Log.i(TAG, ">>" + uri);

        HttpURLConnection urlConnection;
        try {
            URL url = new URL(uri);
            urlConnection = (HttpURLConnection) url.openConnection();
            initConnection(urlConnection, metadataProvider);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();

            // Be sure to check the error stream, even if you don't expect an error.
            InputStream errorStream = urlConnection.getErrorStream();
            // getErrorStream is non-null only when the server answered with an error status and a
            // body. That lets a 401 be detected here, before getInputStream, which throws
            // IOException for error statuses.
            if (errorStream != null) {
                int code = urlConnection.getResponseCode();
                String msg = urlConnection.getResponseMessage();
                if (code == HttpURLConnection.HTTP_UNAUTHORIZED){
                    throw new SdpHttpUnauthorizedException(errorStream);
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    try {
                        errorStream.close();
                    } catch (Exception ex) { }
                    urlConnection.disconnect();
                    throw new TransportException(code + ": " + msg);
                }
            }

            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            int code = urlConnection.getResponseCode();
            String msg = urlConnection.getResponseMessage();
            // A non-error status other than 200, such as 204, also ends here: the stream is closed
            // and no cookies are stored.
            if (code != HttpURLConnection.HTTP_OK) {
                try {
                    in.close();
                } catch (Exception ex) { }
                throw new TransportException(code + ": " + msg);
            }
            handleCookies(urlConnection);
            return in;
        } catch (IOException ex) {
            throw new TransportException(ex);
        } catch (SdpHttpUnauthorizedException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new TransportException(ex);
        }
    }

    /**
     * Each parameter is logged, then written as a UTF-8 form body after connect; closing the
     * writer also closes the output stream. Any failure, including a non-200 status, surfaces as
     * TransportException.
     */
    public InputStream internalPost(String uri, HashMap<String, String> params) throws TransportException {
        Log.i(TAG, ">>" + uri);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.i(TAG, ">> " + entry.getKey() + "=" + entry.getValue());
        }

        try {
            URL url = new URL(uri);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            initConnection(urlConnection, metadataProvider);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.connect();

            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getPostDataString(params));
            writer.flush();
            writer.close();
            os.close();

            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            int code = urlConnection.getResponseCode();
            String msg = urlConnection.getResponseMessage();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new TransportException(code + ": " + msg);
            }
            handleCookies(urlConnection);
            return in;
        } catch (Exception ex) {
            throw new TransportException(ex);
        }
    }

    /**
     * Returns the Content-Length of a HEAD response, or 0 when the header is absent or empty. For
     * example, "Content-Length: 2048" yields 2048, while a non-numeric value makes parseLong fail
     * and is rethrown as TransportException.
     */
    public long getContentLengthHeadRequest(String uri) throws TransportException {
        long res = 0;
        InputStream in = null;
        try {
            URL url = new URL(uri);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            initConnection(urlConnection, metadataProvider);
            urlConnection.setRequestMethod("HEAD");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            in = new BufferedInputStream(urlConnection.getInputStream());
            int code = urlConnection.getResponseCode();
            String msg = urlConnection.getResponseMessage();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new TransportException(code + ": " + msg);
            }
            String clString = urlConnection.getHeaderField("Content-Length");
            if (clString != null && !clString.isEmpty()) {
                res = Long.parseLong(clString);
            }
        } catch (Exception ex) {
            throw new TransportException(ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) { }
            }
        }
        return res;
    }
}
