/*
 * Maps the stored VOD purchase setting 0, 1 or 2 to a VodPurchaiseState and steps it through those
 * values in a cycle.
 */
package tv.caldalin.android.base.utils;

public class VodPurchaiseUtils {

    /**
     * Any value other than 1 or 2, negatives included, maps to BLOCKED.
     */
    public static VodPurchaiseState getVodPurchaiseAccess(int value) {
        switch (value) {
            case 2:
                return VodPurchaiseState.ACCESS;
            case 1:
                return VodPurchaiseState.BLOCKED_BY_PIN;
            case 0:
            default:
                return VodPurchaiseState.BLOCKED;
        }
    }

    /**
     * переключаем на следующий режим доступа по кругу
     */
    public static int nextVodPurchaiseStateValue(int value) {
        // Example: 2 becomes 3, which wraps to 0; a value below 0 is only incremented, so -1 gives
        // 0.
        value++;
        if (value > 2) {
            value = 0;
        }
        return value;
    }

    public enum VodPurchaiseState {
        ACCESS,
        BLOCKED_BY_PIN,
        BLOCKED
    }
}
