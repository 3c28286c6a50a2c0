/*
 * Looks up enum constants by name, ignoring case, and returns the constant, its index in a given
 * array or its ordinal.
 */
package tv.caldalin.android.base.enums;

public final class IEnumUtils {

    /**
     * Scans the constants in declaration order and returns the first whose name matches, ignoring
     * case. A null or unmatched name throws IllegalArgumentException.
     */
    public static<T extends Enum<T>> T valueOfIgnoreCase(Class<T> in, String name) throws IllegalArgumentException {
        T[] consts = in.getEnumConstants();
        for (T constant : consts) {
            if (constant.name().equalsIgnoreCase(name)) {
                return constant;
            }
        }
        throw new IllegalArgumentException("There is no value with name '" + name + "' in Enum " + in.getName());
    }

    /**
     * Returns the index within decl, which equals the ordinal only when decl is the full values()
     * array in declaration order.
     */
    public static int valueOfIgnoreCase(Enum[] decl, String name) throws IllegalArgumentException {
        for (int i = 0; i < decl.length; i++) {
            if (decl[i].name().equalsIgnoreCase(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("There is no value with name '" + name + "' in Enum " + decl.getClass().getName());
    }

    public static<T extends Enum<T>> int positionOfIgnoreCase(Class<T> in, String name) {
        T val = valueOfIgnoreCase(in, name);
        return val.ordinal();
    }

    /**
     * Delegates to the array form of valueOfIgnoreCase, so it also throws when nothing matches.
     */
    public static int positionOfIgnoreCase(Enum[] decl, String name) {
        return valueOfIgnoreCase(decl, name);
    }
}
