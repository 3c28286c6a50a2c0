/*
 * Shows the channels of one category, each with its current programme, in a RecyclerView adapter
 * whose item layout follows a tablet grid, phone grid or phone list mode, and opens a channel when
 * its item is tapped. Setup runs in order: onCreate reads the category id and title from the
 * arguments, onCreateView inflates mLayoutId and binds the views, and onActivityCreated builds the
 * image fetchers, creates the adapter and restarts the loader. Loaded channels replace the adapter
 * contents in initViews. A tap checks access rights, then shows a message, shows a PIN dialog or
 * passes a subclass fragment to insertFragment. State saved at that moment decides whether coming
 * back to the screen reloads the list.
 */
package tv.caldalin.android.zala.mobile.ui.base.channels;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.tasks.UpdateProfileAccessLevelIdTask;
import tv.caldalin.android.base.loaders.cursors.ChannelsByCategoryLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter.AdapterMode;
import tv.caldalin.android.base.ui.dialogs.APinListener;
import tv.caldalin.android.base.utils.AccessToContentUtils;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;

public abstract class BaseChannelsAndCurrentProgrammsFragment extends BaseLoaderFragment<List<ChannelDomain>> implements AdapterView.OnItemClickListener
{
	/**
	 * Marks that no favourites position is stored; also the category id used when the arguments
	 * carry none.
	 */
	protected static final int INVALID_POSITION_ID = -1;
	/**
	 * Layout resource inflated by onCreateView, so it must hold a valid id before the view is
	 * created.
	 */
	protected int mLayoutId;

	@BindView(R.id.gvCurProgramms) protected RecyclerView gvCurProgramms;
	@BindView(R.id.lvCurProgramms) protected RecyclerView lvCurProgramms;

	private Unbinder unbinder;

	/**
	 * Tablet grid channel logo, resized to the tablet channel dimensions; built in
	 * initScreenParams.
	 */
	private IconFetcher mChannelIconFetcher;
	/**
	 * Cropped programme screenshot for tablet grid items; its image width also sets the tablet
	 * column count in calculateCount.
	 */
	private IconFetcher mProgrammScreenFetcher;

	// Phone Grid
	private IconFetcher mChannelIconFetcherPhoneGrid;
	// Phone List
	private IconFetcher mChannelIconFetcherPhoneList;

	/**
	 * Mode handed to the adapter in onActivityCreated, replacing the adapter's own default.
	 */
	protected AdapterMode mAdapterMode = AdapterMode.TABLET_GRID;
	protected ChannelsAdapter mAdapter;
	/**
	 * Category whose channels are loaded; Long.MAX_VALUE is favourites, and -1 when the argument
	 * is missing.
	 */
	protected long mCategoryId;

	protected static final String ARGS_CATEGORY_NAME = "args_category_name";
	protected static final String ARGS_CATEGORY_ID = "args_category_id";

	/**
	 * Position tapped in favourites. While it is set, the next update reloads the list and the
	 * next load scrolls; initViews then resets it.
	 */
	protected int selectedPositionInFavs = INVALID_POSITION_ID;

	/**
	 * Value of the missing-default-sorting preference saved when a channel was opened; if the
	 * preference differs on the next update, onFragmentUpdateData reloads.
	 */
	protected boolean isDefaultSortingExistsPreviousState = false;

