/*
 * Names the layouts the app can run in (phone, tablet and set-top box), each with a string
 * resource for its label.
 */
package tv.caldalin.android.base.enums;

import tv.caldalin.android.base.R;

public enum EAppMode {
    PHONE_MODE(R.string.settings_app_mode_phone), TABLET_MODE(R.string.settings_app_mode_tablet),
    STB_MODE(R.string.empty_str);
    private int mStrResId;
    private EAppMode(int strResId) {
        mStrResId = strResId;
    }

    public int getStrResId() {
        return mStrResId;
    }

    /**
     * Returns a new two-element array of the phone and tablet modes only, leaving out STB_MODE.
     */
    public static EAppMode[] valuesByPhoneAndTablet(){
        return new EAppMode[]{EAppMode.PHONE_MODE, EAppMode.TABLET_MODE};
    }
}
