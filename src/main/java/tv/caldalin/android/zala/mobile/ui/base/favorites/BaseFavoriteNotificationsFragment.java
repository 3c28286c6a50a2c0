/*
 * Lists notification entries from an asynchronous loader in a RecyclerView, letting the user
 * expand rows and toggle each reminder. Before display, initViews removes entries whose programme
 * has already ended and starts the notification service for each removed one. If nothing is left,
 * a message block is shown instead of the list. The holder's click handler and the adapter share
 * one expanded position, mOpenPos, and the selection flags on the NotificationDomain objects. When
 * the fragment pauses, a background task starts the service for every entry the user left
 * unselected.
 */
package tv.caldalin.android.zala.mobile.ui.base.favorites;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import org.joda.time.DateTime;

import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.NotificationEpgEvent;
import tv.caldalin.android.base.loaders.async.NotificationsLoader;
import tv.caldalin.android.base.loaders.async.tasks.WeakAsyncTask;
import tv.caldalin.android.base.services.ANotificationService;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.views.DividerItemDecoration;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.services.NotificationService;

public abstract class BaseFavoriteNotificationsFragment extends BaseListLoaderFragment<List<NotificationDomain>> {

    protected NotificationsAdapter mAdapter;

    /**
     * Layout inflated in onCreateView; a subclass must assign it first.
     */
    protected int mLayoutId;

    private IconFetcher mChannelIconFetcher;
    private IconFetcher mProgrammScreenFetcher;

    private Unbinder unbinder;