	public BaseChannelsAndCurrentProgrammsFragment(IFrame frame)
	{
		super(frame);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null; a missing id falls back to -1.
		mCategoryId = getArguments().getLong(ARGS_CATEGORY_ID, INVALID_POSITION_ID);

		// A category name gives a literal title; otherwise the title falls back to the
		// current-programme string resource.
		if(getArguments().containsKey(ARGS_CATEGORY_NAME))
		{
			mResStringTitle = getArguments().getString(ARGS_CATEGORY_NAME);
		}
		else
		{
			mResIdTitle = R.string.title_current_programm;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = inflater.inflate(mLayoutId, container, false);
		// Keeps the Unbinder so onDestroyView can release the bound RecyclerViews.
		unbinder = ButterKnife.bind(this, result);
		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The fetchers must exist before the adapter binds items or calculateCount runs, because
		// both read them.
		initScreenParams();

		ArrayList<ChannelDomain> current = new ArrayList<ChannelDomain>();

		// The adapter starts empty and is filled only when loaded data reaches initViews.
		mAdapter = new ChannelsAdapter(getContext(), 0, current);
		mAdapter.setAdapterMode(mAdapterMode);

		reloadData();
	}

	/**
	 * Returns how many items fit across the shorter screen side, so the count is the same in both
	 * orientations. Example: a 720 px short side with 240 px tablet screenshots gives 3. In phone
	 * mode, a 100 px logo plus a 20 px margin gives 720 / 120 = 6. Integer division drops any
	 * remainder.
	 */
	public int calculateCount()
	{
		Display display = mContext.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x > size.y ? size.y : size.x;

		if(mAdapter.getAdapterMode() == AdapterMode.TABLET_GRID)
		{
			return width / mProgrammScreenFetcher.getImageWidth();
		}
		else
		{
			int padding = getResources().getDimensionPixelSize(R.dimen.current_programm_channel_margin_phone);
			return width / (mChannelIconFetcherPhoneGrid.getImageWidth() + padding);
		}
	}

	public void reloadData()
	{
		// restartLoader discards any earlier result for this id and loads again, so each call
		// yields a fresh list.
		mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		unbinder.unbind();
	}

	@Override
	public void onFragmentUpdateData()
	{
		super.onFragmentUpdateData();
		// Long.MAX_VALUE is the favourites category id
		if(selectedPositionInFavs != INVALID_POSITION_ID && mCategoryId == Long.MAX_VALUE || PreferenceUtils.getBoolean("key_default_channels_sorting_is_missing", false) != isDefaultSortingExistsPreviousState)
		{
			// Reached when a favourites channel was opened (&& binds before ||), or when the
			// sorting preference changed since a channel was opened.
			reloadData();
		}
	}

	@Override
	public Loader<List<ChannelDomain>> onCreateLoader(int arg0, Bundle arg1)
	{
		// Loads channels for the single category id, which is -1 when none was passed.
		return new ChannelsByCategoryLoader(getContext(), new long[]{mCategoryId});
	}

	@Override
	protected void initViews(int loaderId, List<ChannelDomain> data)
	{
		// Skips results that arrive after the fragment is detached, and null results.
		if(isAdded() && data != null)
		{
			// Clearing first replaces the list rather than appending, so repeated loads never
			// duplicate channels.
			mAdapter.clear();

			mAdapter.addAll(data);

			if(selectedPositionInFavs != INVALID_POSITION_ID)
			{
				// Posted so the scroll runs after the adapter change is applied; it scrolls to the
				// last item.
				new Handler().post(new Runnable()
				{

					@Override
					public void run()
					{
						// The view may already be unbound when the posted task runs.
						if(gvCurProgramms != null && gvCurProgramms.getAdapter().getItemCount() > 0)
						{
							gvCurProgramms.smoothScrollToPosition(gvCurProgramms.getAdapter().getItemCount() - 1);
						}
					}
				});
				selectedPositionInFavs = INVALID_POSITION_ID;
			}

			hideLoadingBlock();

			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		// Called by the adapter's click listeners with a null parent, and as an AdapterView
		// listener; position indexes the adapter.
		final ChannelDomain channelD = mAdapter.getItem(position);

		AccessToContentUtils.AccessToContentUtilsStateForChannel accessState = AccessToContentUtils.getAccessToContentForChannel(mContext, channelD);
		// With no access state the app is restarted and nothing else happens.
		if(AccessToContentUtils.isNullAccessType(accessState))
		{
			SplashActivity.restartAppReload(mContext);
			return;
		}

		switch(accessState)
		{
			case CHANNEL_FROM_NOT_AVAILABLE_SERVICE:
			{
				accessEnabledStartReaction(channelD, position);
			}
			break;
			// Opens the access-disabled fragment instead of the normal one.
			case CHANNEL_FROM_NOT_AVAILABLE_SERVICE_BUT_OPEN_PLAYER:
			{
				accessEnabledStartReaction(channelD, position, false);
			}
			break;
			case CHANNEL_FULL_BLOCKED_ACCOUNT_STATE:
			{
				mContext.showMessage(EMessageType.MESSAGE_FULL_BLOCKED);
			}
			break;
			case CHANNEL_BLOCKED_BY_MAX_ACCESS_LEVEL:
			{
				mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL);
			}
			break;
			case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL:
			{
				// In favourites the position is remembered, so returning to the screen triggers a
				// reload and a scroll.
				if(mCategoryId == Long.MAX_VALUE)
				{
					selectedPositionInFavs = position;
				}
				accessEnabledStartReaction(channelD, position);
			}
			break;
			case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
			{
				if(mCategoryId == Long.MAX_VALUE)
				{
					selectedPositionInFavs = position;
				}
				// The channel opens only after the PIN is accepted; the profile access level is
				// then updated to the channel's level. If the dialog is dismissed, the stored
				// favourites position stays set.
				mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener()
				{

					@Override
					public void onOkPin()
					{
						accessEnabledStartReaction(channelD, position);
						new UpdateProfileAccessLevelIdTask(getContext(), channelD.channel.getAccessLevelId()).execute();
					}
				});
			}
			break;
			case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_BLOCKED_BY_DATE:
			{
				mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED);
			}
			break;
			case CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK:
			{
				mContext.showMessage(EMessageType.MESSAGE_PARTIAL_BLOCKED);
			}
			break;
			case CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL:
			{
				if(mCategoryId == Long.MAX_VALUE)
				{
					selectedPositionInFavs = position;
				}
				accessEnabledStartReaction(channelD, position);
			}
			break;
			case CHANNEL_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
			{
				if(mCategoryId == Long.MAX_VALUE)
				{
					selectedPositionInFavs = position;
				}
				// Same PIN flow as the locked-account case above.
				mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener()
				{
					@Override
					public void onOkPin()
					{
						accessEnabledStartReaction(channelD, position);
						new UpdateProfileAccessLevelIdTask(getContext(), channelD.channel.getAccessLevelId()).execute();
					}
				});
			}
			break;
			case CHANNEL_BLOCKED_BY_DATE:
			{
				mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED);
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Reads pixel sizes from dimension resources, which can vary with screen configuration, and
	 * builds one fetcher per item style: cropping for programme screenshots, resizing for logos.
	 */
	private void initScreenParams()
	{
		Resources resources = getResources();
		final int programImageWidth = resources.getDimensionPixelSize(R.dimen.current_programm_screen_width);
		final int programImageHeight = resources.getDimensionPixelSize(R.dimen.current_programm_screen_height);
		final int channelLogoWidth = resources.getDimensionPixelSize(R.dimen.current_programm_channel_width);
		final int channelLogoHeight = resources.getDimensionPixelSize(R.dimen.current_programm_channel_height);

		final int programChannelListLogoWidthPhone = resources.getDimensionPixelSize(R.dimen.channel_logo_width);
		final int programChannelListLogoHeightPhone = resources.getDimensionPixelSize(R.dimen.channel_logo_height);

		final int channelWidthPhone = resources.getDimensionPixelSize(R.dimen.current_programm_channel_width_phone);
		final int channelHeightPhone = resources.getDimensionPixelSize(R.dimen.current_programm_channel_height_phone);

		mProgrammScreenFetcher = IconFetcher.buildItemCrop(mContext, programImageWidth, programImageHeight);

		mChannelIconFetcher = IconFetcher.buildItemResize(mContext, channelLogoWidth, channelLogoHeight);

		mChannelIconFetcherPhoneList = IconFetcher.buildItemResize(mContext, programChannelListLogoWidthPhone, programChannelListLogoHeightPhone);

		mChannelIconFetcherPhoneGrid = IconFetcher.buildItemResize(mContext, channelWidthPhone, channelHeightPhone);
	}

