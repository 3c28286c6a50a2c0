/*
 * Shows a serial's seasons in a horizontal RecyclerView and the episodes of the chosen season in a
 * ListView, and leaves what an episode click opens to subclasses through insertFragment. onCreate
 * reads the serial's fields from a Bundle built by either initArgs. onActivityCreated starts the
 * seasons loader; initViews takes the season list, sorts it, picks the current season and starts
 * the series loader through SeriesLoaderCallback. Tapping a season restarts that series loader
 * with the new season id, and each episode list is sorted and shown in a fresh SeriesAdapter.
 * onDestroyView destroys both loaders, drops the adapters, fetcher and comparators, and unbinds
 * the views.
 */
package tv.caldalin.android.zala.mobile.ui.base.serials;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialSeasonDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.SerialSeasonsLoader;
import tv.caldalin.android.base.loaders.async.SeriesBySeasonSaveLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.views.DividerItemDecoration;
import tv.caldalin.android.base.views.SpaceRightItemDecoration;
import tv.caldalin.android.zala.mobile.R;

/**
 * Subclasses pass the IFrame on to the base constructor and implement insertFragment.
 */
public abstract class BaseSerialSeasonsAndSeriesFragment extends BaseListLoaderFragment<List<SerialSeasonDomain>> implements AdapterView.OnItemClickListener{
	private static final String ARGS_SERIAL_ID = "args_serial_id";
	private static final String ARGS_EPISODE_ID = "args_episode_id";
	private static final String ARGS_SERIAL_NAME = "args_serial_name";
	private static final String ARGS_SERIAL_GENRES_IDS = "args_serial_genres_ids";
	private static final String ARGS_SERIAL_LOGO = "args_serial_logo";
	private static final String ARGS_SERIAL_YEAR = "args_serial_year";
	private static final String ARGS_SERIAL_COUNTRY = "args_serial_country";
	private static final String ARGS_SERIAL_DIRECTOR = "args_serial_director";
	private static final String ARGS_SERIAL_ACTORS = "args_serial_actors";
	private static final String ARGS_SERIAL_DESCRIPTION = "args_serial_description";
	private static final String ARGS_SERIAL_KINOPOISK_RATING = "args_serial_kinopoisk_rating";
	private static final String ARGS_SERIAL_IMDB_RATING = "args_serial_imdb_rating";
	private static final String ARGS_SERIAL_RATING = "args_serial_rating";
	private static final String ARGS_SEASON_SELECT = "args_season_select";
	private static final String ARGS_SERIAL_ITEM = "args_serial_item";


	public static String EVENT_PLAY_NEW_CONTENT_RECEIVER = "event_play_new_content_receiver";

	@BindView(R.id.tvSerialName)
	protected TextView tvSerialName;
	@BindView(R.id.tvSeasonsCounter)
	protected TextView tvSeasonsCounter;

	/**
	 * Found with findViewById in onCreateView rather than bound through ButterKnife, so the
	 * unbinder never clears it.
	 */
	protected ListView lvSeriesBySeason;

	private SeasonsAdapter mAdapter;

	/**
	 * Sorts seasons in ascending seasonNumber order; for example, numbers 3, 1, 2 sort to 1, 2, 3.
	 */
	protected Comparator<SerialSeasonDomain> serialSeasonComparator = new Comparator<SerialSeasonDomain>() {
		@Override
		public int compare(SerialSeasonDomain lhs, SerialSeasonDomain rhs) {
			return lhs.seasonNumber - rhs.seasonNumber;
		}
	};

	/**
	 * Sorts episodes by episode number when they are MetaContentDomain. For any other MovieDomain
	 * every pair compares equal, and since Collections.sort is stable the loader's order is kept.
	 */
	protected Comparator<MovieDomain> serialInSeasonComparator = new Comparator<MovieDomain>() {
		@Override
		public int compare(MovieDomain lhs, MovieDomain rhs) {
			if (lhs instanceof MetaContentDomain)
				return ((MetaContentDomain) lhs).metaContent.getEpisodeNumber()
						- ((MetaContentDomain) rhs).metaContent.getEpisodeNumber();
			else
				return 0;
		}
	};
	protected Unbinder unbinder;

