/*
 * Phone EPG screen for one channel: it builds the screen's arguments and keeps the player's
 * full-screen state in step with device orientation. Four factories cover a recorded programme or
 * an EPG entry, each with a playing or a player-disabled variant. The fragment tracks two
 * orientations: the one the sensor last reported and the one of the last applied configuration. It
 * unlocks the activity's orientation when these differ. On start it listens to the sensor and
 * unlocks rotation; on stop it forces portrait, locks rotation and stops listening.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.channels;

import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;

import com.squareup.otto.Subscribe;

import java.util.List;

import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.ServicesUpdatedEvent;
import tv.caldalin.android.base.player.ZalaChannelPlayer;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.channels.BaseEpgPlayFragment;

public class EpgPlayFragment extends BaseEpgPlayFragment {

    public static BaseFragment newInstance(long channelId, int duration,
                                           RecordedProgramDomain recordedProgram, String hqUrl) {

        // The arguments are built by the base initArgs and attached before the fragment is
        // returned.
        final BaseFragment fragment = new EpgPlayFragment();
        final Bundle args = initArgs(channelId, duration, recordedProgram, hqUrl);

        fragment.setArguments(args);

        return fragment;
    }

    public static BaseFragment newInstancePlayerDisable(long channelId, int duration,
                                           RecordedProgramDomain recordedProgram, String hqUrl) {

        final BaseFragment fragment = new EpgPlayFragment();
        // Unlike the playing variant, it passes false to initArgs as an extra argument, but still
        // passes the HQ URL.
        final Bundle args = initArgs(channelId, duration, recordedProgram, false, hqUrl);

        fragment.setArguments(args);

        return fragment;
    }

    public static BaseFragment newInstance(long channelId, int duration,
                                           EPGDomain epgDomain, String hqUrl) {

        final BaseFragment fragment = new EpgPlayFragment();
        final Bundle args = initArgs(channelId, duration, epgDomain, hqUrl);

        fragment.setArguments(args);

        return fragment;
    }

    public static BaseFragment newInstancePlayerDisable(long channelId, int duration,
                                                        EPGDomain epgDomain) {

        final BaseFragment fragment = new EpgPlayFragment();
        // The EPG-entry disabled variant passes false and no HQ URL.
        final Bundle args = initArgs(channelId, duration, epgDomain, false, null);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sensor listener, present only between onStart and onStop.
     */
    private OrientationEventListener mOrientationListener;
    /**
     * Orientation the sensor last reported, as a Configuration constant.
     */
    private int realOrientation;
    /**
     * Orientation of the last applied configuration, which decides the full-screen state.
     */
    private int playerOrientation;

    public EpgPlayFragment() {
        super(IFrame.PHONE_DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdMenu = R.menu.menu_phone_epg_play;
        mResIdLayout = R.layout.fragment_phone_epg;
        // Both orientations start from the current configuration, so no unlock happens until the
        // sensor reports a change.
        realOrientation = getResources().getConfiguration().orientation;
        playerOrientation = realOrientation;
    }

    @Subscribe
    public void onServicesReloaded(ServicesUpdatedEvent servicesUpdatedEvent){
        reloadEpg();
    }

    @Override
    public void onStart() {
        super.onStart();
        addOrientationListener();
        // The listener is created before rotation is unlocked.
        mContext.unlockOrientation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment created in landscape goes through the same full-screen call that a rotation
        // to landscape triggers in onConfigurationChanged.
        if (playerOrientation == Configuration.ORIENTATION_LANDSCAPE) controlZalaChannelPlayer.onConfigurationChangedFullScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Portrait is requested with the current orientation passed in, and rotation is locked
        // before the listener is removed, so screens shown after this one stay fixed.
        mContext.setOrientationPortrait(getResources().getConfiguration().orientation);
        mContext.lockOrientation();
        removeOrientationListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Records the new orientation first, so the sensor listener compares against it.
        playerOrientation = newConfig.orientation;
        // The full-screen call is made only on a mismatch: portrait while full screen, or
        // landscape while not. The player is hidden or shown first, and only when mEpgSwitcherOn
        // is set.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (controlZalaChannelPlayer.isFullScreen()) {
                if (mEpgSwitcherOn) {
                    ZalaChannelPlayer.getInstance(mContext).hidePlayer();
                }
                controlZalaChannelPlayer.onConfigurationChangedFullScreen();
            }
        } else {
            if (!controlZalaChannelPlayer.isFullScreen()) {
                if (mEpgSwitcherOn) {
                    ZalaChannelPlayer.getInstance(mContext).showPlayer();
                }
                controlZalaChannelPlayer.onConfigurationChangedFullScreen();
            }
        }
        // The locale is set again after every configuration change.
        mContext.initLocale();
    }

    public void addOrientationListener(){
        // SENSOR_DELAY_UI gives readings at a rate suited to UI updates.
        mOrientationListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The isAdded check stops callbacks that arrive after detach from touching the
                // activity.
                if(isAdded() && orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    // Degrees 0–80 and 320 and above count as portrait; other known values count as
                    // landscape. The activity is unlocked only when the device's physical
                    // orientation differs from the one the player is in.
                    if ((orientation >= 0 && orientation <= 80) || orientation >= 320) {
                        // realOrientation changes only when the reading crosses into the other
                        // band, so steady readings cause no repeated unlocks. For example, with
                        // the player in portrait, a reading of 100 sets landscape, which differs
                        // from the player, so rotation is unlocked.
                        if (realOrientation != Configuration.ORIENTATION_PORTRAIT) {
                            realOrientation = Configuration.ORIENTATION_PORTRAIT;
                            if (realOrientation != playerOrientation) {
                                mContext.unlockOrientation();
                            }
                        }
                    } else {
                        if (realOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                            realOrientation = Configuration.ORIENTATION_LANDSCAPE;
                            if (realOrientation != playerOrientation) {
                                mContext.unlockOrientation();
                            }
                        }
                    }
                }
            }
        };
        mOrientationListener.enable();
    }

    @Override
    protected void initViews(int loaderId, List<EPGDomain> data) {
        super.initViews(loaderId, data);

        // The phone adapter mode is set only when attached and after the base has built the
        // adapter.
        if (!isAdded()|| mAdapter == null)
            return;

        mAdapter.setCurMode(BaseRecyclerArrayAdapter.AdapterMode.PHONE);
    }

    public void removeOrientationListener(){
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            // Cleared so repeated calls do nothing and the next onStart creates a fresh listener.
            mOrientationListener = null;
        }
    }
}
