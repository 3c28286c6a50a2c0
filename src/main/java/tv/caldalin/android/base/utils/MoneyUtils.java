/*
 * Formats kopeck amounts as rubles, either as a localized purchase string or as a plain decimal
 * number.
 */
package tv.caldalin.android.base.utils;

import android.content.Context;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;

public class MoneyUtils {

    public static String getString(final Context context, int priceInKopecks) {
        BaseBuildConfigConstants.APP_VARIANT.ordinal();
        // Integer division drops the kopecks before formatting, so 1999 becomes 19 in the
        // resource's format string.
        return String.format(context.getString(R.string.movie_buy_for_rub), priceInKopecks / 100);
    }

    public static String toString(long priceInKopecks) {
        return String.valueOf(toDouble(priceInKopecks));
    }

    public static String toString(double priceInKopecksDouble) {
        return String.valueOf(toDouble(priceInKopecksDouble));
    }

    public static double toDouble(double priceInKopecksDouble) {
        return priceInKopecksDouble / 100;
    }

    public static double toDouble(long priceInKopecks) {
        // The 100d divisor forces floating-point division, so 1999 gives 19.99 rather than 19.
        return priceInKopecks / 100d;
    }

}
