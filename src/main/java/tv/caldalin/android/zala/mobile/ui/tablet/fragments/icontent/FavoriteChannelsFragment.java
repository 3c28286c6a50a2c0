/*
 * Shows the same tablet channel grid as its parent, titled as favourite channels. newInstance
 * repeats the parent's factory so that the object created, with the same category-id argument key,
 * is this subclass.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;

public class FavoriteChannelsFragment extends ChannelsAndCurrentProgrammsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after the parent's onCreate, so the title is added on top of the parent's layout,
        // menu and grid settings.
        mResIdTitle = R.string.fv_channels;
    }

    public static BaseFragment newInstance(long categoryId) {
        BaseFragment fragment = new FavoriteChannelsFragment();

        Bundle args = new Bundle();
        args.putLong("args_category_id", categoryId);
        fragment.setArguments(args);

        return fragment;
    }
}
