/*
 * Runs a content search screen: a text field taken from the host toolbar starts program-guide
 * (EPG) and movie search loaders once the query is longer than two characters, and their results
 * fill three tabs, two program lists and one movie grid. Views are bound in onCreateView before
 * onActivityCreated uses them, and the toolbar field and its watcher are reattached on every
 * onResume and data update. Each loader result arrives in initViews(int, List), which rebuilds
 * that tab's adapter and redraws the remembered tab through onClickTabFilter(null). Tapping a
 * result checks access for the channel or movie and then shows a message, asks for a PIN, or
 * passes a fragment built by the subclass to insertFragment.
 */
package tv.caldalin.android.zala.mobile.ui.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.ISearchItem;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.enums.EAppVariant;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.SearchLoader;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.loaders.async.tasks.UpdateProfileAccessLevelIdTask;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.base.ui.base.utils.toolbar.EToolbarElement;
import tv.caldalin.android.base.ui.dialogs.APinListener;
import tv.caldalin.android.base.utils.AccessToContentUtils;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.ToastUtils;
import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;

/**
 * Abstract base for the search screen: subclasses choose the toolbar element and supply the
 * fragments opened for movies and for channels with access on or off, plus the place those
 * fragments are inserted.
 */
public abstract class BaseSearchFragment extends BaseListLoaderFragment<List<? extends ISearchItem>>
{
    /**
     * Both loaders live on the activity's support loader manager, so these ids must differ from
     * any other loader id used on that activity; initViews also tells the two results apart by
     * them.
     */
    private static final int ID_LOADER_EPGS   = 3052;
    private static final int ID_LOADER_MOVIES = 79432;

    /**
     * Request code for the speech recognizer; onActivityResult only reads results that carry it.
     */
    private static final int REQUEST_CODE       = 1234;
    /**
     * Indexes into the two-element list from getDataForFirstAndSecondTabBtn: 0 holds programs that
     * have already started, 1 holds programs that have not.
     */
    private static final int TAB_BTN_FIRST      = 0;
    private static final int TAB_BTN_SECOND     = 1;

    /**
     * Row layout for both EPG adapters; this class never assigns it, so a subclass sets it before
     * EPG results arrive.
     */
    protected int mResIdLayoutItemEpg;

    @BindView(R.id.tvSearchResultTvFirst)
    TextView   tvSearchResultTvFirst;
    @BindView(R.id.tvSearchResultTvSecond)
    TextView   tvSearchResultTvSecond;
    @BindView(R.id.tvSearchResultMovies)
    TextView   tvSearchResultMovies;
    @BindView(R.id.gvMovies)
    GridView   gvMovies;
    @BindView(R.id.btnSearchTvFirst)
    View       btnSearchTvFirst;
    @BindView(R.id.btnSearchTvSecond)
    View       btnSearchTvSecond;
    @BindView(R.id.btnSearchMovies)
    View       btnSearchMovies;
    /**
     * Hidden on every edit of the search field and shown again when EPG results arrive, so tab
     * counts never refer to an older query.
     */
    @BindView(R.id.tabSearchBlock)
    View       mTabSearchBlock;

    /**
     * Not bound by ButterKnife: it is fetched from the host toolbar in initToolbar, so it is null
     * until the first onResume.
     */
    protected CustomEditText etSearch;

    /**
     * Created in onCreateView and released in onDestroyView after the superclass call.
     */
    private Unbinder           unbinder;
    /**
     * Tab to redraw when onClickTabFilter is called with null after a loader result; starts on the
     * first EPG tab.
     */
    private int mIdTabSelected = R.id.btnSearchTvFirst;

    /**
     * Built once in initScreenParams and used by the adapters' getView, one cropping to
     * channel-logo size and one to movie-image size.
     */
    private IconFetcher mChannelIconFetcher;
    private IconFetcher mMovieScreenFetcher;

    /**
     * Replaced on every loader result and null until the first one; onClickTabFilter treats a null
     * adapter like an empty one.
     */
    private EpgArrayAdapter   mTvFirsArrayAdapter;
    private EpgArrayAdapter   mTvSecondArrayAdapter;
    private MoviesArrayAdapter mMoviesArrayAdapter;

