/*
 * Tablet profile settings screen with two tabs. It sets its frame and layout, and it answers the
 * base class's requests for tab content with the two tablet profile tab fragments.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsProfileFragment;

public class SettingsProfileFragment extends BaseSettingsProfileFragment {
    public static BaseFragment newInstance() {
        return new SettingsProfileFragment();
    }

    public SettingsProfileFragment() {
        // Tablet content frame type, shared with the other settings screens.
        super(IFrame.TABLET_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdLayout = R.layout.fragment_content_settings_profile;
    }

    @Override
    protected BaseFragment getTab1Fragment() {
        return SettingsProfileTab1Fragment.newInstance();
    }

    @Override
    protected BaseFragment getTab2Fragment() {
        return SettingsProfileTab2Fragment.newInstance();
    }
}