	private void accessEnabledStartReaction(ChannelDomain channel, int position)
	{
		accessEnabledStartReaction(channel, position, true);
	}

	private void accessEnabledStartReaction(ChannelDomain channel, int position, boolean withAccess)
	{
		// Saves the preference before leaving, for the comparison in onFragmentUpdateData.
		isDefaultSortingExistsPreviousState = PreferenceUtils.getBoolean("key_default_channels_sorting_is_missing", false);

		insertFragment(getFragment(channel, position, withAccess));
	}

	/**
	 * Subclasses decide where the channel fragment is shown.
	 */
	public abstract void insertFragment(BaseFragment fragment);

	/**
	 * withAccess chooses between the two subclass factories.
	 */
	private BaseFragment getFragment(ChannelDomain channel, int position, boolean withAccess)
	{
		BaseFragment fragment;
		if(withAccess)
		{
			fragment = getAccessEnableFragment(channel, position);
		}
		else
		{
			fragment = getAccessDisableFragment(channel, position);
		}
		return fragment;
	}

	public abstract BaseFragment getAccessEnableFragment(ChannelDomain channelDomain, int position);

	protected abstract BaseFragment getAccessDisableFragment(ChannelDomain channelDomain, int position);

	// ----------
	// ChannelsAdapter
	// ----------
	public class ChannelsAdapter extends BaseRecyclerArrayAdapter<ChannelDomain, ChannelsAdapter.ViewHolder>
	{
		/**
		 * Replaced in onActivityCreated by the fragment's mode; the view holder and the item
		 * layout both follow it.
		 */
		private AdapterMode curMode = AdapterMode.TABLET;