    /**
     * Passes the frame descriptor straight to the list-loader base class.
     */
    public BaseSearchFragment(IFrame iFrame)
    {
        super(iFrame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the inherited menu field points at the search menu, whose
        // voice item is handled in initToolbarItemClickListener.
        mResIdMenu = R.menu.menu_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Binding here, on the inflated root, fills the @BindView fields before onActivityCreated
        // touches the buttons.
        View view = inflater.inflate(mResIdLayout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The fetchers must exist before any row is drawn; initViews then shows the "type at least
        // three symbols" prompt.
        initScreenParams();
        initViews();

        // The movie tab shows only when the stored flag says the server has movies and the build
        // variant is none of the four listed; the same flag gates the movie loader in
        // startLoaders.
        if (PreferenceUtils.getBoolean("key_server_have_movie", false))
        {
            btnSearchMovies.setVisibility(BaseBuildConfigConstants.APP_VARIANT == EAppVariant.MOYO ||
                    BaseBuildConfigConstants.APP_VARIANT == EAppVariant.RNET ||
                    BaseBuildConfigConstants.APP_VARIANT == EAppVariant.TRANCOM ||
                    BaseBuildConfigConstants.APP_VARIANT == EAppVariant.ZEBRA ? View.GONE : View.VISIBLE);
        }
        else
        {
            btnSearchMovies.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The toolbar is shared with the host, so the voice-item listener is installed again each
        // time the menu is created.
        initToolbarItemClickListener();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reattaches the toolbar field and a watcher that points at this fragment whenever it
        // becomes visible again.
        initToolbar();
    }

    @Override
    public void onDestroyView()
    {
        // The field belongs to the host toolbar and outlives this view, so it is cleared and its
        // watcher detached before the bound views go away.
        etSearch.setText("");
        etSearch.removeTextChangedListener();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Voice input only counts when it carries this screen's request code and the recognizer
        // reported success; the superclass still sees every result.
        if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode)
        {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (!matches.isEmpty())
            {
                // The first match is the recognizer's best guess; it fills the field and starts
                // both searches directly.
                String textMath = matches.get(0);

                etSearch.setText(textMath);
                etSearch.requestFocus();
                startLoaders(textMath);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty, so loader errors produce no extra handling on this screen.
     */
    @Override
    protected void checkLoaderException(Loader<List<? extends ISearchItem>> loader)
    {
    }

    /**
     * Maps each loader id to a SearchLoader of the matching type; an unknown id yields null.
     */
    @Override
    public Loader<List<? extends ISearchItem>> onCreateLoader(int id, Bundle args)
    {
        Loader<List<? extends ISearchItem>> loader;

        // second argument selects the search type: 0 - epg, 1 - movies
        switch (id)
        {
            case ID_LOADER_EPGS:
                loader = new SearchLoader(getContext(), 0, args);
                break;
            case ID_LOADER_MOVIES:
                loader = new SearchLoader(getContext(), 1, args);
                break;
            default:
                loader = null;
                break;
        }

        return loader;
    }

    @Override
    protected void initViews(int id, List<? extends ISearchItem> searchItems)
    {
        // Results can arrive after the fragment has detached; without this check getContext and
        // getString would fail.
        if (isAdded())
        {
            switch (id)
            {
                case ID_LOADER_EPGS:
                    // The EPG loader yields EPGDomain items, which are split by start time into
                    // the two program tabs.
                    List<List<EPGDomain>> epgs = getDataForFirstAndSecondTabBtn((List<EPGDomain>) searchItems);

                    updateResultMessage(epgs.get(TAB_BTN_FIRST), tvSearchResultTvFirst);
                    updateResultMessage(epgs.get(TAB_BTN_SECOND), tvSearchResultTvSecond);

                    // The watcher hid the tab block on the last edit; it reappears only once EPG
                    // counts are known.
                    mTabSearchBlock.setVisibility(View.VISIBLE);
                    mTvFirsArrayAdapter = new EpgArrayAdapter(getContext(), mResIdLayoutItemEpg, epgs.get(TAB_BTN_FIRST));
                    mTvSecondArrayAdapter = new EpgArrayAdapter(getContext(), mResIdLayoutItemEpg, epgs.get(TAB_BTN_SECOND));

                    // Passing null redraws whichever tab is remembered, so new EPG results appear
                    // even if the user switched tabs while loading.
                    onClickTabFilter(null);
                    break;
                // Unlike the EPG branch, this refreshes the visible tab only when the movie tab is
                // the one selected.
                case ID_LOADER_MOVIES:
                    // A null result shows the "no results" text, because updateResultMessage
                    // checks for null before counting.
                    updateResultMessage(searchItems, tvSearchResultMovies);

                    // A null result still gets an empty adapter, so the movie tab shows the
                    // not-found message instead of an older query's movies.
                    if (searchItems != null)
                    {
                        mMoviesArrayAdapter = new MoviesArrayAdapter(getContext(), (List<MetaContentDomain>) searchItems);
                    }
                    else
                    {
                        mMoviesArrayAdapter = new MoviesArrayAdapter(getContext(), new ArrayList<MetaContentDomain>());
                    }

                    if (mIdTabSelected == R.id.btnSearchMovies)
                    {
                        onClickTabFilter(null);
                    }
            }
        }
    }

    @Override
    public void onFragmentUpdateData()
    {
        // A data refresh may replace toolbar elements, so the search field and watcher are fetched
        // again.
        super.onFragmentUpdateData();
        initToolbar();
    }

    /**
     * Handles both real tab taps and redraws: a non-null view records its id as the selected tab,
     * null reuses the stored one. Example: tapping the second EPG tab stores its id, and a later
     * EPG result calling with null opens that same tab again.
     */
    @OnClick({R.id.btnSearchTvFirst, R.id.btnSearchTvSecond, R.id.btnSearchMovies})
    public void onClickTabFilter(View view)
    {
        ISearchAdapter iSearchAdapter = null;
        // The assignment inside the condition is what remembers the tapped tab for later null
        // calls.
        int btnId = view != null ? mIdTabSelected = view.getId() : mIdTabSelected;

        switch (btnId)
        {
            case R.id.btnSearchTvFirst:
                // Exactly one button is marked selected on each branch.
                updateTabPanel(true, false, false);

                if(mTvFirsArrayAdapter != null && !mTvFirsArrayAdapter.isEmpty())
                {
                    iSearchAdapter = mTvFirsArrayAdapter;
                }
                break;
            case R.id.btnSearchTvSecond:
                updateTabPanel(false, true, false);

                if(mTvSecondArrayAdapter != null && !mTvSecondArrayAdapter.isEmpty())
                {
                    iSearchAdapter = mTvSecondArrayAdapter;
                }
                break;
            case R.id.btnSearchMovies:
                updateTabPanel(false, false, true);

                if(mMoviesArrayAdapter != null && !mMoviesArrayAdapter.isEmpty())
                {
                    iSearchAdapter = mMoviesArrayAdapter;
                }
                break;
        }

        // Only a non-empty adapter is attached; an adapter that is null or empty shows the
        // not-found message.
        if (iSearchAdapter != null)
        {
            initBlockEpgAndMovies(btnId, iSearchAdapter);
            hideLoadingBlock();
        }
        else
        {
            showMessageBlock(getString(R.string.message_search_not_found));
        }
    }

    /**
     * EPG tabs use the inherited list view and the movie tab uses the grid; the other view is
     * hidden so only one list is visible at a time.
     */
    private void initBlockEpgAndMovies(int btnId, ISearchAdapter iSearchAdapter)
    {
        switch (btnId)
        {
            case R.id.btnSearchTvFirst:
            case R.id.btnSearchTvSecond:
                // The click listener comes from the adapter, so EPG rows open channels and grid
                // cells open movies.
                setOnItemClickListener(iSearchAdapter.getOnItemClickListener());
                setListAdapter(iSearchAdapter);
                gvMovies.setVisibility(View.GONE);
                getListView().setVisibility(View.VISIBLE);
                break;
            case R.id.btnSearchMovies:
                gvMovies.setOnItemClickListener(iSearchAdapter.getOnItemClickListener());
                gvMovies.setAdapter(iSearchAdapter);
                gvMovies.setVisibility(View.VISIBLE);
                getListView().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the voice item starts anything, but the listener returns true for every item, so it
     * consumes all toolbar menu clicks.
     */
    private void initToolbarItemClickListener()
    {
        mContext.setToolbarOnMenuItemClickListener(getToolbar(), new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                if (R.id.menuItemSearchVoice == item.getItemId())
                {
                    startVoiceRecognitionActivity();
                }
                return true;
            }
        });
    }

    /**
     * Fetches the search field from the host toolbar and removes its current watcher before
     * installing one bound to this fragment.
     */
    protected void initToolbar()
    {
        etSearch = (CustomEditText) mContext.getViewElement(EToolbarElement.SEARCH_EDIT_TEXT);
        etSearch.removeTextChangedListener();
        etSearch.setTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Hiding the tabs on every edit keeps stale counts off screen until the next EPG
                // result.
                mTabSearchBlock.setVisibility(View.GONE);

                // More than two characters starts a search: "ne" shows the prompt and clears the
                // list, "new" starts both loaders and shows the loading block.
                if (s.length() > 2)
                {
                    startLoaders(s.toString());
                    showLoadingBlock();
                }
                else
                {
                    showMessageBlock(getString(R.string.message_search_3_symbol));
                    setListAdapter(null);
                }
            }
        });
    }

    /**
     * Builds loader args from the query and restarts each loader with them; restarting under the
     * same id drops the previous query's loader, so the results shown belong to the newest query.
     */
    private void startLoaders(String query)
    {
        Bundle args = BaseAsyncTaskLoader.getBaseArgs(query);

        // Without a host, fragment manager or args nothing is loaded; a NullPointerException while
        // restarting is logged and the query is dropped.
        if (mContext != null && mContext.getSupportFragmentManager() != null && args != null)
        {
            try
            {
                mContext.getSupportLoaderManager().restartLoader(ID_LOADER_EPGS, args, this);

                // Without the movie flag the movie loader never runs, so the movie adapter stays
                // null and that tab shows not-found.
                if (PreferenceUtils.getBoolean("key_server_have_movie", false))
                {
                    mContext.getSupportLoaderManager().restartLoader(ID_LOADER_MOVIES, args, this);
                }
            }
            catch (NullPointerException ex)
            {
                Log.e("BaseSearchFragment", "startLoaders: ", ex);
            }
        }
    }

    /**
     * Initial state before any query: only the prompt to enter at least three symbols.
     */
    private void initViews()
    {
        showMessageBlock(getString(R.string.message_search_3_symbol));
    }

    /**
     * Asks the system speech recognizer for free-form input with a spoken prompt; the answer
     * returns through onActivityResult under REQUEST_CODE.
     */
    private void startVoiceRecognitionActivity()
    {
        try
        {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.message_search_voice_speak));
            startActivityForResult(intent, REQUEST_CODE);
        }
        catch (ActivityNotFoundException a)
        {
            // When no recognizer can handle the intent, the user sees an error toast and an
            // ACTION_VIEW intent opens a store page for a voice search app.
            a.printStackTrace();
            ToastUtils.show(getContext(), R.string.message_error_voice);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.voicesearch")));
        }
    }

