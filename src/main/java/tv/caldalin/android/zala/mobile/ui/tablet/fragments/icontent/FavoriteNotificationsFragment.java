/*
 * Shows favourite notifications on tablets using the base list logic. It sets the tablet layout
 * and, once the base class has built the views and adapter, switches the adapter to its tablet
 * display mode.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import java.util.List;

import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.favorites.BaseFavoriteNotificationsFragment;

public class FavoriteNotificationsFragment extends BaseFavoriteNotificationsFragment {

    public FavoriteNotificationsFragment() {
        super(IFrame.TABLET_CONTENT);
    }

    public static FavoriteNotificationsFragment newInstance() {
        return new FavoriteNotificationsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutId = R.layout.fragment_content_favorites_notifications;
    }

    @Override
    protected void initViews(int emptyResId, List<NotificationDomain> items) {
        super.initViews(emptyResId, items);
        // The adapter may still be null after the base initViews, so the mode is only set when an
        // adapter exists.
        if (mAdapter != null)
        mAdapter.setCurMode(BaseRecyclerArrayAdapter.AdapterMode.TABLET);
    }
}
