/*
 * Lists favourite movies on tablets. A tap turns the cursor row into a MetaContentDomain, marks it
 * as purchased and asks AccessToContentUtils for an access state. Depending on that state it opens
 * MovieItemInfoFragment in the menu container, shows a blocking message, or asks for a PIN first.
 * After a correct PIN it opens the details and runs UpdateProfileAccessLevelIdTask with the
 * movie's access level. A null access state restarts the app through SplashActivity.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.tasks.UpdateProfileAccessLevelIdTask;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.dialogs.APinListener;
import tv.caldalin.android.base.utils.AccessToContentUtils;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.base.favorites.BaseFavoriteMoviesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.MovieItemInfoFragment;

public class FavoriteMoviesFragment extends BaseFavoriteMoviesFragment {

    public FavoriteMoviesFragment() {
        super(IFrame.TABLET_CONTENT);
    }

    public static BaseFragment newInstance() {
        return new FavoriteMoviesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutId = R.layout.fragment_content_favorites_movies;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // The adapter must be a MoviesCursorAdapter; moving its cursor to the tapped position
        // makes the MetaContentDomain constructor below read that row.
        Cursor cursor = ((MoviesCursorAdapter) gvCurMovies.getAdapter()).getCursor();
        cursor.moveToPosition(position);

        final MetaContentDomain item = new MetaContentDomain(mContext.getContentResolver(), cursor);
        // every row of the purchases list is a bought title; the catalogue's row stores no flag
        item.setPurchased(true);

        // The access state is computed after the purchased flag is set, so only the purchased
        // branches and the account or access-level blocks can come back.
        AccessToContentUtils.AccessToContentUtilsStateForMovie accessState = AccessToContentUtils.getAccessToContentForMovie(mContext, item);
        // The state must be checked before the switch, because switching on a null enum throws
        // NullPointerException; the app restarts instead.
        if (AccessToContentUtils.isNullAccessType(accessState)) {
            SplashActivity.restartAppReload(mContext);
            return;
        }
        switch (accessState) {
            case MOVIE_FULL_BLOCKED_ACCOUNT_STATE:
                mContext.showMessage(EMessageType.MESSAGE_FULL_BLOCKED);
                break;

            // A purchase within the allowed access level opens the details directly.
            case MOVIE_PURCHASED_ACCESS_BY_ACCESS_LEVEL:
                insertFragment(getMovieInfoFragment(item));
                break;
            case MOVIE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                // The details open and the profile's access level is raised only from onOkPin, so
                // if the PIN dialog is cancelled or the PIN is wrong, nothing changes.
                mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {

                    @Override
                    public void onOkPin() {
                        FavoriteMoviesFragment.this.insertFragment(getMovieInfoFragment(item));
                        // The profile's access level is set to this movie's level, and the task is
                        // started after the details fragment has already been inserted.
                        final UpdateProfileAccessLevelIdTask updateTask = new UpdateProfileAccessLevelIdTask(mContext, item.metaContent.getAccessLevel());
                        updateTask.execute();
                    }
                });
                break;

            // Even with a blocked account, a purchased title within the access level still opens
            // its details.
            case MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_ACCESS_BY_ACCESS_LEVEL:
                insertFragment(getMovieInfoFragment(item));
                break;

            case MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
                mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {

                    @Override
                    public void onOkPin() {
                        FavoriteMoviesFragment.this.insertFragment(getMovieInfoFragment(item));
                        final UpdateProfileAccessLevelIdTask updateTask = new UpdateProfileAccessLevelIdTask(mContext, item.metaContent.getAccessLevel());
                        updateTask.execute();
                    }
                });
                break;

            // A movie above the maximum access level shows a message and opens nothing.
            case MOVIE_BLOCKED_BY_MAX_ACCESS_LEVEL:
                mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL);
                break;

            // Any other state opens the details without a check.
            default:
                insertFragment(getMovieInfoFragment(item));
                break;
        }
    }

    @Override
    public BaseFragment getMovieInfoFragment(MovieDomain movieDomain) {
        // The cast relies on the caller passing a MetaContentDomain, which onItemClick always
        // does; any other MovieDomain subtype would throw ClassCastException.
        MetaContentDomain metaContentDomain = (MetaContentDomain) movieDomain;
        return MovieItemInfoFragment.newInstance(metaContentDomain.metaContent.getId(), metaContentDomain.metaContent.getName(),
                metaContentDomain.getFilmUrl(), metaContentDomain.getTrailerUrl(), metaContentDomain.getGenresIds(),
                metaContentDomain.isPurchased(), metaContentDomain.getFilmDuration(), metaContentDomain.getLogo(),
                metaContentDomain.metaContent.getType().name());
    }

    @Override
    public void insertFragment(BaseFragment fragment) {
        mContextCaster.castTablet().addFragmentInContainerMenu(fragment);
    }
}