    /**
     * Sets the selected state of the three tab buttons; every caller passes exactly one true.
     */
    private void updateTabPanel(boolean selectedBtnFirst, boolean selectedBtnSecond, boolean selectedBtnMovies)
    {
        updateTabView(btnSearchTvFirst, selectedBtnFirst);
        updateTabView(btnSearchTvSecond, selectedBtnSecond);
        updateTabView(btnSearchMovies, selectedBtnMovies);
    }

    private void updateTabView(View view, boolean status)
    {
        view.setSelected(status);
    }

    /**
     * Builds a tab's count line: a list of 5 items formats 5 into the search_result string, while
     * a null or empty list shows search_result_no.
     */
    private void updateResultMessage(List<? extends ISearchItem> list, TextView tvSearchResult)
    {
        String msgResult = (list != null && !list.isEmpty())
                ? String.format(getString(R.string.search_result), list.size())
                : getString(R.string.search_result_no);
        tvSearchResult.setText(msgResult);
    }

    /**
     * Reads pixel sizes from dimension resources and builds the two cropping fetchers used by the
     * adapters.
     */
    private void initScreenParams()
    {
        Resources res = getResources();
        int maxChannelIconWidth = res.getDimensionPixelSize(R.dimen.search_channel_logo_width);
        int maxChannelIconHeight = res.getDimensionPixelSize(R.dimen.search_channel_logo_width);
        int screenWidthMovie = res.getDimensionPixelSize(R.dimen.content_image_size_movie_width);
        int screenHightMovie = res.getDimensionPixelSize(R.dimen.content_image_size_movie_height);

        mChannelIconFetcher = IconFetcher.buildItemCrop(mContext, maxChannelIconWidth, maxChannelIconHeight);
        mMovieScreenFetcher = IconFetcher.buildItemCrop(mContext, screenWidthMovie, screenHightMovie);
    }

