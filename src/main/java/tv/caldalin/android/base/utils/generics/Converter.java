package tv.caldalin.android.base.utils.generics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection conversions.
 */
public class Converter {

    public interface ListToMapConverter<K, V> {
        K getKey(V value);
    }

    /**
     * Each item under the key the converter gives it; a later item with the same key replaces an
     * earlier one.
     */
    public static <K, V> Map<K, V> listAsMap(List<V> list, ListToMapConverter<K, V> converter) {
        Map<K, V> result = new HashMap<>();
        for (V value : list) {
            result.put(converter.getKey(value), value);
        }
        return result;
    }
}