    public BaseFavoriteNotificationsFragment(IFrame frame) {
        super(frame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title string resource kept by the base class for this screen.
        mResIdTitle = R.string.fv_notifications;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds both image fetchers before the loader can deliver data, since onBindViewHolder
        // depends on them.
        initScreenParams();

        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            // Only runs once an adapter exists, meaning a non-empty list was shown. The task
            // receives the adapter's item list, including the selection toggles made while the
            // screen was visible.
            new CancelDisabledNotificationsAsyncTask(mContext, mAdapter.getItems()).execute();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Loader<List<NotificationDomain>> onCreateLoader(int id, Bundle args) {
        return new NotificationsLoader(mContext);
    }

    @Override
    protected void initViews(int id, List<NotificationDomain> data) {
        if (isAdded()) {
            // The loading block is hidden whatever the outcome; either the list or the message
            // block replaces it.
            hideLoadingBlock();

            if (data != null) {
                data = checkRelevanceNotifications(data);
            }
            // The null check is repeated because data may have been null before filtering. A list
            // emptied by filtering also ends up at the message block.
            if (data != null && data.size() > 0) {

                mAdapter = new NotificationsAdapter(mContext, data);
                getRecyclerView().addItemDecoration(new DividerItemDecoration(mContext, 1));
                getRecyclerView().setAdapter(mAdapter);
            } else {
                showMessageBlock();
            }
        }
    }

    /**
     * Mutates the given list in place and returns that same list. Each entry's programme is looked
     * up by channel id and notification time. Example: for [A, B, C] where B has ended, B is
     * removed at i=1, and i-- brings i back to 0. The loop's i++ then makes it 1, so C, now at
     * index 1, is still examined.
     */
    private List<NotificationDomain> checkRelevanceNotifications(List<NotificationDomain> data) {
        for (int i = 0; i < data.size(); i++) {
            NotificationDomain curNotification = data.get(i);
            EPGDomain curEPG = EPGDomain.loadByStartDate(mContext.getContentResolver(), curNotification.getChannelId(), curNotification.getNotifTime());

            // drop notifications whose programme has already ended
            if (curEPG.epg.getEndDate().getTime() < System.currentTimeMillis()) {
                // Starts the notification service with the removed entry's id, so the service
                // learns of the entry before it disappears from the list.
                mContext.startService(ANotificationService.newIntent(mContext, curNotification.getId(), 2, NotificationService.class));
                data.remove(curNotification);
                i--;
            }
        }

        return data;
    }

    private void initScreenParams() {
        Resources res = getResources();

        int logoWidth = res.getDimensionPixelSize(R.dimen.fav_channel_logo_height);
        int logoHeight = res.getDimensionPixelSize(R.dimen.fav_channel_logo_height);

        int programmWidth = res.getDimensionPixelSize(R.dimen.epg_programm_screen_width);
        int programmHeight = res.getDimensionPixelSize(R.dimen.epg_programm_screen_height);

        // One fetcher crops channel logos and the other crops programme screenshots, each to its
        // own resource-defined size.
        mChannelIconFetcher = IconFetcher.buildItemCrop(mContext, logoWidth, logoHeight);
        mProgrammScreenFetcher = IconFetcher.buildItemCrop(mContext, programmWidth, programmHeight);
    }

    /**
     * Runs the service calls off the UI thread, using the Context passed to the base task as the
     * target for startService.
     */
    private class CancelDisabledNotificationsAsyncTask extends WeakAsyncTask<Void, Void, Boolean, Context> {
        private List<NotificationDomain> notifications;

        public CancelDisabledNotificationsAsyncTask(Context target, List<NotificationDomain> notifications) {
            super(target);
            this.notifications = notifications;
        }

        @Override
        protected Boolean doInBackground(Context target, Void... args) {
            for (NotificationDomain curNotification : notifications) {
                // Only entries left unselected reach the service; selected ones are not touched.
                if (!curNotification.isSelected()) {
                    target.startService(ANotificationService.newIntent(target, curNotification.getId(), 2, NotificationService.class));
                }
            }
            return true;
        }
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The entry this holder was last bound to. onBindViewHolder sets it, and onClick reads it,
         * so a click always acts on the row currently shown.
         */
        private NotificationDomain notificInVh;

        public TextView tvDate;
        public TextView tvTime;
        public TextView tvChannelName;
        public TextView tvProgrammName;
        public TextView tvDescription;
        public TextView tvDescriptionFull;
        public ImageProgressLayout ivChannelLogo;
        public ImageProgressLayout ivProgrammScreenshot;
        public View contentDescriptionBlock;
        public View playing;
        public View play;

        public ImageView ivNotification;
        public View addNotificationLayout;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvChannelName = (TextView) itemView.findViewById(R.id.tvChannelName);
            tvProgrammName = (TextView) itemView.findViewById(R.id.tvProgrammName);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvDescriptionFull = (TextView) itemView.findViewById(R.id.tvDescriptionFull);
            ivChannelLogo = (ImageProgressLayout) itemView.findViewById(R.id.ivChannelLogo);
            ivProgrammScreenshot = (ImageProgressLayout) itemView.findViewById(R.id.ivProgrammScreenshot);
            contentDescriptionBlock = itemView.findViewById(R.id.contentDescriptionBlock);

            playing = itemView.findViewById(R.id.playing);
            play = itemView.findViewById(R.id.play);
            ivNotification = (ImageView) itemView.findViewById(R.id.ivNotification);
            addNotificationLayout = itemView.findViewById(R.id.addNotificationLayout);

            // The whole row, the reminder area and the screenshot all route to onClick, which
            // tells them apart by view id.
            itemView.setOnClickListener(this);
            addNotificationLayout.setOnClickListener(this);
            ivProgrammScreenshot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addNotificationLayout:
                    // Flips the reminder flag on the shared entry object. Redrawing every row
                    // updates the icon, and onPause later reads the same flag.
                    notificInVh.setSelected(!notificInVh.isSelected());
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.ivProgrammScreenshot:
                    // Posts the channel event only when the notification time is in the past, the
                    // same condition under which the play marker is shown.
                    if (notificInVh.getNotifTime() < DateTime.now().getMillis()) {
                        BusProvider.getInstanceBus().post(new NotificationEpgEvent(notificInVh.getChannelId()));
                    }
                    break;
                default:
                    // Toggles the single expanded row. Example: with row 3 open, tapping row 3
                    // sets -1 and closes it. Tapping row 5 instead opens 5, and row 3 closes
                    // because only one position is stored.
                    int position = getPosition();
                    if (mAdapter.getOpenPos() == position) {
                        mAdapter.setOpenItem(-1);
                    } else {
                        mAdapter.setOpenItem(position);
                    }
            }
        }
    }

    public class NotificationsAdapter extends BaseRecyclerArrayAdapter<NotificationDomain, NotificationViewHolder> {