		public class ViewHolder extends RecyclerView.ViewHolder
		{
			public TextView programmNameView;
			public TextView channelNameView;
			public ImageProgressLayout programmScreenView;
			public ImageProgressLayout channelIconView;
			public ImageProgressLayout unsignedIconView;

			/**
			 * Looks up only the views that exist in the current mode's layout and leaves the
			 * fields of other modes null, so binding must use the same mode.
			 */
			public ViewHolder(View itemView)
			{
				super(itemView);

				switch(curMode)
				{
					case TABLET_GRID:
					{
						programmNameView = (TextView) itemView.findViewById(R.id.tvCurrentProgrammName);
						channelNameView = (TextView) itemView.findViewById(R.id.current_channel_name);
						programmScreenView = (ImageProgressLayout) itemView.findViewById(R.id.ivCurrentProgrammScreen);
						channelIconView = (ImageProgressLayout) itemView.findViewById(R.id.current_programm_chanel_icon);
					}
					break;
					case PHONE_GRID:
					{
						channelIconView = (ImageProgressLayout) itemView.findViewById(R.id.current_programm_chanel_icon);
						unsignedIconView = (ImageProgressLayout) itemView.findViewById(R.id.current_programm_unsigned_icon);
					}
					break;
					case PHONE_LIST:
					{
						channelIconView = (ImageProgressLayout) itemView.findViewById(R.id.ivChannelLogo);
						unsignedIconView = (ImageProgressLayout) itemView.findViewById(R.id.ivChannelUnsigned);
						channelNameView = (TextView) itemView.findViewById(R.id.tvChannelName);
						programmNameView = (TextView) itemView.findViewById(R.id.tvEpgName);
					}
					break;
				}

			}
		}

