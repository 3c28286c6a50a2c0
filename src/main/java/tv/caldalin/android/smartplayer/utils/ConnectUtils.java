/*
 * Checks connectivity by walking the device's network interfaces off the main thread and
 * delivering a boolean on the main thread through Callback. isOnline starts a new thread on every
 * call, and hasConnectedInterface does the scan. Only local interfaces are inspected, so an
 * interface that has an address counts as online even when no remote host can be reached.
 */
package tv.caldalin.android.smartplayer.utils;

import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Tells whether the device has a network connection: some network interface other than loopback
 * is up and has an address.
 */
public final class ConnectUtils {

    public interface Callback {
        void onResult(boolean isOnline);
    }

    private ConnectUtils() {
    }

    /**
     * The interfaces are read on a background thread; the result arrives on the main thread.
     */
    public static void isOnline(final Callback callback) {
        // Bound to the main looper before the thread starts, so the result is posted there
        // whichever thread called isOnline.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean online = hasConnectedInterface();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(online);
                    }
                });
            }
        }, "ConnectUtils").start();
    }

    private static boolean hasConnectedInterface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces; that ends
            // the loop and yields false.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                // Any single address is enough, IPv6 or link-local included, and the first such
                // interface ends the scan with true.
                if (addresses.hasMoreElements()) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // A failure to read the interface list is logged and treated as offline.
            LogUtils.w("ConnectUtils", "network interfaces unreadable", e);
        }
        return false;
    }
}
