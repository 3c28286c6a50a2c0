package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric's SDK entry point, which no registry serves: it records that the app started
 * it with its kits, so that the start-up can be seen, and sends nothing.
 */
public class Fabric {

    private static Fabric instance;

    private final Crashlytics[] kits;

    private Fabric(Crashlytics[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        instance = new Fabric(kits);
        return instance;
    }

    /** Whether the app has started Fabric with at least one kit. */
    public static boolean isInitialized() {
        return instance != null && instance.kits.length > 0;
    }
}
