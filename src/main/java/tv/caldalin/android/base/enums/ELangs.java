/*
 * Describes the languages the app offers, each with a label string resource, a Locale, a short
 * name and an upper-case name for the API. Lookups go by constant name, and getLangsByVariant
 * picks the set a variant offers.
 */
package tv.caldalin.android.base.enums;

import java.util.Locale;

import tv.caldalin.android.base.R;

public enum ELangs {
    RU(R.string.lang_ru, new Locale("ru"), "ru", "RUS"),
    EN(R.string.lang_en, new Locale("en"), "en", "ENG"),
    BY(R.string.lang_by, new Locale("zu"), "be", "BEL");

    private int mStrResId;
    private java.util.Locale mLocale;
    private String mName;
    private String mAltName;

    ELangs(int strResId, java.util.Locale mLanguage, String langName, String altLangName) {
        mStrResId = strResId;
        mLocale = mLanguage;
        mName = langName;
        mAltName = altLangName;
    }

    /**
     * Matches the constant name, not mName, ignoring case, and returns that constant's short name;
     * for example "by" finds BY and returns "be". Returns null when nothing matches, including for
     * a null name.
     */
    public static String getLangByName(String name) {
        ELangs[] array = ELangs.values();
        for (int i = 0; i < array.length; i++) {
            if (array[i].name().equalsIgnoreCase(name)) {
                return array[i].getName();
            }
        }
        return null;
    }

    /**
     * Same lookup as getLangByName but returns the API name, so "ru" gives "RUS"; null when no
     * constant matches.
     */
    public static String getApiLangByName(String name) {
        ELangs[] array = ELangs.values();
        for (int i = 0; i < array.length; i++) {
            if (array[i].name().equalsIgnoreCase(name)) {
                return array[i].getNameForApi();
            }
        }
        return null;
    }

    public String getName() {
        return mName;
    }

    public String getNameForApi() {
        return mAltName;
    }

    /**
     * Replaces the short name on the shared constant, which changes what getName and getLangByName
     * return for every caller.
     */
    public void setName(String mName) {
        this.mName = mName;
    }

    public int getStrResId() {
        return mStrResId;
    }

    public java.util.Locale getLocale() {
        return mLocale;
    }

    /**
     * ZALA offers RU, BY and EN; LIME offers RU and EN; every other variant gets only RU. A null
     * variant throws NullPointerException.
     */
    public static ELangs[] getLangsByVariant(EAppVariant variant) {
        ELangs[] ret;
        switch (variant) {
            case MOYO:
            case MOYO_NEW:
            case RNET:
            case TRANCOM:
            case ZEBRA:
                ret = getMoyoValues();
                break;
            case ZALA:
                ret = getZalaValues();
                break;
            case LIME:
                ret = getLimeValues();
                break;
            default:
                ret = getMoyoValues();
                break;
        }
        return ret;
    }

    private static ELangs[] getMoyoValues() {
        return new ELangs[]{RU};
    }

    private static ELangs[] getZalaValues() {
        return new ELangs[]{RU, BY, EN};
    }

    private static ELangs[] getLimeValues() {
        return new ELangs[]{RU, EN};
    }
}
