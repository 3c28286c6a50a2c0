package tv.caldalin.android.base.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Long lists made from short ones, to try screens with many rows.
 */
public class DuplicateEntityUtils {

    /**
     * The list's items repeated count times, in order.
     */
    public static <T> List<T> duplicateList(List<T> list, int count) {
        List<T> result = new ArrayList<>(list.size() * count);
        for (int i = 0; i < count; i++) {
            result.addAll(list);
        }
        return result;
    }
}
