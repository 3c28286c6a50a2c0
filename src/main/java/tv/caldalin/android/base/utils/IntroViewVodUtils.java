package tv.caldalin.android.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.model.CostAndDescription;
import tv.caldalin.android.base.player.ControlZalaMoviePlayer;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;

/**
 * Intro view of a movie that is not bought: a few minutes may be watched, then playback stops and
 * the purchase is offered.
 */
public class IntroViewVodUtils {

    private static final int SECONDS_IN_MINUTE = 60;

    public enum IntroViewVodState {
        STATE_PURCHASED(0),
        STATE_FREE(0),
        STATE_NOT_PURCHASED_NO_INTRO_VIEW(0),
        STATE_NOT_PURCHASED_ONE_MINUTES_INTRO_VIEW(1),
        STATE_NOT_PURCHASED_THREE_MINUTES_INTRO_VIEW(3),
        STATE_NOT_PURCHASED_FIVE_MINUTES_INTRO_VIEW(5);

        private final int minutes;

        IntroViewVodState(int minutes) {
            this.minutes = minutes;
        }

        public int getMinutes() {
            return minutes;
        }
    }

    public interface ICostLoaderListener {
        void onCostLoaded(CostAndDescription costAndDescription);
    }

    public interface ISendBuyEvent {
        void sendBuy();
    }

    /**
     * A bought movie plays in full, and so does a free one (price 0). Any other movie offers the
     * purchase before it plays. No price is asked for a bought movie, and it has nothing to pay:
     * its cost becomes 0, so that its card's button plays it. An unbought movie with no price
     * keeps its negative cost and is not free.
     */
    public static IntroViewVodState getIntroViewVodState(MovieDomain movie, CostAndDescription cost) {
        if (movie.isPurchased()) {
            cost.setCost(0);
            return IntroViewVodState.STATE_PURCHASED;
        }
        if (cost.getCost() == 0) {
            return IntroViewVodState.STATE_FREE;
        }
        return IntroViewVodState.STATE_NOT_PURCHASED_NO_INTRO_VIEW;
    }

    /**
     * Runs its own Looper, like PingThread. The first stage lasts as long as the intro; the last
     * stage pauses the player and offers the purchase. Started on the last stage, it offers the
     * purchase at once, so a paused intro is not watched again from the start.
     */
    public static class IntroViewMessageThread extends Thread {
        private static final int MESSAGE_INTRO_END = 1;

        private final ABaseActivity mContext;
        private final IntroViewVodState mState;
        private final ISendBuyEvent mSendBuyEvent;
        private final ControlZalaMoviePlayer mPlayer;
        private volatile boolean mLastEtap;
        private Handler mHandler;
        private boolean mStopped;

        public IntroViewMessageThread(ABaseActivity context, IntroViewVodState state, ISendBuyEvent sendBuyEvent,
                                      ControlZalaMoviePlayer player) {
            this(context, state, sendBuyEvent, player, false);
        }

        public IntroViewMessageThread(ABaseActivity context, IntroViewVodState state, ISendBuyEvent sendBuyEvent,
                                      ControlZalaMoviePlayer player, boolean lastEtap) {
            mContext = context;
            mState = state;
            mSendBuyEvent = sendBuyEvent;
            mPlayer = player;
            mLastEtap = lastEtap;
        }

        public boolean isLastEtap() {
            return mLastEtap;
        }

        /**
         * Drops the pending stage and ends the thread's loop.
         */
        public synchronized void stopHandler() {
            mStopped = true;
            if (mHandler != null) {
                mHandler.removeMessages(MESSAGE_INTRO_END);
                mHandler.getLooper().quit();
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            synchronized (this) {
                if (mStopped) {
                    return;
                }
                mHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        mLastEtap = true;
                        offerPurchase();
                        return true;
                    }
                });
                long delay = mLastEtap ? 0 : mState.getMinutes() * SECONDS_IN_MINUTE * 1000L;
                mHandler.sendEmptyMessageDelayed(MESSAGE_INTRO_END, delay);
            }
            Looper.loop();
        }

        private void offerPurchase() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPlayer.pause();
                    mContext.showDialog(AlertDialogFragment.newInstanceOkCancel(
                            mContext.getString(R.string.dialog_title_alert),
                            mContext.getString(R.string.message_purchase_no_intro_view),
                            new ADialog.ABtnListener() {
                                @Override
                                public void doOkClick() {
                                    mSendBuyEvent.sendBuy();
                                }
                            }));
                }
            });
        }
    }
}
