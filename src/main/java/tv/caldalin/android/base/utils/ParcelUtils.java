package tv.caldalin.android.base.utils;

import android.os.Parcel;

/**
 * Вспомогательные методы для работы с Parcel.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    /**
     * Записать строку (возможен null) в parcel.
     */
    public static void writeString(Parcel parcel, String string) {
        // The flag is written before the string, the order readString reads them in.
        if (string == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeString(string);
        }
    }

    /**
     * Прочитать строку (возможен null) из parcel.
     */
    public static String readString(Parcel parcel) {
        // Any flag other than 1 means null, and no string is read.
        boolean isNotNull = parcel.readInt() == 1 ? true : false;
        if (isNotNull) {
            return parcel.readString();
        } else {
            return null;
        }
    }
}