	/**
	 * Field initializers run in declaration order, so these hold the comparators created above.
	 * onActivityCreated restores them after clearData has set the fields to null.
	 */
	private final Comparator<SerialSeasonDomain> mDefaultSeasonComparator = serialSeasonComparator;
	private final Comparator<MovieDomain> mDefaultInSeasonComparator = serialInSeasonComparator;

	public BaseSerialSeasonsAndSeriesFragment(IFrame iFrame) {
		super(iFrame);
	}

	protected long mSerialId;
	protected long mEpisodeId;
	/**
	 * Id of the season whose episodes were last requested; SeriesLoaderCallback.onCreateLoader
	 * writes it.
	 */
	protected long mSeasonId;
	protected String mSerialName;
	protected String mSerialGenres;
	protected String mSerialLogo;
	protected String mSerialYear;
	protected String mSerialCountry;
	protected String mSerialDirector;
	protected String mSerialActors;
	protected String mSerialDescription;
	protected float mSerialKinopoiskRating;
	protected float mSerialImdbRating;
	protected float mSerialRating;
	/**
	 * Set in onItemClick just before insertFragment, so subclasses can read the clicked episode's
	 * name there.
	 */
	protected String mEpisodeName;
	/**
	 * Index into the season list after it is sorted by seasonNumber.
	 */
	protected int mSeasonSelect;
	private SerialDomain mSerialItem;

	/**
	 * Built in initScreenParams; SeasonsAdapter uses it to turn season logos into full URLs.
	 */
	protected IconFetcher mSeasonScreenFetcher;

	private SeriesLoaderCallback mSeriesCallback;

	/**
	 * Only id, episode id, name, genres, logo and season selection are written here, so onCreate
	 * reads year, country, director, actors and description as null and the ratings as 0.
	 */
	public static Bundle initArgs(long serialId, long episodeId, String serialName, String serialGenres, String logo, int seasonSelect) {
		Bundle b = new Bundle();

		b.putLong(ARGS_SERIAL_ID, serialId);
		b.putLong(ARGS_EPISODE_ID, episodeId);
		b.putString(ARGS_SERIAL_NAME, serialName);
		b.putString(ARGS_SERIAL_GENRES_IDS, serialGenres);
		b.putString(ARGS_SERIAL_LOGO, logo);
		b.putInt(ARGS_SEASON_SELECT, seasonSelect);

		return b;
	}

