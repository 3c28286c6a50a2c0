package tv.caldalin.android.base.event;

import android.content.Context;

/**
 * Asks for the app to be loaded again from the splash, from the given screen.
 */
public class ReloadAppEvent {

    public Context context;

    public ReloadAppEvent(Context context) {
        this.context = context;
    }
}
