/*
 * Holds the request setup shared by the HTTP clients in this package: timeouts, identification
 * headers, a process-wide cookie store and, for HTTPS, a TLS socket factory and hostname verifier.
 * Subclasses call initConnection on each new connection before sending, then call handleCookies
 * after a successful response so that later requests carry those cookies. getPostDataString builds
 * form bodies, and disableConnectionReuseIfNecessary adjusts a system-wide keep-alive setting.
 */
package tv.caldalin.android.sdk.internal.transport;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import tv.caldalin.android.sdk.BasicMetadataProvider;
import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.internal.utils.IOUtils;

public class BasicHttpClient {
    public static String TAG = "wire";

    static final String COOKIES_HEADER = "Set-Cookie";

    Context context;
    IMetadataProvider metadataProvider;

    @Deprecated
    public BasicHttpClient(Context context) {
        this(context, new BasicMetadataProvider());
    }

    public BasicHttpClient(Context context, IMetadataProvider metadataProvider) {
        this.context = context;
        this.metadataProvider = metadataProvider;
    }

    /**
     * This is static, so every client instance in the process reads and writes the same cookies,
     * whichever server set them.
     */
    static CookieManager msCookieManager = new CookieManager();

    /**
     * Builds a new TLS context for each connection. Its trust manager forwards every check to the
     * first trust manager of the default factory, initialised with a null key store, which means
     * the platform's default trusted certificates are used. Any failure is logged and rethrown as
     * TransportException.
     */
    protected void initHttsConnection(final HttpsURLConnection urlConnection) throws TransportException {
        Closeable in = null;
        try {
            CertificateFactory.getInstance("X.509");

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init((KeyStore) null);
            X509TrustManager x = (X509TrustManager) tmf.getTrustManagers()[0];

            // Trust manager that delegates to the platform default trust manager
            TrustManager[] tmfs = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                            x.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                            x.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return x.getAcceptedIssuers();
                        }

                    }
            };

            // The key managers come from a newly created, empty PKCS12 store, so there is no
            // client key to present.
            KeyStore keyStoreP = KeyStore.getInstance("pkcs12");
            keyStoreP.load(null, "".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStoreP, "".toCharArray());

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmfs, null);

            // Verifies the host name with the default verifier
            urlConnection.setHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String string, SSLSession ssls) {
                    // The default verifier is looked up on every call, so a later change to the
                    // default also applies to this connection.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(string, ssls);
                }
            });
            urlConnection.setSSLSocketFactory(context.getSocketFactory());
        } catch (Exception ex) {
            Log.e("HTTP","", ex);
            throw new TransportException(ex);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Both timeouts are 20 seconds, and LongPollingHttpClient lengthens the read timeout after
     * calling this. The UID is sent upper-cased (for example "ab:cd" becomes "AB:CD") and is
     * passed through unchanged when it is null.
     */
    protected void initConnection(final HttpURLConnection urlConnection, IMetadataProvider metadataProvider) throws TransportException {
        urlConnection.setReadTimeout(20 * 1000);
        urlConnection.setConnectTimeout(20 * 1000);
        String uid = metadataProvider.getUID();
        urlConnection.setRequestProperty("x-caldalin-mac-address", uid != null ? uid.toUpperCase() : uid);
        urlConnection.setRequestProperty("User-Agent", "CaldaLin Android app/" + metadataProvider.getAppVersion());
        // All stored cookies are joined with ';', using each cookie's toString form, into one
        // Cookie header. The header is left out when the store is empty.
        if (msCookieManager.getCookieStore().getCookies().size() > 0) {
            urlConnection.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
        }
        if (urlConnection instanceof HttpsURLConnection) {
            initHttsConnection((HttpsURLConnection) urlConnection);
        }
    }

    /**
     * Only the first cookie parsed from each Set-Cookie value is stored. It is added with a null
     * URI, and initConnection sends the whole store, so the cookie goes out on every later request
     * from any client.
     */
    void handleCookies(HttpURLConnection urlConnection) {
        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
        List<String> cookiesHeader = headerFields.get(COOKIES_HEADER);
        if (cookiesHeader != null) {
            for (String cookie : cookiesHeader) {
                msCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
            }
        }
    }

    /**
     * Joins entries as key=value pairs separated by '&', URL-encoding both sides in UTF-8, in
     * HashMap iteration order. For example, {q="a b"} gives "q=a+b". A null key or value makes
     * URLEncoder throw NullPointerException.
     */
    protected String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()){
            if (first){
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Sets a JVM-wide system property, so on those old releases keep-alive is turned off for every
     * HttpURLConnection in the process, not just for this client.
     */
    protected void disableConnectionReuseIfNecessary() {
        // Turns off HTTP keep-alive below API level 8
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }
}