	/**
	 * With this form onCreate fills the serial id, name and descriptive fields from the item;
	 * episode id and season selection keep their defaults of 0.
	 */
	public static Bundle initArgs(SerialDomain serialItem) {
		Bundle b = new Bundle();
		b.putParcelable(ARGS_SERIAL_ITEM, serialItem);
		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null, so the fragment has to be created with a Bundle from
		// one of the initArgs forms.
		if (getArguments().containsKey(ARGS_SERIAL_ITEM)) {
			mSerialItem = getArguments().getParcelable(ARGS_SERIAL_ITEM);
			mSerialId = mSerialItem.serial.getId();
			mSerialName = mSerialItem.serial.getName();
			mSerialGenres = mSerialItem.getGenresIds();
			mSerialLogo = mSerialItem.serial.getLogo();
			mSerialYear = mSerialItem.getYear();
			mSerialCountry = mSerialItem.getCountry();
			mSerialDirector = mSerialItem.serial.getDirector();
			mSerialActors = mSerialItem.serial.getActors();
			mSerialDescription = mSerialItem.serial.getDescription();
			mSerialKinopoiskRating = mSerialItem.serial.getKinopoiskRating();
			mSerialImdbRating = mSerialItem.serial.getImdbRating();
			mSerialRating = mSerialItem.serial.getRating();
		} else {
			mSerialId = getArguments().getLong(ARGS_SERIAL_ID);
			mEpisodeId = getArguments().getLong(ARGS_EPISODE_ID);
			mSerialName = getArguments().getString(ARGS_SERIAL_NAME);
			mSerialGenres = getArguments().getString(ARGS_SERIAL_GENRES_IDS);
			mSerialLogo = getArguments().getString(ARGS_SERIAL_LOGO);
			mSerialYear = getArguments().getString(ARGS_SERIAL_YEAR);
			mSerialCountry = getArguments().getString(ARGS_SERIAL_COUNTRY);
			mSerialDirector = getArguments().getString(ARGS_SERIAL_DIRECTOR);
			mSerialActors = getArguments().getString(ARGS_SERIAL_ACTORS);
			mSerialDescription = getArguments().getString(ARGS_SERIAL_DESCRIPTION);
			mSerialKinopoiskRating = getArguments().getFloat(ARGS_SERIAL_KINOPOISK_RATING);
			mSerialImdbRating = getArguments().getFloat(ARGS_SERIAL_IMDB_RATING);
			mSerialRating = getArguments().getFloat(ARGS_SERIAL_RATING);
			mSeasonSelect = getArguments().getInt(ARGS_SEASON_SELECT);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout from mResIdLayout must contain lvSeriesBySeason, tvSerialName and
		// tvSeasonsCounter; the ButterKnife binding fails if either TextView is missing.
		View result = inflater.inflate(mResIdLayout, container, false);

		lvSeriesBySeason = (ListView) result.findViewById(R.id.lvSeriesBySeason);

		// Kept so that clearData can release the bindings.
		unbinder = ButterKnife.bind(this, result);

		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created before the seasons loader starts, because initViews starts the series loader
		// through mSeriesCallback.
		mSeriesCallback = new SeriesLoaderCallback();
		// clearData nulls both comparators, so a view recreated after onDestroyView needs them
		// restored here.
		if (serialSeasonComparator == null)
			serialSeasonComparator = mDefaultSeasonComparator;
		if (serialInSeasonComparator == null)
			serialInSeasonComparator = mDefaultInSeasonComparator;
		// Must run before seasons are bound, because SeasonsAdapter.onBindViewHolder calls
		// mSeasonScreenFetcher.
		initScreenParams();

		restartLoaderSeasons();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearData();
	}

	/**
	 * Reverses onActivityCreated: destroying both loaders stops their callbacks from reaching
	 * views that no longer exist. The fields nulled here are rebuilt or restored on the next
	 * onActivityCreated.
	 */
	private void clearData() {
		mContext.getSupportLoaderManager().destroyLoader(mSeriesLoaderId);
		mContext.getSupportLoaderManager().destroyLoader(mSeasonLoaderId);

		mSeriesCallback = null;
		mAdapter = null;
		mSeasonScreenFetcher = null;
		serialInSeasonComparator = null;
		serialSeasonComparator = null;

		hideLoadingBlock();

		// unbind may run only once per bind; a second call throws IllegalStateException.
		unbinder.unbind();
	}

	@Override
	public Loader<List<SerialSeasonDomain>> onCreateLoader(int id, Bundle args) {
		// Builds the seasons loader whatever the id and args; the serial id is narrowed from long
		// to int.
		return new SerialSeasonsLoader(mContext, (int) mSerialId);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews(int loaderID, List<SerialSeasonDomain> data) {
		if (isAdded()) {
			// A null or empty result, or a missing comparator, skips all binding, but the loading
			// block is still hidden below.
			if (data != null && !data.isEmpty() && null != serialSeasonComparator) {
				Collections.sort(data, serialSeasonComparator);

				tvSerialName.setText(mSerialName);
				tvSeasonsCounter.setText(String.format(getString(R.string.season_counter), data.size()));

				// Picks by position in the sorted list. For example, seasons numbered 1 to 3 with
				// mSeasonSelect 2 make the third season current.
				SerialSeasonDomain curSeason = data.get((mSeasonSelect == 0) ? 0 : mSeasonSelect);
				// Episodes of the current season load at once, and the serial's genre ids go with
				// the request.
				restartLoaderSeries(curSeason.bundle.getId(), mSerialGenres);

				getLayoutManager().setOrientation(RecyclerView.HORIZONTAL);
				// mAdapter is kept because SeasonViewHolder.onClick calls setCurSeason on it.
				getRecyclerView().setAdapter(mAdapter = new SeasonsAdapter(mContext, data, curSeason));
				getRecyclerView().addItemDecoration(new DividerItemDecoration(mContext, 0));
				getRecyclerView().addItemDecoration(new SpaceRightItemDecoration(12));

			}
		}
		// Runs whether or not anything was bound, so the loading indicator is hidden after every
		// seasons result.
		hideLoadingBlock();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getActivity() != null && isAdded()) {
			MovieDomain md = (MovieDomain) parent.getItemAtPosition(position);
			if (CheckCatalogUtil.isUCCatalog()) {
				// Only the UC catalog reacts to clicks. It reads the clicked episode's name,
				// assuming the item is a MetaContentDomain.
				mEpisodeName = ((MetaContentDomain)lvSeriesBySeason.getAdapter().getItem(position)).metaContent.getEpisodeName();
				insertFragment(md);

			}
		}
	}

	/**
	 * Called only in the UC catalog, with mEpisodeName already set to the clicked episode's name.
	 */
	public abstract void insertFragment(MovieDomain md);

	protected void restartLoaderSeasons() {
		// Passes this fragment as the callbacks, so onCreateLoader above builds a
		// SerialSeasonsLoader; restartLoader drops any earlier result under the same id.
		mContext.getSupportLoaderManager().restartLoader(mSeasonLoaderId, null, this);
	}

	protected void restartLoaderSeries(Long serialSeasonId, String ids_genres) {
		// Episode lists have their own callback object because their result type differs from the
		// seasons loader's. Restarting with the same id replaces the previous season's request.
		mContext.getSupportLoaderManager().restartLoader(mSeriesLoaderId, mSeriesCallback.buildArgs(serialSeasonId, ids_genres), mSeriesCallback);
	}

	/**
	 * Season logos are cropped to the movie image dimensions.
	 */
	protected void initScreenParams() {
		Resources res = getResources();
		int defaultWidth = res.getDimensionPixelSize(R.dimen.content_image_size_movie_width);
		int defaultHeight = res.getDimensionPixelSize(R.dimen.content_image_size_movie_height);
		mSeasonScreenFetcher = IconFetcher.buildItemCrop(mContext, defaultWidth, defaultHeight);
	}

	protected void onResultSeriesLoader(List<MovieDomain> data) {
		if (isAdded()) {
			// Sorted by episode number before display; SeriesAdapter numbers rows by position, so
			// this order sets the numbers shown.
			Collections.sort(data, serialInSeasonComparator);

			lvSeriesBySeason.setAdapter(new SeriesAdapter(mContext, data));
			lvSeriesBySeason.setOnItemClickListener(this);
		}
		hideLoadingBlock();
	}

	/**
	 * Highlights the item whose bundle id equals mCurSeason's, so the match is by id rather than
	 * by object.
	 */
	private class SeasonsAdapter extends BaseRecyclerArrayAdapter<SerialSeasonDomain, SeasonViewHolder> {
		private final RequestManager mRequestManager;
		private SerialSeasonDomain mCurSeason;

		public SeasonsAdapter(Context context, List<SerialSeasonDomain> data, SerialSeasonDomain curSeason) {
			super(context, R.layout.list_item_season, data);

			mCurSeason = curSeason;
			mRequestManager = Glide.with(context);
		}

		@Override
		public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new SeasonViewHolder(mInflater.inflate(R.layout.list_item_season, parent, false));
		}

		@Override
		public void onBindViewHolder(SeasonViewHolder viewHolder, int position) {
			final SerialSeasonDomain ssD = getItem(position);
			viewHolder.ssD = ssD;

			viewHolder.tvSeasonName.setText(ssD.bundle.getName());
			// A failed load shows the channel placeholder, and DiskCacheStrategy.ALL caches both
			// the source image and the transformed one.
			String logoURL = mSeasonScreenFetcher.fullUrl(ssD.bundle.getLogo());
			mRequestManager.load(logoURL)
					.error(R.drawable.ic_placeholder_chanel)
					.fitCenter()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(viewHolder.ivSeasonScreen);
			viewHolder.ivSeasonScreen.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_placeholder_program));

