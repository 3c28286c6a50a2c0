/*
 * Tablet devices settings screen that reuses the shared base, setting only the tablet content
 * frame and the devices layout.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsDevicesFragment;

public class SettingsDevicesFragment extends BaseSettingsDevicesFragment {
    public static BaseFragment newInstance() {
        return new SettingsDevicesFragment();
    }

    public SettingsDevicesFragment() {
        // Hands the tablet content frame type to the base class.
        super(IFrame.TABLET_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after the base onCreate, replacing any value it assigned.
        mResIdLayout = R.layout.fragment_content_settings_devices;
    }
}