    /**
     * Always returns two lists, index 0 for started programs and index 1 for programs not yet
     * started, keeping the loader's order; null input gives two empty lists.
     */
    private List<List<EPGDomain>> getDataForFirstAndSecondTabBtn(List<EPGDomain> searchItems)
    {
        List<EPGDomain> listFirstTab = new ArrayList<>();
        List<EPGDomain> listSecondTab = new ArrayList<>();
        long currentTime = DateInApp.getInst().getNewDateLong();

        if (searchItems != null)
        {
            for (EPGDomain item : searchItems)
            {
                // Strict comparison: with the current time 10:00, a program starting 09:30 goes to
                // the first tab and one starting exactly at 10:00 goes to the second.
                if (currentTime > item.epg.getStartDate().getTime())
                {
                    listFirstTab.add(item);
                }
                else
                {
                    listSecondTab.add(item);
                }
            }
        }

        List<List<EPGDomain>> epgs = new ArrayList<>();

        epgs.add(listFirstTab);
        epgs.add(listSecondTab);

        return epgs;
    }

    /**
     * Lets onClickTabFilter treat EPG and movie adapters the same way by pairing each adapter with
     * its own click listener.
     */
    private interface ISearchAdapter extends ListAdapter
    {
        AdapterView.OnItemClickListener getOnItemClickListener();
    }

