package tv.caldalin.android.base.utils;

/**
 * Checks whether the app's current time lies in a date window.
 */
public class CalendarDateUtils {

    /**
     * Bounds in milliseconds, both inclusive.
     */
    public static boolean isAccessByDate(long startMillis, long endMillis) {
        long now = DateInApp.getInst().getNewDateLong();
        return startMillis <= now && now <= endMillis;
    }

    /**
     * Bounds in UTC seconds, as the server sends restrictions; a missing bound leaves that side
     * open.
     */
    public static boolean isAccessByDate(Long startUtcSec, Long endUtcSec) {
        return isAccessByDate(startUtcSec != null ? startUtcSec * 1000 : Long.MIN_VALUE,
                endUtcSec != null ? endUtcSec * 1000 : Long.MAX_VALUE);
    }
}