			// The selected item gets content description "1" and the selected background. Other
			// items are reset explicitly because holders are recycled and may carry an earlier
			// selection.
			if (mCurSeason.bundle.getId().equals(viewHolder.ssD.bundle.getId())) {
				viewHolder.itemView.setContentDescription("1");
				viewHolder.layoutSelected.setBackgroundResource(R.color.bg_list_item_selected);
			} else {
				viewHolder.itemView.setContentDescription("");
				viewHolder.layoutSelected.setBackgroundResource(android.R.color.transparent);
			}
		}

		/**
		 * notifyDataSetChanged rebinds every item, which moves the highlight from the old season
		 * to the new one.
		 */
		public void setCurSeason(SerialSeasonDomain mCurSeason) {
			this.mCurSeason = mCurSeason;
			notifyDataSetChanged();
		}
	}

	/**
	 * The whole item view is both the click target and the background that marks selection. ssD is
	 * reassigned on every bind, so a click always acts on the season currently shown.
	 */
	private class SeasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final View layoutSelected;
		final ImageView ivSeasonScreen;
		final TextView tvSeasonName;
		private SerialSeasonDomain ssD;

		public SeasonViewHolder(View itemView) {
			super(itemView);
			ivSeasonScreen = (ImageView) itemView.findViewById(R.id.tvSeasonScreen);
			tvSeasonName = (TextView) itemView.findViewById(R.id.tvSeasonName);
			layoutSelected = itemView;

			layoutSelected.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The highlight moves first, then that season's episodes load into the ListView.
			mAdapter.setCurSeason(ssD);
			restartLoaderSeries(ssD.bundle.getId(), mSerialGenres);
		}
	}

	protected class SeriesLoaderCallback implements LoaderManager.LoaderCallbacks<List<MovieDomain>> {
		private static final String ARG_ID_SEASON = "id_season";
		private static final String ARG_IDS_GENRES = "ids_genres";


		private Bundle buildArgs(Long seasonId, String ids_genres) {
			Bundle b = new Bundle();
			b.putLong(ARG_ID_SEASON, seasonId);
			b.putString(ARG_IDS_GENRES, ids_genres);
			return b;
		}

		@Override
		public Loader<List<MovieDomain>> onCreateLoader(int id, Bundle args) {
			// Without a season id no loader is created. With one, the loading block is shown and
			// mSeasonId is recorded before the SeriesBySeasonSaveLoader is built.
			if (args.containsKey(ARG_ID_SEASON)) {
				showLoadingBlock();
				mSeasonId = args.getLong(ARG_ID_SEASON);
				return new SeriesBySeasonSaveLoader(mContext, mSeasonId, args.getString(ARG_IDS_GENRES));
			} else {
				return null;
			}
		}

		@Override
		public void onLoadFinished(Loader<List<MovieDomain>> loader, List<MovieDomain> data) {
			// Every episode result goes to onResultSeriesLoader, which subclasses may override.
			onResultSeriesLoader(data);
		}

		@Override
		public void onLoaderReset(Loader<List<MovieDomain>> loader) {
			loader.reset();
		}
	}

	protected class SeriesAdapter extends BaseArrayAdapter<MovieDomain> {

		public SeriesAdapter(Context context, List<MovieDomain> data) {
			super(context, R.layout.list_item_series, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SeriesAdapter.ViewHolder holder;

			// A new row inflates its views once and stores them in a tag; a recycled row reuses
			// them from that tag.
			if (convertView == null) {
				holder = new SeriesAdapter.ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_series, parent, false);
				holder.tvSeriesNumber = (TextView) convertView.findViewById(R.id.tvSeriesNumber);
				holder.tvSeriesName = (TextView) convertView.findViewById(R.id.tvSeriesName);
				convertView.setTag(holder);
			} else
				holder = (SeriesAdapter.ViewHolder) convertView.getTag();

			// In the UC catalog the name comes from the episode metadata, so items must be
			// MetaContentDomain there; otherwise the movie's name is used.
			String seriesName = (CheckCatalogUtil.isUCCatalog()) ?
					((MetaContentDomain) getItem(position)).metaContent.getEpisodeName() :
					((MovieDomain) getItem(position)).movie.getName();

			holder.tvSeriesName.setText(seriesName);
			// Shows the position plus one, so after sorting the first row reads "1" whatever its
			// stored episode number.
			holder.tvSeriesNumber.setText(String.valueOf(position + 1));
			return convertView;
		}

		private class ViewHolder {
			public TextView tvSeriesNumber;
			public TextView tvSeriesName;
			public ImageView ivSeriesViewed;
		}
	}

	/**
	 * Each instance draws its own loader ids from RANDOM at construction, because both loaders are
	 * registered on the activity's shared LoaderManager.
	 */
	protected int mSeriesLoaderId = RANDOM.nextInt();
	protected int mSeasonLoaderId = RANDOM.nextInt();
}
