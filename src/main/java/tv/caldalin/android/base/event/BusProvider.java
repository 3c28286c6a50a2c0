package tv.caldalin.android.base.event;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus of the app.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstanceBus() {
        return BUS;
    }
}
