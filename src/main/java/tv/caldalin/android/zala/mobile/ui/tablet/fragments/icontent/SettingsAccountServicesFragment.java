/*
 * Tablet account services settings screen on the shared base. It sets its frame and layout, and it
 * reloads its data whenever a services-updated event arrives on the Otto bus.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import com.squareup.otto.Subscribe;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.ServicesUpdatedEvent;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsAccountServicesFragment;

public class SettingsAccountServicesFragment extends BaseSettingsAccountServicesFragment {
    public static SettingsAccountServicesFragment newInstance() {
        return new SettingsAccountServicesFragment();
    }

    public SettingsAccountServicesFragment() {
        // Tablet content frame type, as for the other settings screens.
        super(IFrame.TABLET_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdLayout = R.layout.fragment_content_settings_services;
    }

    @Subscribe
    public void onServicesReloaded(ServicesUpdatedEvent event) {
        // Restarts the base's loader through the host activity's loader manager, with no arguments
        // and this fragment as callbacks, so the list is fetched again.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }
}
