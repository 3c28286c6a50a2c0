/*
 * Second tab of the tablet profile screen, a subclass of the shared tab base that sets only its
 * layout.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsProfileTab2Fragment;

public class SettingsProfileTab2Fragment extends BaseSettingsProfileTab2Fragment {

    public static BaseFragment newInstance() {
        return new SettingsProfileTab2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; with no declared constructor, the frame choice stays with the
        // base.
        mResIdLayout = R.layout.fragment_content_settings_profile_tab2;
    }
}
