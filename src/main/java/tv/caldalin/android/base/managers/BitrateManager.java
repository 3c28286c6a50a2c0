/*
 * Keeps one bitrate per type (CHANNEL or VIDEO) together with the id it was saved for; a new save
 * replaces the old one. For example, save(VIDEO, 5, 800) then get(VIDEO, 7) returns -1.
 */
package tv.caldalin.android.base.managers;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 *  Класс для сохранения битрейта по умолчанию для текущей сессии
 */
public class BitrateManager {

    public static final long CHANNEL = 0;
    public static final long VIDEO = 1;

    private class BitrateSaveItem<A, B> extends Pair<A, B> {
        public BitrateSaveItem(A a, B b) {
            super(a, b);
        }
    }

    private Map<Long, BitrateSaveItem> map = new HashMap<>();

    public boolean saveBitrate(long type, long id, int bitrate) {
        // Returns true when an earlier entry for this type was replaced.
        return (map.put(type, new BitrateSaveItem(id, bitrate)) != null);
    }

    public int getBitrateForItem(long type, long id) {
        BitrateSaveItem bitrateSaveItem = map.get(type);
        // The long id is boxed to Long, so equals compares it by value with the stored Long id.
        if ((bitrateSaveItem == null) || (!bitrateSaveItem.first.equals(id))) {
            return -1;
        } else {
            return (int) bitrateSaveItem.second;
        }
    }
}
