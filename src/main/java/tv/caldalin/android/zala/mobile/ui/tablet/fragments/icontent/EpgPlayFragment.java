/*
 * Plays a programme on tablets, either a recording or an EPG entry, in the content container. The
 * static factories build the argument bundle through the base class's initArgs. There is one group
 * of overloads for a RecordedProgramDomain and one for an EPGDomain. Each group has three forms: a
 * plain one that passes a null resource URL, one that takes an explicit resource URL, and a
 * player-disabled one that passes false through the five-argument initArgs. onCreate chooses the
 * menu and layout before the view is built.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import com.squareup.otto.Subscribe;

import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.SelectedChannelEvent;
import tv.caldalin.android.base.event.ServicesUpdatedEvent;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.channels.BaseEpgPlayFragment;

public class EpgPlayFragment extends BaseEpgPlayFragment {

    public static BaseFragment newInstance(long categoryId, int channelNumber, RecordedProgramDomain recordedProgramDomain) {
        BaseFragment fragment = new EpgPlayFragment();
        // A null resource URL is passed, so the URL is left to the base class to resolve.
        fragment.setArguments(initArgs(categoryId, channelNumber, recordedProgramDomain, null));
        return fragment;
    }

    public static BaseFragment newInstance(long categoryId, int channelNumber, RecordedProgramDomain recordedProgramDomain, String resourceUrl) {
        BaseFragment fragment = new EpgPlayFragment();
        fragment.setArguments(initArgs(categoryId, channelNumber, recordedProgramDomain, resourceUrl));
        return fragment;
    }

    public static BaseFragment newInstancePlayerDisable(long categoryId, int channelNumber, RecordedProgramDomain recordedProgramDomain) {
        BaseFragment fragment = new EpgPlayFragment();
        // The player-disabled form uses the five-argument initArgs with false and no resource URL.
        fragment.setArguments(initArgs(categoryId, channelNumber, recordedProgramDomain, false, null));
        return fragment;
    }

    public static BaseFragment newInstance(long categoryId, int channelNumber, EPGDomain epgDomain) {
        BaseFragment fragment = new EpgPlayFragment();
        fragment.setArguments(initArgs(categoryId, channelNumber, epgDomain, null));
        return fragment;
    }

    public static BaseFragment newInstance(long categoryId, int channelNumber, EPGDomain epgDomain, String resourceUrl) {
        BaseFragment fragment = new EpgPlayFragment();
        fragment.setArguments(initArgs(categoryId, channelNumber, epgDomain, resourceUrl));
        return fragment;
    }

    public static BaseFragment newInstancePlayerDisable(long categoryId, int channelNumber, EPGDomain epgDomain) {
        BaseFragment fragment = new EpgPlayFragment();
        fragment.setArguments(initArgs(categoryId, channelNumber, epgDomain, false, null));
        return fragment;
    }

    public EpgPlayFragment() {
        super(IFrame.TABLET_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdMenu = R.menu.menu_content_epg_play;
        mResIdLayout = R.layout.fragment_content_epg;
    }

    @Subscribe
    @Override
    public void onSelectedChannelEvent(SelectedChannelEvent event) {
        super.onSelectedChannelEvent(event);
    }

    /**
     * This subscribes to service-update events and does nothing with them.
     */
    @Subscribe
    public void onServicesReloaded(ServicesUpdatedEvent event) {
    }
}
