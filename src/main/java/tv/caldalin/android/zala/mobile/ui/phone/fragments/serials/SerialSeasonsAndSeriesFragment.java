/*
 * Phone screen that shows a serial's seasons in one horizontal list and the chosen season's
 * episodes in a second one. initViews sorts the loaded seasons, fills the header, picks the season
 * at mSeasonSelect and asks the base class to load its episodes. onResultSeriesLoader then sorts
 * those episodes and attaches a new SeriesAdapter. Tapping a season stores its position in
 * mSeasonSelect and reloads the episodes. Tapping an episode stores its position in selectEpisode,
 * redraws the list and broadcasts a play request, after writing the season id and episode name
 * into static fields of MovieItemInfoAndPlayFragment.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.serials;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialSeasonDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.serials.BaseSerialSeasonsAndSeriesFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.movies.MovieItemInfoAndPlayFragment;
import tv.caldalin.android.zala.mobile.ui.views.PaddingItemDecoration;

public class SerialSeasonsAndSeriesFragment extends BaseSerialSeasonsAndSeriesFragment
{

	protected @BindView(R.id.seasonsList) RecyclerView seasonsList;
	protected @BindView(R.id.episodesList) RecyclerView episodesList;

	/**
	 * One decoration instance, reused by setStartMarginForList so that repeated episode loads
	 * replace the margin instead of stacking it; onDestroyView removes it from episodesList.
	 */
	private PaddingItemDecoration paddingItemDecoration;
	private SeasonsAdapter mAdapter;
	/**
	 * Position of the highlighted episode row. Every new SeriesAdapter resets it, and an episode
	 * tap changes it; onBindViewHolder compares each position against it.
	 */
	private int selectEpisode;

	/**
	 * Packs the whole serial into the arguments through the base class's initArgs.
	 */
	public static BaseFragment newInstance(SerialDomain serial) {
		BaseFragment fragment  = new SerialSeasonsAndSeriesFragment();
		fragment.setArguments(initArgs(serial));
		return fragment;
	}

	/**
	 * Opens the screen at a given episode and season; all values go into arguments through the
	 * base class's initArgs.
	 */
	public static BaseFragment newInstance(final long serialId, final long episodeId, final String name, final String genresAliases, final String imageLogoUrl, final int seasonSelect) {
		BaseFragment fragment  = new SerialSeasonsAndSeriesFragment();
		fragment.setArguments(initArgs(serialId, episodeId, name, genresAliases, imageLogoUrl, seasonSelect));
		return fragment;
	}

	public SerialSeasonsAndSeriesFragment() {
		super(IFrame.NO_ACTIONS);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here because onCreateView inflates whatever mResIdLayout holds.
		mResIdLayout = R.layout.fragment_phone_content_serial_seasons;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(mResIdLayout, container, false);
		// Binding fills seasonsList and episodesList, and the base class keeps the returned
		// unbinder.
		unbinder = ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Children and the decoration are dropped before super runs. The null checks cover a view
		// that was never bound.
		if (seasonsList != null) {
			seasonsList.removeAllViews();
		}
		if (episodesList != null) {
			episodesList.removeAllViews();

			episodesList.removeItemDecoration(paddingItemDecoration);
		}
		super.onDestroyView();
	}

	@Override
	public void insertFragment(MovieDomain content) {
		// Replaces the tablet menu frame, reached through mContextCaster.castTablet(), with the
		// episode's info fragment.
		mContextCaster.castTablet().replaceMenuFrame(getSerialInfoFragment(content));
	}

	/**
	 * Rather than replacing a fragment, this asks the player to switch content by broadcast; the
	 * receiver reads the bundle under "args_bundle_for_serial". The content must be a
	 * MetaContentDomain, or the cast throws ClassCastException.
	 */
	public void updatePlayer(MovieDomain content) {

		MetaContentDomain metaContentDomain = (MetaContentDomain) content;

		// These are static, so they are shared by every MovieItemInfoAndPlayFragment and must be
		// set before the bundle is built.
		MovieItemInfoAndPlayFragment.mSeasonId = mSeasonId;
		MovieItemInfoAndPlayFragment.episodeName = mEpisodeName;

		Intent intent = new Intent(EVENT_PLAY_NEW_CONTENT_RECEIVER);
		intent.putExtra("args_bundle_for_serial",MovieItemInfoAndPlayFragment.getBundle(mSerialId, metaContentDomain.metaContent.getId().longValue(), mSerialName, metaContentDomain.getGenresIds(),
				metaContentDomain.getLogo(), mSeasonSelect, true, metaContentDomain.isPurchased(), metaContentDomain.getFilmUrl(), metaContentDomain.getTrailerUrl(), metaContentDomain.getFilmDuration()));


		mContext.sendBroadcast(intent);

	}

	/**
	 * Builds the same argument set as updatePlayer, but returns a new fragment instead of
	 * broadcasting.
	 */
	public BaseFragment getSerialInfoFragment(MovieDomain content) {
		MetaContentDomain metaContentDomain = (MetaContentDomain) content;

		MovieItemInfoAndPlayFragment.mSeasonId = mSeasonId;
		MovieItemInfoAndPlayFragment.episodeName = mEpisodeName;

		return MovieItemInfoAndPlayFragment.newInstance(mSerialId, metaContentDomain.metaContent.getId().longValue(), mSerialName,
				metaContentDomain.getFilmUrl(),metaContentDomain.getTrailerUrl(),
				metaContentDomain.getGenresIds(), metaContentDomain.getLogo(), mSeasonSelect, true, metaContentDomain.isPurchased(),
				metaContentDomain.getFilmDuration());
	}

	@Override
	protected void initViews(int repeatCount, List<SerialSeasonDomain> data) {
		// Nothing is filled in when the fragment is detached, the list is null or empty, or no
		// comparator is set. The loading block is hidden in every case.
		if(isAdded() && data != null && !data.isEmpty() && serialSeasonComparator != null) {
			Collections.sort(data, serialSeasonComparator);

			tvSerialName.setText(mSerialName);
			tvSeasonsCounter.setText(String.format(getString(R.string.season_counter), data.size()));

			// Both branches of the ternary yield mSeasonSelect, so this reads
			// data.get(mSeasonSelect). For example, with three seasons and mSeasonSelect 2 it
			// takes the third season after sorting; an index past the end throws
			// IndexOutOfBoundsException.
			SerialSeasonDomain currentSeason = data.get(mSeasonSelect != 0 ?  mSeasonSelect : 0);

			/* Load series */
			restartLoaderSeries(currentSeason.bundle.getId(), mSerialGenres);

			seasonsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

			// The adapter receives currentSeason, but it highlights the tab whose position equals
			// mSeasonSelect.
			seasonsList.setAdapter(mAdapter = new SeasonsAdapter(mContext, data, currentSeason));
		}
		hideLoadingBlock();
	}

	@Override
	protected void initScreenParams() {
		Resources resources = getResources();

		// These sizes become the fetcher's crop box; onBindViewHolder also uses its width and
		// height to size each episode logo.
		int screenWidth = resources.getDimensionPixelSize(R.dimen.content_image_size_movie_width);
		int screenHeight = resources.getDimensionPixelSize(R.dimen.content_image_size_movie_height);

		mSeasonScreenFetcher = IconFetcher.buildItemCrop(mContext, screenWidth, screenHeight);
	}

	@Override
	protected void onResultSeriesLoader(List<MovieDomain> data) {
		if(isAdded()) {
			Collections.sort(data, serialInSeasonComparator);

			// The layout manager and decoration are set on every load, because each season tap
			// runs this callback again.
			episodesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

			setStartMarginForList(episodesList);

			// A fresh adapter on each load also resets selectEpisode in its constructor.
			SeriesAdapter mAdapterSeries = new SeriesAdapter(mContext, data);
			episodesList.setAdapter(mAdapterSeries);
		}
		hideLoadingBlock();
	}

	/**
	 * Episode tiles. In the UC catalog each item is read as MetaContentDomain; otherwise it is
	 * read through its movie field.
	 */
	protected class SeriesAdapter extends BaseRecyclerArrayAdapter<MovieDomain, SeriesAdapter.ViewHolder> {

		private final RequestManager mRequestManager;

		public SeriesAdapter(Context context, List<MovieDomain> items) {
			super(context, R.layout.list_item_series_phone, items);
			mRequestManager = Glide.with(context);

			selectEpisode = 0;
			// The highlight moves only in the UC catalog with a nonzero mEpisodeId. The scan
			// checks every item and the last one with a matching id wins; with no match it stays
			// at 0.
			if(mEpisodeId != 0 && CheckCatalogUtil.isUCCatalog()) {
				for (int i = 0; i < items.size(); i++) {
					if (((MetaContentDomain) items.get(i)).metaContent.getId().longValue() == mEpisodeId) {
						selectEpisode = i;
					}
				}
			}

		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(mInflater.inflate(R.layout.list_item_series_phone, parent, false));
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {

			String logoImageUrl;
			String name;

			// Lollipop and newer raise the selected tile with elevation and a highlight colour.
			// Older versions use a selector colour and the selected state instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				if(position == selectEpisode){
					holder.itemView.setBackgroundColor(ContextCompat.getColor(SerialSeasonsAndSeriesFragment.this.getContext(), R.color.bg_list_item_selected));
					holder.itemView.setTranslationZ(120);
					holder.itemView.setElevation(120);
				}else{
					holder.itemView.setBackgroundColor(ContextCompat.getColor(SerialSeasonsAndSeriesFragment.this.getContext(), R.color.transparent));
					holder.itemView.setTranslationZ(0);
					holder.itemView.setElevation(0);
				}
			}else{
				holder.itemView.setBackgroundColor(ContextCompat.getColor(SerialSeasonsAndSeriesFragment.this.getContext(), R.color.font_tab_btn_selector));
				if(position == selectEpisode){
					holder.itemView.setSelected(true);
				}else{
					holder.itemView.setSelected(false);
				}
			}



			// Every bind replaces the logo's layout params with the fetcher's fixed size,
			// overriding the ones from the layout file.
			holder.ivSeriesLogo.setLayoutParams(new ConstraintLayout.LayoutParams(mSeasonScreenFetcher.getImageWidth(), mSeasonScreenFetcher.getImageHeight()));

			if(CheckCatalogUtil.isUCCatalog()) {
				MetaContentDomain metaContentDomain = (MetaContentDomain) getItem(position);
				logoImageUrl = metaContentDomain.getLogo();
				name = metaContentDomain.metaContent.getEpisodeName();

				// The fetcher builds the full URL from the logo path, and a failed load shows the
				// placeholder.
				mRequestManager.load(mSeasonScreenFetcher.fullUrl(logoImageUrl))
						.error(R.drawable.ic_placeholder_chanel)
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.ivSeriesLogo);

				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The position is captured at bind time. notifyDataSetChanged rebinds
						// every row, so the previous highlight is cleared.
						selectEpisode = position;
						notifyDataSetChanged();
						updatePlayer(metaContentDomain);
					}
				});

			}else {

				MovieDomain movieDomain = (MovieDomain) getItem(position);
				logoImageUrl = movieDomain.movie.getLogo();
				name = movieDomain.movie.getName();

				mRequestManager.load(mSeasonScreenFetcher.fullUrl(logoImageUrl))
						.error(R.drawable.ic_placeholder_chanel)
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.ivSeriesLogo);

				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						selectEpisode = position;
						notifyDataSetChanged();
						updatePlayer(movieDomain);
					}
				});
			}

			holder.tvSeriesName.setText(name);
		}

		/**
		 * The views are looked up once per holder with findViewById. Taps are handled by the
		 * listener that onBindViewHolder sets on itemView.
		 */
		public class ViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {
			public TextView tvSeriesName;
			public ImageView ivSeriesLogo;

			public ViewHolder(View cellView) {
				super(cellView);
				tvSeriesName = (TextView)cellView.findViewById(R.id.tvSeriesName);
				ivSeriesLogo = (ImageView)cellView.findViewById(R.id.ivSeriesLogo);
			}

			@Override
			public void onClick(View view) {
			}
		}
	}

	/**
	 * Season tabs. The highlighted tab is the one whose position equals the fragment's
	 * mSeasonSelect.
	 */
	private class SeasonsAdapter extends BaseRecyclerArrayAdapter<SerialSeasonDomain, SeasonViewHolder> {

		private final RequestManager mRequestManager;

		private SerialSeasonDomain mCurSeason;

		public SeasonsAdapter(Context context, List<SerialSeasonDomain> items, SerialSeasonDomain curSeason) {
			super(context, R.layout.list_item_season_phone, items);
			mCurSeason = curSeason;
			mRequestManager = Glide.with(context);
		}

		@Override
		public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new SeasonViewHolder(mInflater.inflate(R.layout.list_item_season_phone, parent, false));
		}

		@Override
		public void onBindViewHolder(SeasonViewHolder holder, final int position) {
			final SerialSeasonDomain ssD = getItem(position);

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Updating the shared index before the redraw makes the tapped tab the
					// highlighted one. restartLoaderSeries then reloads episodes, which ends in
					// onResultSeriesLoader.
					mSeasonSelect = position;
					notifyDataSetChanged();

					restartLoaderSeries(ssD.bundle.getId(), mSerialGenres);
				}
			});

			// Labels count by position in the sorted list, so position 0 shows the standard prefix
			// followed by 1.
			String name = SerialSeasonsAndSeriesFragment.this.getString(R.string.season_name_standard) + (position + 1);
			holder.tvSeasonName.setText(name);

			if (position == mSeasonSelect) {
				// The selected tab is marked by content description "1", white text, the highlight
				// background and a visible underline; the other tabs get hint text, a transparent
				// background and a hidden line.
				holder.itemView.setContentDescription("1");
				holder.tvSeasonName.setTextColor(ContextCompat.getColor(SerialSeasonsAndSeriesFragment.this.getContext(), R.color.white));
				holder.itemView.setBackgroundResource(R.color.bg_list_item_selected);
				holder.selectSeasonLine.setVisibility(View.VISIBLE);
			}else {
				holder.itemView.setContentDescription("");
				holder.tvSeasonName.setTextColor(ContextCompat.getColor(SerialSeasonsAndSeriesFragment.this.getContext(), R.color.text_hint));
				holder.itemView.setBackgroundResource(android.R.color.transparent);
				holder.selectSeasonLine.setVisibility(View.GONE);
			}
		}
	}

	private class SeasonViewHolder  extends RecyclerView.ViewHolder {
		final TextView tvSeasonName;
		final View selectSeasonLine;

		public SeasonViewHolder(View itemView) {
			super(itemView);

			tvSeasonName = (TextView) itemView.findViewById(R.id.tvSeasonName);
			selectSeasonLine = itemView.findViewById(R.id.selectSeasonLine);
		}
	}

	/**
	 * Only the start margin from list_start_margin is applied. On later calls the existing
	 * decoration is removed and resized before it is added back, so the list never holds it twice.
	 */
	private void setStartMarginForList(RecyclerView list) {
		int startMargin = getResources().getDimensionPixelOffset(R.dimen.list_start_margin);
		if (paddingItemDecoration == null) {
			paddingItemDecoration = new PaddingItemDecoration(startMargin);
		} else {
			list.removeItemDecoration(paddingItemDecoration);
			paddingItemDecoration.setSize(startMargin);
		}
		list.addItemDecoration(paddingItemDecoration);
	}

}
