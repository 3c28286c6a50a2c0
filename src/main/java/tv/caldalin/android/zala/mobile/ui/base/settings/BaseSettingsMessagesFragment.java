/*
 * Shows a vertical list of messages from a MessagesLoader, one inflated row per message with date,
 * title and a resized logo, and lets each row expand to fetch and show its full HTML text.
 * onActivityCreated restarts the loader, and the base class hands the list to initViews. initViews
 * clears gvRoot and rebuilds it through inflateMessagesList. Each row keeps its expand state in
 * the view's activated flag. An activated row is collapsed, and a tap on it starts a
 * MessageFullTextLoader; a tap on a non-activated row hides the long text again. The fragment
 * layout comes from the inherited mResIdLayout.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;
import java.util.Random;

import tv.caldalin.android.base.db.domen.MessageDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.MessageFullTextLoader;
import tv.caldalin.android.base.loaders.async.MessagesLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.sdk.sdp.objects.Message;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseSettingsMessagesFragment extends BaseLoaderFragment<List<MessageDomain>> {

    /**
     * Container that gets one child per message; it is bound in onCreateView and released by
     * unbind in onDestroyView.
     */
    @BindView(R.id.gvRoot) LinearLayout gvRoot;

    private MessagesLoader messagesLoader = null;

    /**
     * Built in onCreate from the channel-logo width and height dimensions, so every logo loaded
     * through it is resized to that pair.
     */
    private IconFetcher mChannelIconFetcher;
    private Unbinder unbinder;

    public BaseSettingsMessagesFragment(IFrame frameId) {
        super(frameId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdTitle = R.string.settings_act_messages;
        // Runs in onCreate so the fetcher exists before inflateMessagesList loads any row's logo.
        initScreenParams();
    }

    private void initScreenParams() {
        Resources r = getResources();
        int width = r.getDimensionPixelSize(R.dimen.current_programm_channel_width);
        int height = r.getDimensionPixelSize(R.dimen.current_programm_channel_height);
        mChannelIconFetcher = IconFetcher.buildItemResize(mContext, width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(mResIdLayout, container, false);
        // The Unbinder is kept so onDestroyView can release gvRoot; without this bind gvRoot stays
        // null and initViews would fail on it.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restartLoader discards any earlier loader under this id, so the list is loaded again
        // each time the activity is created.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Loader<List<MessageDomain>> onCreateLoader(int id, Bundle args) {
        return new MessagesLoader(mContext);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews(int id, List<MessageDomain> data) {
        // A result can arrive when the fragment is no longer added; the isAdded check skips all
        // view work then.
        if (isAdded()) {
            super.initViews(id, data);
            // Заполнение списка сообщений
            gvRoot.removeAllViews();
            // Removing the children first keeps a reload from appending a second copy of every
            // row.
            inflateMessagesList(gvRoot, data);
        }
    }

    protected void inflateMessagesList(final LinearLayout root, List<MessageDomain> messagesList) {
        // A null list adds nothing; when called from initViews the container has already been
        // emptied.
        if (messagesList != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (final MessageDomain mess : messagesList) {
                View rootMessagesView = inflater.inflate(R.layout.list_item_message, root, false);

                final ImageProgressLayout logo = rootMessagesView.findViewById(R.id.logo);

                TextView tvMessageDate = rootMessagesView.findViewById(R.id.tvMessageDate);
                tvMessageDate.setText(mess.getDateStr());

                final TextView messageText = rootMessagesView.findViewById(R.id.tvMessageText);
                messageText.setText(mess.getName());

                final View progressBlock = rootMessagesView.findViewById(R.id.blockProgress);
                final TextView formattedText = rootMessagesView.findViewById(R.id.tvMessageTextLong);

                // Activated marks a collapsed row; the click listener flips the flag, so the first
                // tap loads the full text and the next one hides it.
                rootMessagesView.setActivated(true);
                rootMessagesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
						if (view.isActivated()) {
                            messageText.setVisibility(View.VISIBLE);
                            progressBlock.setVisibility(View.VISIBLE);
                            // A new loader is built on every expand, so each tap on a collapsed
                            // row fetches the text again by the message id.
                            MessageFullTextLoader messageFullTextLoader = new MessageFullTextLoader(mContext, mess.getId());
                            // The listener gets a random id and the loader is started directly
                            // rather than through the LoaderManager, so the result reaches only
                            // this callback.
                            messageFullTextLoader.registerListener(new Random().nextInt(), new Loader.OnLoadCompleteListener<Message>() {
                                @Override
                                public void onLoadComplete(Loader<Message> loader, Message data) {
                                    formattedText.setVisibility(View.VISIBLE);
                                    progressBlock.setVisibility(View.GONE);
									// The full text is parsed as HTML and stored as spannable, so
									// its markup shows as styled text.
									formattedText.setText(Html.fromHtml(data.getText()), TextView.BufferType.SPANNABLE);
                                }
                            });
                            messageFullTextLoader.startLoading();
                            view.setActivated(false);
                        } else {
                            formattedText.setVisibility(View.GONE);
                            messageText.setVisibility(View.VISIBLE);
                            view.setActivated(true);
                        }
                    }
				});

                // иконку

                mChannelIconFetcher.loadNameImage(mess.getLogo(), logo);

                // The row's MessageDomain is kept as its tag so it can be read back from the view.
                rootMessagesView.setTag(mess);
                root.addView(rootMessagesView);
            }
        }
    }
}
