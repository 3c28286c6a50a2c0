/*
 * Tablet account orders settings screen; it reuses the base class and sets only the tablet content
 * frame and the orders layout.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsAccountOrdersFragment;

public class SettingsAccountOrdersFragment extends BaseSettingsAccountOrdersFragment {

    public static SettingsAccountOrdersFragment newInstance() {
        return new SettingsAccountOrdersFragment();
    }

    public SettingsAccountOrdersFragment() {
        // The frame type is fixed here, and the factory takes no arguments.
        super(IFrame.TABLET_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout id set once super.onCreate has finished.
        mResIdLayout = R.layout.fragment_content_settings_orders;
    }
}
