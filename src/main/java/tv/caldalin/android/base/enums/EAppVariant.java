/*
 * Lists the app variants; isMoyoApp groups them, returning true only for RNET, TRANCOM, ZEBRA and
 * MOYO, and false for MOYO_NEW, ZALA and LIME.
 */
package tv.caldalin.android.base.enums;

public enum EAppVariant {
    MOYO, MOYO_NEW, ZALA, LIME, RNET, TRANCOM, ZEBRA;

    public static boolean isMoyoApp(EAppVariant variant) {
        switch (variant) {
            case RNET:
            case TRANCOM:
            case ZEBRA:
            case MOYO:
                return true;
            case MOYO_NEW:
            case ZALA:
            case LIME:
            default:
                return false;
        }
    }
}
