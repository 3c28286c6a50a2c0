/*
 * Sets a tablet layout and, after the base class builds the views, puts the adapter into tablet
 * mode. Playing a record opens a ChannelsFragment for the recording's channel in the menu
 * container.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import java.util.List;

import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.favorites.BaseFavoriteRecordsFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.ChannelsFragment;

/**
 * Tablet implementation of favorite records showcase fragment
 */
public class FavoriteRecordsFragment extends BaseFavoriteRecordsFragment {

    public FavoriteRecordsFragment() {
        super(IFrame.TABLET_CONTENT);
    }

    public static FavoriteRecordsFragment newInstance() {
        return new FavoriteRecordsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutId = R.layout.fragment_content_favorites_records;
    }

    @Override
    protected void initViews(int emptyResId, List<RecordedProgramDomain> items) {
        super.initViews(emptyResId, items);
        // The null check covers the case where the base initViews created no adapter.
        if (mAdapter != null)
            mAdapter.setCurMode(BaseRecyclerArrayAdapter.AdapterMode.TABLET);
    }

    @Override
    public void runRecordInNewFragment(RecordedProgramDomain recordedProgramDomain) {
        // The recording supplies only the channel id; category, duration and channel number are
        // all passed as 0, and the recording itself is passed last.
        mContextCaster.castTablet().addFragmentInContainerMenu(
                ChannelsFragment.newInstance(0, recordedProgramDomain.recordedProgram.getChannelId(), 0, 0, recordedProgramDomain)
        );
    }
}