        private final String epgDescription;
        private final ColorStateList csl;
        /**
         * Position of the one expanded row; -1 means none.
         */
        private int mOpenPos = -1;

        public NotificationsAdapter(Context context, List<NotificationDomain> data) {
            super(context, R.layout.list_item_notifications, data);

            csl = mRes.getColorStateList(R.color.epg_item_text_selector);
            epgDescription = mRes.getString(R.string.epg_description);
        }

        @Override
        public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Tablet mode inflates the full row layout; any other mode uses the phone layout.
            boolean isTablet = AdapterMode.TABLET == getCurMode();
            View v;
            if (isTablet) {
                v = mInflater.inflate(R.layout.list_item_notifications, parent, false);
            } else {
                v = mInflater.inflate(R.layout.list_item_notifications_phone, parent, false);
            }

            return new NotificationViewHolder(v);
        }

        @Override
        public void onBindViewHolder(NotificationViewHolder holder, int position) {
            final NotificationDomain curNotification = getItem(position);

            holder.notificInVh = curNotification;

            holder.tvDate.setText(curNotification.getDateStr());
            holder.tvTime.setText(curNotification.getTimeStr());
            // Channel name text and its color are applied only in tablet mode.
            if (AdapterMode.TABLET == getCurMode()) {
                holder.tvChannelName.setText(curNotification.getChannelName());
            }
            holder.tvProgrammName.setText(curNotification.getEpgName());

            if (AdapterMode.TABLET == getCurMode()) {
                updateTextColors(csl, holder.tvDate, holder.tvTime, holder.tvChannelName, holder.tvProgrammName);
            } else {
                updateTextColors(csl, holder.tvDate, holder.tvTime, holder.tvProgrammName);
            }

            // A null description becomes an empty string, so both the short text and the expanded
            // span below work on a non-null value.
            String description = (curNotification.getDescription() != null) ? curNotification.getDescription() : "";
            holder.tvDescription.setText(description);

            holder.ivChannelLogo.setStub();
            mChannelIconFetcher.loadNameImage(curNotification.getChannelLogo(), holder.ivChannelLogo);

            holder.ivProgrammScreenshot.showImageEmpty();

            // The playing marker is selected only on the expanded row.
            holder.playing.setSelected(position == mOpenPos);

            if (curNotification.getNotifTime() < DateTime.now().getMillis()) {
                holder.play.setVisibility(View.VISIBLE);
            } else {
                holder.play.setVisibility(View.GONE);
            }

            // Only the expanded row loads the programme screenshot and shows the description
            // block. Every other row is reset, because holders are recycled between positions.
            if (position == mOpenPos) {
                holder.ivProgrammScreenshot.setStub();
                holder.ivProgrammScreenshot.showProgress();
                mProgrammScreenFetcher.loadNameImage(curNotification.getProgrammImageUrl(), holder.ivProgrammScreenshot);

                Spannable spannable = new SpannableString(epgDescription + " " + description);
                // Bolds just the leading label. If the label is 11 characters long, characters 0
                // to 10 are bold, followed by a space and the plain description.
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, epgDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvDescriptionFull.setText(spannable);

                holder.contentDescriptionBlock.setVisibility(View.VISIBLE);
            } else {
                holder.ivProgrammScreenshot.showImageEmpty();
                holder.contentDescriptionBlock.setVisibility(View.GONE);
            }

            // The reminder icon reflects the current selection flag, so it follows each toggle
            // after notifyDataSetChanged.
            holder.ivNotification.setImageResource(curNotification.isSelected() ? R.drawable.ic_list_remind_selcted : R.drawable.ic_list_remind_normal);
        }

        public void setOpenItem(int openPos) {
            this.mOpenPos = openPos;
            // Rebinds all rows, not just the new one, so the row that was open before collapses
            // too.
            notifyDataSetChanged();
        }

        public int getOpenPos() {
            return mOpenPos;
        }

        /**
         * Applies the same color state list to any number of text views, which lets tablet and
         * phone rows pass different sets.
         */
        public void updateTextColors(ColorStateList csl, TextView... textViews) {
            for (TextView tvText : textViews) {
                tvText.setTextColor(csl);
            }
        }
    }
}
