package tv.caldalin.android.base.utils.generics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Id lists as comma-separated text, as SQL "in (...)" clauses and stored genre lists take them.
 */
public class ArrayUtils {

    /**
     * {1, 2, 3} gives "1,2,3"; an empty array gives "".
     */
    public static String listToStringSeparatedByComma(long[] values) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                result.append(",");
            }
            result.append(values[i]);
        }
        return result.toString();
    }

    public static <T> String listToStringSeparatedByComma(List<T> values) {
        return TextUtils.join(",", values);
    }

    /**
     * "1, 2,3" gives ["1", "2", "3"]; null or "" gives an empty list.
     */
    public static List<String> listFromStringSeparatedByComma(String values) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(values)) {
            for (String value : Arrays.asList(values.split(","))) {
                result.add(value.trim());
            }
        }
        return result;
    }
}
