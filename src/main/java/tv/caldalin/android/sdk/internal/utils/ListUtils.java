package tv.caldalin.android.sdk.internal.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Id lists as the queries send them: joined by commas, e.g. [1, 2, 3] is "1,2,3".
 */
public class ListUtils {

    private static final String DELIMITER = ",";

    /**
     * Elements in their text form, in list order. An empty list gives "".
     */
    public static String toString(List<?> list) {
        StringBuilder result = new StringBuilder();
        for (Object element : list) {
            if (result.length() > 0) {
                result.append(DELIMITER);
            }
            result.append(element);
        }
        return result.toString();
    }

    /**
     * Wraps one id for the list queries. A null id gives null, so the filter is left out.
     */
    public static List<Long> toList(Long value) {
        if (value == null) {
            return null;
        }
        List<Long> result = new ArrayList<>();
        result.add(value);
        return result;
    }

    /**
     * Splits comma-joined ids, the reverse of {@link #toString(List)}. Blank parts are skipped,
     * and a null text gives null.
     */
    public static List<Long> toList(String value) {
        if (value == null) {
            return null;
        }
        List<Long> result = new ArrayList<>();
        for (String part : value.split(DELIMITER)) {
            if (!part.trim().isEmpty()) {
                result.add(Long.parseLong(part.trim()));
            }
        }
        return result;
    }

}
