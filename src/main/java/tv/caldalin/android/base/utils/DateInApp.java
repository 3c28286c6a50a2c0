package tv.caldalin.android.base.utils;

import java.util.Date;

/**
 * The app's clock: the device time moved by the difference to the server time last received, so
 * that a wrong device clock does not shift programmes and access windows.
 */
public class DateInApp {

    private static DateInApp inst;

    /**
     * Server time minus device time, in milliseconds.
     */
    private long mServerOffset = 0;

    public static synchronized DateInApp getInst() {
        if (inst == null) {
            inst = new DateInApp();
        }
        return inst;
    }

    public void setServerDataTime(Date serverDate) {
        mServerOffset = serverDate.getTime() - System.currentTimeMillis();
    }

    public long getNewDateLong() {
        return System.currentTimeMillis() + mServerOffset;
    }

    public Date getNewDate() {
        return new Date(getNewDateLong());
    }
}
