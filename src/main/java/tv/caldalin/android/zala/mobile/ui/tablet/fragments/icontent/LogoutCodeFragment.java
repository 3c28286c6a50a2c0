/*
 * A tablet variant of the logout screen that differs from its base only in the layout set in
 * onCreate.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.settings.BaseLogoutCodeFragment;

public class LogoutCodeFragment extends BaseLogoutCodeFragment {

    public LogoutCodeFragment() {
        super(IFrame.TABLET_CONTENT);
    }

    public static BaseFragment newInstance() {
        return new LogoutCodeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, before Android builds the view, so the base class builds the
        // view from this tablet layout.
        mResIdLayout = R.layout.fragment_content_logout;
    }
}
