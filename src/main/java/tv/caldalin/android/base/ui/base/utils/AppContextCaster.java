/*
 * Holds one activity and hands it back cast to the phone, tablet or Stb activity type; the caller
 * must pick the type that matches the actual activity, since a wrong pick fails with
 * ClassCastException at that call.
 */
package tv.caldalin.android.base.ui.base.utils;

import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.ui.phone.BasePhoneActivity;
import tv.caldalin.android.base.ui.stb.BaseStbActivity;
import tv.caldalin.android.base.ui.tablet.BaseTabletActivity;

public class AppContextCaster<T extends ABaseActivity> {

    private ABaseActivity mABaseActivity;

    public AppContextCaster(T activity) {
        this.mABaseActivity = activity;
    }

    public BasePhoneActivity castPhone() {
        return (BasePhoneActivity) mABaseActivity;
    }

    public BaseTabletActivity castTablet() {
        return (BaseTabletActivity) mABaseActivity;
    }

    public BaseStbActivity castStb() {
        return (BaseStbActivity) mABaseActivity;
    }
}
