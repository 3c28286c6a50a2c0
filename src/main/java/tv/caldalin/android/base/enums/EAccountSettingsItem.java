/*
 * Lists the account-cabinet entries, each tied to a string resource for its label, and hands out
 * the entries a given app variant shows.
 */
package tv.caldalin.android.base.enums;

import tv.caldalin.android.base.R;

public enum EAccountSettingsItem {
    BALANCE(R.string.settings_act_cabinet_balance),
    OFFERS(R.string.settings_act_cabinet_offers),
    SERVICES(R.string.settings_act_cabinet_services),
    ORDERS(R.string.settings_act_cabinet_orders);

    /**
     * String resource id for the entry's label, set once by the constructor and read through
     * getName.
     */
    int name;

    public int getName() {
        return name;
    }

    EAccountSettingsItem(int name) {
        this.name = name;
    }

    /**
     * Each variant case and the default return the same fresh four-item array, in the order
     * BALANCE, OFFERS, SERVICES, ORDERS. A null variant throws NullPointerException in the switch.
     */
    public static EAccountSettingsItem[] getAccountSettingsByVariant(EAppVariant variant, EAppMode mode) {
        EAccountSettingsItem[] ret;
        switch (variant) {
            case MOYO:
            case MOYO_NEW:
            case LIME:
            case RNET:
            case TRANCOM:
            case ZEBRA:
            case ZALA:
                ret = EAccountSettingsItem.getZalaValues();
                break;
            default:
                ret = EAccountSettingsItem.getZalaValues();
                break;
        }

        return ret;
    }

    private static EAccountSettingsItem[] getZalaValues() {
        return new EAccountSettingsItem[] {BALANCE, OFFERS, SERVICES, ORDERS};
    }
}