    /**
     * Adapter for program rows; the row layout is chosen by the caller and inflated through the
     * inflater inherited from BaseArrayAdapter.
     */
    private class EpgArrayAdapter extends BaseArrayAdapter<EPGDomain> implements ISearchAdapter
    {
        private int idResLayout;

        public EpgArrayAdapter(Context context, int idResLayout, List<EPGDomain> items)
        {
            super(context, idResLayout, items);
            this.idResLayout = idResLayout;
        }

        /**
         * Returns a new EPG click listener on each call.
         */
        public AdapterView.OnItemClickListener getOnItemClickListener()
        {
            return getOnItemClickListenerEpg();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            View view;

            // A new row is inflated and its child views cached in a holder; a recycled row reuses
            // the holder stored in its tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                view = mInflater.inflate(idResLayout, parent, false);

                holder.epgChannelImage = (ImageProgressLayout) view.findViewById(R.id.ivChannelLogo);
                holder.epgDay = (TextView) view.findViewById(R.id.epgDay);
                holder.epgTime = (TextView) view.findViewById(R.id.epgTime);
                holder.epgName = (TextView) view.findViewById(R.id.tvEpgName);
                holder.epgDuration = (TextView) view.findViewById(R.id.epgDuration);

                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            EPGDomain epgDomain = getItem(position);
            // Resets to the stub first so a recycled row never shows the previous channel's logo
            // while the new one loads.
            holder.epgChannelImage.setStub();

            mChannelIconFetcher.loadNameImage(epgDomain.getChannelLogo(), holder.epgChannelImage);

            holder.epgDay.setText(epgDomain.getDateStr());
            holder.epgTime.setText(epgDomain.getTimeStr());
            holder.epgName.setText(epgDomain.epg.getName());
            holder.epgDuration.setText(epgDomain.getDuration());

            // Alternating backgrounds: rows 0 and 2 stay transparent, while row 1 gets the tinted
            // list color.
            if (position % 2 == 0)
            {
                view.setBackgroundResource(R.color.transparent);
            }
            else
            {
                view.setBackgroundResource(R.color.bg_list_item_normal_0);
            }

            return view;
        }

