/*
 * Tablet messages settings screen; it reuses the shared base and sets only the tablet content
 * frame and the messages layout.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseSettingsMessagesFragment;

public class SettingsMessagesFragment extends BaseSettingsMessagesFragment {
    public static SettingsMessagesFragment newInstance() {
        return new SettingsMessagesFragment();
    }

    public SettingsMessagesFragment() {
        // Tablet content frame type, as in the sibling settings screens.
        super(IFrame.TABLET_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so a base layout id is replaced.
        mResIdLayout = R.layout.fragment_content_settings_messages;
    }
}