		public ChannelsAdapter(Context context, int textViewResourceId, List<ChannelDomain> objects)
		{
			super(context, textViewResourceId, objects);
		}

		public void setAdapterMode(AdapterMode mode)
		{
			curMode = mode;
			notifyDataSetChanged();
		}

		public AdapterMode getAdapterMode()
		{
			return curMode;
		}

		/**
		 * Using the mode as the view type stops RecyclerView from recycling a holder built for
		 * another layout after setAdapterMode.
		 */
		@Override
		public int getItemViewType(int position)
		{
			return curMode.ordinal();
		}

		@Override
		public ChannelsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = null;

			switch(curMode)
			{
				case TABLET_GRID:
				{
					view = mInflater.inflate(R.layout.list_item_current_programm, parent, false);
				}
				break;
				case PHONE_GRID:
				{
					view = mInflater.inflate(R.layout.list_item_current_programm_phone, parent, false);
				}
				break;
				case PHONE_LIST:
				{
					view = mInflater.inflate(R.layout.list_item_channel_phone, parent, false);
				}
				break;
			}

			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int pos)
		{
			final ChannelDomain channelD = getItem(pos);

			// The listener is reset on every bind so it captures the current position and channel;
			// it passes the channel id with a null parent.
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onItemClick(null, v, pos, channelD.channel.getId());
				}
			});

			switch(curMode)
			{
				case TABLET_GRID:
				{
					holder.channelNameView.setText(channelD.channel.getName());

					// The stub goes in first so a recycled view does not show the previous
					// channel's image while the new one loads.
					holder.channelIconView.setStub();

					mChannelIconFetcher.loadNameImage(channelD.channel.getLogo(), holder.channelIconView);

					holder.programmScreenView.setStub();

					// Without a current programme, the screenshot shows the empty image and the
					// name is blanked.
					if(channelD.getCurProgramName() != null)
					{
						holder.programmNameView.setText(channelD.getCurProgramName());

						mProgrammScreenFetcher.loadNameImage(channelD.getCurPorgramUrl(), holder.programmScreenView);
					}
					else
					{
						holder.programmScreenView.showImageEmpty();
						holder.programmNameView.setText("");
					}
				}
				break;
				case PHONE_GRID:
				{
					holder.channelIconView.setStub();

					// Unavailable channels get the unsigned overlay at 30% opacity; available ones
					// get a transparent background.
					if(!channelD.isAvailable())
					{
						mChannelIconFetcherPhoneGrid.loadNameImage(channelD.channel.getLogo(), holder.channelIconView);

						holder.unsignedIconView.setBackgroundResource(R.drawable.unsigned_channel);
						holder.unsignedIconView.setAlpha(0.3f);
					}
					else
					{
						mChannelIconFetcherPhoneGrid.loadNameImage(channelD.channel.getLogo(), holder.channelIconView);

						holder.unsignedIconView.setBackgroundResource(R.drawable.bg_transparent);
					}
				}
				break;
				case PHONE_LIST:
				{
					holder.channelIconView.setStub();

					holder.channelNameView.setText(channelD.channel.getName());

					if(!channelD.isAvailable())
					{
						mChannelIconFetcherPhoneList.loadNameImage(channelD.channel.getLogo(), holder.channelIconView);

						holder.unsignedIconView.setBackgroundResource(R.drawable.unsigned_channel);
						holder.unsignedIconView.setAlpha(0.3f);
					}
					else
					{
						mChannelIconFetcherPhoneList.loadNameImage(channelD.channel.getLogo(), holder.channelIconView);

						holder.unsignedIconView.setBackgroundResource(R.drawable.bg_transparent);
					}

					// Blank text stops a recycled row from keeping the old programme name.
					if(channelD.getCurProgramName() != null)
					{
						holder.programmNameView.setText(channelD.getCurProgramName());
					}
					else
					{
						holder.programmNameView.setText("");
					}
				}
				break;
			}
		}
	}
}
