/*
 * Runs one long-poll loop on its own thread. Each pass fetches a URI through a
 * LongPollingHttpClient, reads the whole response as a string and passes it to a
 * NotificationHandler, and the loop continues until the thread is interrupted.
 */
package tv.caldalin.android.sdk.internal.transport;

import android.util.Log;

import java.io.InputStream;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.notifications.NotificationHandler;

public class AsyncHttpClient extends Thread {
    public static String TAG = "HttpClient";

    private LongPollingHttpClient httpClient;
    private String uri;
    private NotificationHandler notificationHandler;

    public AsyncHttpClient(LongPollingHttpClient httpClient,
                           String uri, NotificationHandler notificationHandler) {
        this.httpClient = httpClient;
        this.uri = uri;
        this.notificationHandler = notificationHandler;
    }

    @Override
    public void run() {
        // Each pass makes one request. Any error, including a failed read or a handler exception,
        // is only logged, and the loop starts the next request at once with no delay.
        while (!isInterrupted()) {
            InputStream stream = null;
            try {
                stream = httpClient.getAsInputStream(uri);
                String json = IOUtils.toString(stream);
                notificationHandler.handleResponse(json);
            } catch (Throwable ex) {
                String message = ex.getMessage();
                if (message == null || message.isEmpty()) {
                    message = ex.toString();
                }
                Log.w(BasicHttpClient.TAG, message);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // The flag is set before the client and handler are dropped, and run checks the flag
        // before each new request, so a completed pass does not start another one.
        httpClient = null;
        notificationHandler = null;
    }
}
