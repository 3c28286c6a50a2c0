/*
 * Shows the channel category list in the tablet menu pane and drives the content pane from it.
 * When the categories load, the first row is selected and its channels screen is added to the
 * tablet container. Later taps select the row and post a SelectedCategoryChannelEvent on the
 * shared bus for that category's id.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.SelectedCategoryChannelEvent;
import tv.caldalin.android.base.model.ChannelSubjectWithCounter;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.channels.BaseCategoriesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent.ChannelsAndCurrentProgrammsFragment;

public class CategoriesFragment extends BaseCategoriesFragment {

    public static BaseFragment newInstance() {
        return new CategoriesFragment();
    }

    public CategoriesFragment() {
        super(IFrame.TABLET_MENU);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResIdLayout = R.layout.fragment_menu_categories;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setSelected(position);

        // The tap only posts an event and does not insert a new fragment, unlike the initial load.
        sendEventByContentFragment(position);
    }

    @Override
    protected void initViews(int resIdError, List<ChannelSubjectWithCounter> categories) {
        super.initViews(resIdError, categories);
        // Hides the per-category counters in this tablet menu.
        mAdapter.setCounterVisibility(false);

        // isAdded avoids fragment transactions on a detached fragment, and the size check keeps
        // position 0 valid for getItemIdByPosition.
        if(isAdded() && categories!=null && categories.size()>0){
            setSelected(0);
            // The Handler is bound to the calling thread's looper, so the insertion runs after
            // initViews and the current message finish.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    insertFragment(ChannelsAndCurrentProgrammsFragment.newInstance(getItemIdByPosition(0)));
                }
            });
        }
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        // Sends the fragment to the tablet activity's container through the context caster.
        mContextCaster.castTablet().addFragmentInContainer(fragment);
    }

    private void sendEventByContentFragment(int position) {
        // The event carries a one-element array with the id of the tapped row's category.
        BusProvider.getInstanceBus().post(new SelectedCategoryChannelEvent(new long[]{getItemIdByPosition(position)}));
    }
}