        public class ViewHolder
        {
            public ImageProgressLayout epgChannelImage;
            public TextView            epgDay;
            public TextView            epgTime;
            public TextView            epgName;
            public TextView            epgDuration;
        }
    }

    /**
     * Adapter for movie grid cells, always using the fixed search movie item layout.
     */
    private class MoviesArrayAdapter extends BaseArrayAdapter<MetaContentDomain> implements ISearchAdapter
    {
        public MoviesArrayAdapter(Context context, List<MetaContentDomain> items)
        {
            super(context, R.layout.list_item_search_movie, items);
        }

        /**
         * Returns a new movie click listener on each call.
         */
        public AdapterView.OnItemClickListener getOnItemClickListener()
        {
            return getOnItemClickListenerMovie();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            View view;

            // Same holder reuse as the EPG adapter: inflate and cache on first use, read the tag
            // when recycled.
            if (convertView == null)
            {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_search_movie, parent, false);

                holder.movieName = (TextView) view.findViewById(R.id.tvMovieName);
                holder.movieScreen = (ImageProgressLayout) view.findViewById(R.id.tvMovieScreen);

                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            MetaContentDomain metaContentDomain = getItem(position);
            // The stub stays when there is no content or no images; without content the name is
            // also cleared so a recycled cell shows no old title.
            holder.movieScreen.setStub();

            if (metaContentDomain.metaContent != null)
            {
                holder.movieName.setText(metaContentDomain.metaContent.getName());

                if (metaContentDomain.metaContent.getImages() != null)
                {
                    mMovieScreenFetcher.loadNameImage(metaContentDomain.metaContent.getImages().getLogo(), holder.movieScreen);
                }
            }
            else
            {
                holder.movieName.setText(null);
            }
            return view;
        }

        public class ViewHolder
        {
            public TextView           movieName;
            public ImageProgressLayout movieScreen;
        }
    }

    /**
     * abstract methods
     */
    public abstract EToolbarElement getToolbar();

    /**
     * Receives the fragment built for a tapped channel or movie and is responsible for showing it.
     */
    public abstract void insertFragment(BaseFragment fragment);

    /**
     * Builds the fragment opened for a movie that may be played.
     */
    protected abstract BaseFragment getMovieFragment(MetaContentDomain metaContentDomain);

    /**
     * Builds the channel fragment used when access is granted, including after a correct PIN.
     */
    protected abstract BaseFragment getAccessEnableFragment(ChannelDomain channelDomain, int wndPosition, EPGDomain epgDomain);

    /**
     * Builds the channel fragment used in the one case where the channel's service is not
     * available but the player still opens.
     */
    protected abstract BaseFragment getAccessDisableFragment(ChannelDomain channelDomain, int wndPosition, EPGDomain epgDomain);

