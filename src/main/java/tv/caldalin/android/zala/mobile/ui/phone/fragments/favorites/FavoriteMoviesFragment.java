/*
 * Lists purchased movies on the phone and decides, for each tapped row, whether to open the
 * movie's info-and-play screen, show a blocking message, or ask for a PIN first. A tap reads the
 * row from the adapter's cursor into a MetaContentDomain, marks it purchased and asks
 * AccessToContentUtils for an access state, which picks the branch. Every branch that opens the
 * movie builds the screen through getMovieInfoFragment and adds it to the phone activity's
 * container through insertFragment.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.favorites;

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
import tv.caldalin.android.zala.mobile.ui.phone.fragments.movies.MovieItemInfoAndPlayFragment;

public class FavoriteMoviesFragment extends BaseFavoriteMoviesFragment
{
	/*************************************************************************************************
	 ***************************************** CONSTRUCTORS ******************************************
	 *************************************************************************************************/

	public FavoriteMoviesFragment()
	{
		// Passes the phone frame to the shared base fragment.
		super(IFrame.PHONE_DEFAULT);
	}

	/*************************************************************************************************
	 ***************************************** LIFECYCLE *********************************************
	 *************************************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Assigned after super.onCreate, so this phone layout overwrites whatever value the base
		// call left in the field.
		mLayoutId = R.layout.fragment_content_favorites_movies_phone;
	}

	/*************************************************************************************************
	 ******************************************** HELPERS ********************************************
	 *************************************************************************************************/

	public static BaseFragment newInstance()
	{
		return new FavoriteMoviesFragment();
	}

	/*************************************************************************************************
	 ******************************************* EVENTS **********************************************
	 *************************************************************************************************/

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// The adapter must be a MoviesCursorAdapter for this cast to succeed. The cursor is moved
		// to the tapped position first, so the domain object is built from the tapped row.
		Cursor mCursor = ((MoviesCursorAdapter) gvCurMovies.getAdapter()).getCursor();
		mCursor.moveToPosition(position);

		final MetaContentDomain movie = new MetaContentDomain(mContext.getContentResolver(), mCursor);
		// every row of the purchases list is a bought title; the catalogue's row stores no flag
		movie.setPurchased(true);
		AccessToContentUtils.AccessToContentUtilsStateForMovie accessState = AccessToContentUtils.getAccessToContentForMovie(mContext, movie);

		// No access state could be determined: reload the application
		if (AccessToContentUtils.isNullAccessType(accessState))
		{
			SplashActivity.restartAppReload(mContext);
			return;
		}

		// The two blocked states only show a message. The two PIN states open the movie only from
		// the PIN dialog's OK callback. The remaining named states and the default open it at
		// once.
		switch (accessState)
		{
			case MOVIE_FULL_BLOCKED_ACCOUNT_STATE:
				mContext.showMessage(EMessageType.MESSAGE_FULL_BLOCKED);
				break;

			case MOVIE_BLOCKED_BY_MAX_ACCESS_LEVEL:
				mContext.showMessage(EMessageType.MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL);
				break;

			case MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_ACCESS_BY_ACCESS_LEVEL:
				insertFragment(getMovieInfoFragment(movie));
				break;

			case MOVIE_BLOCKED_ACCOUNT_STATE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
				// On OK the info screen opens first, then UpdateProfileAccessLevelIdTask runs with
				// this movie's access level. The movie is final so the anonymous listener can
				// capture it.
				mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener()
				{
					@Override
					public void onOkPin()
					{
						insertFragment(getMovieInfoFragment(movie));
						new UpdateProfileAccessLevelIdTask(mContext, movie.metaContent.getAccessLevel()).execute();
					}
				});
				break;

			case MOVIE_PURCHASED_ACCESS_BY_ACCESS_LEVEL:
				insertFragment(getMovieInfoFragment(movie));
				break;

			case MOVIE_PURCHASED_BLOCKED_BY_PIN_ACCESS_LEVEL_PIN_ENABLED:
				// Same PIN flow as the blocked-account case above: open the screen, then update
				// the profile's access level to the movie's level.
				mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener()
				{
					@Override
					public void onOkPin()
					{
						insertFragment(getMovieInfoFragment(movie));
						new UpdateProfileAccessLevelIdTask(mContext, movie.metaContent.getAccessLevel()).execute();
					}
				});
				break;

			// Any state not named above, including states added to the enum later, opens the movie
			// without a check.
			default:
				insertFragment(getMovieInfoFragment(movie));
				break;
		}

	}

	/***********************************************************************************************
	 * Method for get movies info fragment
	 *
	 * @param movie Movie (MetaContentDomain)
	 *
	 * @return Movie info fragment
	 ***********************************************************************************************/
	@Override
	public BaseFragment getMovieInfoFragment(final MovieDomain movie)
	{
		// The cast requires a MetaContentDomain. onItemClick always passes one, but any other
		// MovieDomain would throw a ClassCastException here.
		final MetaContentDomain movieMeta = (MetaContentDomain) movie;
		// For movies coming from onItemClick, the purchased flag is true because it was set there.
		// The content type is passed as its enum constant name.
		return MovieItemInfoAndPlayFragment.newInstance(
				movieMeta.metaContent.getId(),
				movieMeta.metaContent.getName(),
				movieMeta.getFilmUrl(),
				movieMeta.getTrailerUrl(),
				movieMeta.getGenresIds(),
				movieMeta.isPurchased(),
				movieMeta.getFilmDuration(),
				movieMeta.getLogo(),
				movieMeta.metaContent.getType().name());
	}

	@Override
	public void insertFragment(BaseFragment fragment)
	{
		// Adds the fragment to the phone activity's container.
		mContextCaster.castPhone().addFragmentInContainer(fragment);
	}
}
