/*
 * Supplies the tablet content-pane screen for service settings on top of
 * BaseSettingsServicesFragment. It fixes the frame type and layout resource, and refreshes the
 * list when a ServicesUpdatedEvent arrives on the Otto bus.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import com.squareup.otto.Subscribe;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.ServicesUpdatedEvent;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsServicesFragment;

public class SettingsServicesFragment extends BaseSettingsServicesFragment {

    public static BaseFragment newInstance() {
        return new SettingsServicesFragment();
    }

    public SettingsServicesFragment() {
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

        // Set after super.onCreate so this layout id is the one left in place.
        mResIdLayout = R.layout.fragment_content_settings_services;

    }

    /**
     * Otto calls this only while the fragment is registered on the bus, so updates posted while it
     * is unregistered are not seen.
     */
    @Subscribe
    public void onServicesReloaded(ServicesUpdatedEvent event) {
        reloadData();
    }
}
