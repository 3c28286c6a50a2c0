package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit, which no registry serves. It is the kit the app
 * hands to {@link io.fabric.sdk.android.Fabric#with}; it reports nothing anywhere.
 */
public class Crashlytics {
}
