/*
 * Supplies the tablet content-pane screen for proportion settings on top of
 * BaseSettingsProportionsFragment, adding only the frame type and the layout resource.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsProportionsFragment;

public class SettingsProportionsFragment extends BaseSettingsProportionsFragment {

    public static BaseFragment newInstance() {
        return new SettingsProportionsFragment();
    }

    public SettingsProportionsFragment() {
        // Tags the screen for the tablet content frame rather than the menu frame.
        super(IFrame.TABLET_CONTENT);
    }

    /**
     * on create fragment method
     *
     * @param savedInstanceState state instance for fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned after super.onCreate returns, so any layout id the superclass set during its
        // own onCreate is replaced here.
        mResIdLayout = R.layout.fragment_content_settings_proportions;

    }

}