    /**
     * base methods
     */
    public AdapterView.OnItemClickListener getOnItemClickListenerEpg()
    {
        // The returned listener loads the tapped program's channel, works out its access state and
        // reacts to it; when the channel cannot be loaded, the tap does nothing.
        return new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                final EPGDomain epgDomain = (EPGDomain) parent.getItemAtPosition(position);
                // The channel is looked up by the program's channel id through the content
                // resolver.
                final ChannelDomain channelDomain = ChannelDomain.load(getContext().getContentResolver(), epgDomain.epg.getChannelId());

                if (channelDomain != null && epgDomain.epg != null)
                {
                    AccessToContentUtils.AccessToContentUtilsStateForChannel accessToContentForChannel =
                            AccessToContentUtils.getAccessToContentForChannel(getContext(), channelDomain);

                    // A null access state leads to a full app reload through the splash screen
                    // instead of any message.
                    if (AccessToContentUtils.isNullAccessType(accessToContentForChannel))
                    {
                        SplashActivity.restartAppReload(mContext);
                        return;
                    }

                    // Each state either shows a message, opens the channel at window position 0,
                    // or asks for a PIN first; only the unavailable-service-but-open-player state
                    // opens it with access disabled.
                    switch (accessToContentForChannel)
                    {
                        case CHANNEL_FROM_NOT_AVAILABLE_SERVICE:
                            mContext.showMessage(EMessageType.MESSAGE_CHANNEL_NOT_AVAILABLE);
                            break;
                        case CHANNEL_FROM_NOT_AVAILABLE_SERVICE_BUT_OPEN_PLAYER:
                            // Passing false routes to getAccessDisableFragment rather than the
                            // access-enabled fragment.
                            accessEnabledStartReactionByChannel(channelDomain, 0, epgDomain, false);
                            break;
                        case CHANNEL_FULL_BLOCKED_ACCOUNT_STATE:
                            mContext.showMessage(EMessageType.MESSAGE_FULL_BLOCKED);
                            break;
                        case CHANNEL_BLOCKED_BY_MAX_ACCESS_LEVEL:
                            mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL);
                            break;
                        case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL:
                            accessEnabledStartReactionByChannel(channelDomain, 0, epgDomain);
                            break;
                        case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                            // After a correct PIN the channel opens first, then a task stores the
                            // channel's access level id on the profile.
                            mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener()
                            {
                                @Override
                                public void onOkPin()
                                {
                                    accessEnabledStartReactionByChannel(channelDomain, 0, epgDomain);
                                    new UpdateProfileAccessLevelIdTask(getContext(), channelDomain.channel.getAccessLevelId()).execute();

                                }
                            });
                            break;
                        case CHANNEL_BLOCKED_ACCOUNT_STATE_ACCESS_BY_LOCK_BLOCKED_BY_DATE:
                            mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED);
                            break;
                        case CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK:
                            mContext.showMessage(EMessageType.MESSAGE_PARTIAL_BLOCKED);
                            break;
                        case CHANNEL_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL:
                            accessEnabledStartReactionByChannel(channelDomain, 0, epgDomain);
                            break;
                        case CHANNEL_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                            // Same PIN flow as above: open the channel, then store its access
                            // level id on the profile.
                            mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener()
                            {
                                @Override
                                public void onOkPin()
                                {
                                    accessEnabledStartReactionByChannel(channelDomain, 0, epgDomain);
                                    new UpdateProfileAccessLevelIdTask(getContext(), channelDomain.channel.getAccessLevelId()).execute();
                                }
                            });
                            break;
                        case CHANNEL_BLOCKED_BY_DATE:
                            mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED);
                            break;
                    }
                }
            }
        };
    }

    public AdapterView.OnItemClickListener getOnItemClickListenerMovie()
    {
        // The returned listener reads the movie's access state and, like the EPG listener, shows a
        // message, asks for a PIN, or opens the movie; a cell without content is ignored.
        return new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final MetaContentDomain metaContentDomain = (MetaContentDomain) parent.getItemAtPosition(position);

                if (metaContentDomain.metaContent != null)
                {
                    AccessToContentUtils.AccessToContentUtilsStateForMovie accessToContentForMeta =
                            AccessToContentUtils.getAccessToContentForMeta(getContext(), metaContentDomain);

                    // A null access state reloads the app through the splash screen.
                    if (AccessToContentUtils.isNullAccessType(accessToContentForMeta))
                    {
                        SplashActivity.restartAppReload(mContext);
                        return;
                    }

                    // Purchased or date-allowed movies open directly, PIN-protected ones open only
                    // after a correct PIN, and blocked ones only show the matching message.
                    switch (accessToContentForMeta)
                    {
                        case MOVIE_FULL_BLOCKED_ACCOUNT_STATE:
                            mContext.showMessage(EMessageType.MESSAGE_FULL_BLOCKED);
                            break;
                        case MOVIE_BLOCKED_BY_MAX_ACCESS_LEVEL:
                            mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL);
                            break;
                        case MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_ACCESS_BY_ACCESS_LEVEL:
                            accessEnabledStartReactionByMovie(metaContentDomain);
                            break;
                        case MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                            // On a correct PIN the movie opens and then the movie's access level
                            // is stored on the profile.
                            mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener()
                            {
                                @Override
                                public void onOkPin()
                                {
                                    accessEnabledStartReactionByMovie(metaContentDomain);
                                    new UpdateProfileAccessLevelIdTask(getContext(), metaContentDomain.metaContent.getAccessLevel()).execute();

                                }
                            });
                            break;
                        case MOVIE_BLOCKED_ACCOUNT_STATE_NON_PURCHASED:
                            mContext.showMessage(EMessageType.MESSAGE_PARTIAL_BLOCKED);
                            break;
                        case MOVIE_PURCHASED_ACCESS_BY_ACCESS_LEVEL:
                            accessEnabledStartReactionByMovie(metaContentDomain);
                            break;
                        case MOVIE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                            mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener()
                            {
                                @Override
                                public void onOkPin()
                                {
                                    accessEnabledStartReactionByMovie(metaContentDomain);
                                    new UpdateProfileAccessLevelIdTask(getContext(), metaContentDomain.metaContent.getAccessLevel()).execute();
                                }
                            });
                            break;
                        case MOVIE_NON_PURCHASED_ACCESS_BY_DATE_ACCESS_BY_ACCESS_LEVEL:
                            accessEnabledStartReactionByMovie(metaContentDomain);
                            break;
                        case MOVIE_NON_PURCHASED_ACCESS_BY_DATE_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                            mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener()
                            {
                                @Override
                                public void onOkPin()
                                {
                                    accessEnabledStartReactionByMovie(metaContentDomain);
                                    new UpdateProfileAccessLevelIdTask(getContext(), metaContentDomain.metaContent.getAccessLevel()).execute();
                                }
                            });
                            break;
                        case MOVIE_NON_PURCHASED_BLOCKED_BY_DATE:
                            mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_MOVIE);
                            break;
                    }
                }
            }
        };
    }

    /**
     * Shortcut that opens the channel with access enabled.
     */
    private void accessEnabledStartReactionByChannel(ChannelDomain channelDomain, int wndPosition, EPGDomain epgDomain)
    {
        accessEnabledStartReactionByChannel(channelDomain, wndPosition, epgDomain, true);
    }

    private void accessEnabledStartReactionByChannel(ChannelDomain channelDomain, int wndPosition, EPGDomain epgDomain, final boolean accessEnabled)
    {
        // Builds the fragment with the subclass factory chosen by the flag and hands it to
        // insertFragment.
        insertFragment(getFragmentByChannel(channelDomain, wndPosition, epgDomain, accessEnabled));
    }

    /**
     * Protected so subclasses can change how a permitted movie is opened.
     */
    protected void accessEnabledStartReactionByMovie(MetaContentDomain metaContentDomain)
    {
        insertFragment(getMovieFragment(metaContentDomain));
    }

    /**
     * Picks the access-enabled or access-disabled channel fragment from the subclass according to
     * the flag.
     */
    private BaseFragment getFragmentByChannel(ChannelDomain channelDomain, int wndPosition, EPGDomain epgDomain, boolean accessEnabled)
    {
        BaseFragment fragment;

        if (accessEnabled)
        {
            fragment = getAccessEnableFragment(channelDomain, wndPosition, epgDomain);
        }
        else
        {
            fragment = getAccessDisableFragment(channelDomain, wndPosition, epgDomain);
        }

        return fragment;
    }
}
