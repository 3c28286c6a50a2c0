/*
 * Tablet screen for a serial's seasons and episodes, built on the shared serial base. One factory
 * builds the arguments from a serial object through the base initArgs. The other stores each field
 * under its own key. Picking an episode builds an info fragment from that episode, plus the serial
 * id, serial name and selected season held in base fields, and replaces the tablet menu frame with
 * it. This uses the NO_ACTIONS frame, unlike the TABLET_CONTENT frame of the settings screens
 * here.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.os.Bundle;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.serials.BaseSerialSeasonsAndSeriesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.MovieItemInfoFragment;

public class SerialSeasonsAndSeriesFragment extends BaseSerialSeasonsAndSeriesFragment {

    /**
     * Bundle keys for the detailed factory; each argument is written under exactly one of them.
     */
    private final static String ARGS_SERIAL_ID            = "args_serial_id";
    private final static String ARGS_SERIAL_NAME          = "args_serial_name";
    private final static String ARGS_SERIAL_GENRES_IDS    = "args_serial_genres_ids";
    private final static String ARGS_SERIAL_LOGO          = "args_serial_logo";
    private final static String ARGS_SERIAL_YEAR          = "args_serial_year";
    private final static String ARGS_SERIAL_COUNTRY       = "args_serial_country";
    private final static String ARGS_SERIAL_DIRECTOR      = "args_serial_director";
    private final static String ARGS_SERIAL_ACTORS        = "args_serial_actors";
    private final static String ARGS_SERIAL_DESCRIPTION   = "args_serial_description";
    private final static String ARGS_SERIAL_KINOPOISK_RATING= "args_serial_kinopoisk_rating";
    private final static String ARGS_SERIAL_IMDB_RATING= "args_serial_imdb_rating";
    private final static String ARGS_SERIAL_RATING= "args_serial_rating";
    private final static String ARGS_SEASON_SELECT= "args_season_select";

    private final static String ARGS_SERIAL_ITEM= "args_serial_item";

    /**
     * Takes the serial object whole and leaves argument packing to the base initArgs.
     */
    public static BaseFragment newInstance(SerialDomain serial) {
        SerialSeasonsAndSeriesFragment fragment = new SerialSeasonsAndSeriesFragment();
        fragment.setArguments(initArgs(serial));
        return fragment;
    }


    /**
     * The strings are stored as given, null included; the three ratings are stored as floats and
     * seasonSelect as an int.
     */
    public static BaseFragment newInstance(long serialId, String serialName, String genresIds, String logo,String year,
                                           String country,String director, String actors,String description,
                                           float kinopoisk_rating, float imdb_rating,float rating,int seasonSelect) {
        BaseFragment fragment = new SerialSeasonsAndSeriesFragment();
        Bundle bundle = new Bundle();

        bundle.putLong(ARGS_SERIAL_ID            , serialId);
        bundle.putString(ARGS_SERIAL_NAME        , serialName);
        bundle.putString(ARGS_SERIAL_GENRES_IDS  , genresIds);
        bundle.putString(ARGS_SERIAL_LOGO        , logo);
        bundle.putString(ARGS_SERIAL_YEAR        , year);
        bundle.putString(ARGS_SERIAL_COUNTRY     , country);
        bundle.putString(ARGS_SERIAL_DIRECTOR    , director);
        bundle.putString(ARGS_SERIAL_ACTORS      , actors);
        bundle.putString(ARGS_SERIAL_DESCRIPTION , description);
        bundle.putFloat(ARGS_SERIAL_KINOPOISK_RATING, kinopoisk_rating);
        bundle.putFloat(ARGS_SERIAL_IMDB_RATING, imdb_rating);
        bundle.putFloat(ARGS_SERIAL_RATING, rating);

        bundle.putInt(ARGS_SEASON_SELECT, seasonSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SerialSeasonsAndSeriesFragment() {
        super(IFrame.NO_ACTIONS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdLayout = R.layout.fragment_tablet_content_serial_seasons;
    }

    @Override
    public void insertFragment(MovieDomain movie) {
        mContextCaster
                .castTablet()
                .replaceMenuFrame(
                        getSerialInfoFragment(movie)
                );
    }


    public BaseFragment getSerialInfoFragment(MovieDomain serial) {
        // The cast assumes every episode handed in is a MetaContentDomain; any other MovieDomain
        // throws ClassCastException.
        MetaContentDomain metaContentD = (MetaContentDomain) serial;
        // A static field, so it is shared by every MovieItemInfoFragment; it is assigned before
        // newInstance runs.
        MovieItemInfoFragment.episodeName = mEpisodeName;
        // The serial id and name come from base fields and the episode's own id goes second. The
        // urls, genres, logo, purchase flag and duration are read from the episode, and
        // mSeasonSelect is passed as the season.
        BaseFragment fragment = MovieItemInfoFragment.newInstance(
                mSerialId,
                metaContentD.metaContent.getId(),
                mSerialName,
                metaContentD.getFilmUrl(),
                metaContentD.getTrailerUrl(),
                metaContentD.getGenresIds(),
                metaContentD.getLogo(),
                mSeasonSelect,
                true,
                metaContentD.isPurchased(),
                metaContentD.getFilmDuration()
        );
        return fragment;
    }
}
