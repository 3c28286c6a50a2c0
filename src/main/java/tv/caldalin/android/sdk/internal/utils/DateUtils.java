package tv.caldalin.android.sdk.internal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date forms of the sdp API: "MM/dd/yyyy" for days and "MM/dd/yyyy HH:mm:ss" for moments, both
 * in the device's time zone. The sdp5 API takes unix seconds.
 */
public class DateUtils {

    private static final String SDP_DATE_FORMAT = "MM/dd/yyyy";
    private static final String SDP_DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";

    /**
     * A new SimpleDateFormat per call, as the class is not thread-safe.
     */
    public static Date parseSdpDate(String value) throws ParseException {
        return new SimpleDateFormat(SDP_DATE_FORMAT).parse(value);
    }

    public static Date parseSdpDateTime(String value) throws ParseException {
        return new SimpleDateFormat(SDP_DATE_TIME_FORMAT).parse(value);
    }

    public static String toSdpDateFormat(Date date) {
        return new SimpleDateFormat(SDP_DATE_FORMAT).format(date);
    }

    public static String toSdpDateTimeFormat(Date date) {
        return new SimpleDateFormat(SDP_DATE_TIME_FORMAT).format(date);
    }

    /**
     * Unix seconds, the form the sdp5 parsers read back. A null date gives null, so the query
     * leaves the parameter out.
     */
    public static String toSdp5DateFormat(Date date) {
        if (date == null) {
            return null;
        }
        return String.valueOf(date.getTime() / 1000);
    }

}
