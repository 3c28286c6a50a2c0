package tv.caldalin.android.base.utils;

/**
 * Checks whether the app's current time lies in a date window.
 */
public class CalendarDateUtils {

    /**
     * Bounds in milliseconds, both inclusive; a bound of 0 (unset, as a movie without a rental
     * period has) leaves that side open.
     */
    public static boolean isAccessByDate(long startMillis, long endMillis) {
        long now = DateInApp.getInst().getNewDateLong();
        return (startMillis == 0 || startMillis <= now) && (endMillis == 0 || now <= endMillis);
    }

    /**
     * Bounds in UTC seconds, as the server sends restrictions; a missing bound (null, or 0 as the
     * database gives an unset one back) leaves that side open.
     */
    public static boolean isAccessByDate(Long startUtcSec, Long endUtcSec) {
        return isAccessByDate(startUtcSec != null ? startUtcSec * 1000 : 0, endUtcSec != null ? endUtcSec * 1000 : 0);
    }
}
