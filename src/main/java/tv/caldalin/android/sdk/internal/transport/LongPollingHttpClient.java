/*
 * Starts and stops long-poll loops, one AsyncHttpClient thread per URI, tracked in a static map
 * shared by all instances. get spawns the thread, which calls back into this client's
 * getAsInputStream for every request. stop and stopAll interrupt threads, and stopAll also removes
 * finished threads from the map.
 */
package tv.caldalin.android.sdk.internal.transport;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.sdp.notifications.NotificationHandler;

public class LongPollingHttpClient extends SmartHttpClient {
    private static Map<String, Thread> threads = new ConcurrentHashMap<>();

    @Deprecated
    public LongPollingHttpClient(Context context) {
        super(context);
    }

    public LongPollingHttpClient(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    @Override
    protected void initConnection(final HttpURLConnection urlConnection, IMetadataProvider metadataProvider) throws TransportException {
        super.initConnection(urlConnection, metadataProvider);
        // This is set after the parent's setup so that it replaces the 20-second read timeout with
        // 15 minutes, letting the server hold a poll open. The connect timeout stays at 20
        // seconds.
        urlConnection.setReadTimeout(15 * 60 * 1000);
    }

    public void get(final String uri, final NotificationHandler notificationHandler) throws TransportException {
        Thread thread = threads.get(uri);
        // Only a live, uninterrupted thread blocks a new one for the same URI. An interrupted or
        // finished thread is replaced in the map by the new thread.
        if(thread != null && thread.isAlive() && !thread.isInterrupted()) {
            throw new IllegalArgumentException("Long Polling Client with uri " +
                    uri + " already running");
        }
        thread = new AsyncHttpClient(this, uri, notificationHandler);
        thread.start();
        threads.put(uri, thread);
    }

    public void stop(String uri) {
        // Expects get to have been called for this URI. The entry stays in the map until stopAll
        // finds the thread terminated.
        Thread thread = threads.get(uri);
        thread.interrupt();
    }

    public void stopAll() {
        Iterator<Map.Entry<String, Thread>> iterator = threads.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, Thread> entry = iterator.next();
            try {
                // Live threads are interrupted but left in the map, so a later stopAll call
                // removes them once they have ended.
                if(entry.getValue().getState() == Thread.State.TERMINATED) {
                    iterator.remove();
                } else {
                    entry.getValue().interrupt();
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }
        }
    }

    public void printState() {
        Iterator<Map.Entry<String, Thread>> iterator = threads.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, Thread> entry = iterator.next();
            try {
                Thread.State state = entry.getValue().getState();
                Log.d(TAG, state.toString());
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }
        }
    }
}
