/*
 * Unboxes a list of Integer into an int array of the same length and order.
 */
package tv.caldalin.android.smartplayer.utils;

import java.util.List;

public final class IntegerUtils {

    private IntegerUtils() {
    }

    public static int[] convertIntegers(List<Integer> integers) {
        int[] result = new int[integers.size()];
        for (int i = 0; i < result.length; i++) {
            // A null element throws NullPointerException when it is unboxed here.
            result[i] = integers.get(i);
        }
        return result;
    }
}
