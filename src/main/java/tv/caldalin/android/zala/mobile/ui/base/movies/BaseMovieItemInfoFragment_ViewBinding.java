/*
 * Assigns each view field of a BaseMovieItemInfoFragment from the inflated layout by resource id,
 * and clears those fields again on unbind. Every lookup is a required one, so a layout missing any
 * of the twelve ids, or holding a view of another type under one of them, makes the constructor
 * throw. The fragment's null checks on its views depend on unbind setting these fields back to
 * null.
 */
package tv.caldalin.android.zala.mobile.ui.base.movies;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseMovieItemInfoFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by the first unbind; null marks the binding as released.
     */
    private BaseMovieItemInfoFragment target;

    public BaseMovieItemInfoFragment_ViewBinding(BaseMovieItemInfoFragment target, View source) {
        this.target = target;

        // The third argument only names the field in the error thrown when the view is missing.
        target.progressBtnPay = Utils.findRequiredView(source, R.id.progressBtnPay, "field 'progressBtnPay'");
        target.tvMovieYearAndCountry = Utils.findRequiredViewAsType(source, R.id.tvMovieYearAndCountry, "field 'tvMovieYearAndCountry'", TextView.class);
        target.tvMovieGenre = Utils.findRequiredViewAsType(source, R.id.tvMovieGenre, "field 'tvMovieGenre'", TextView.class);
        target.btnMoviePayOrPlay = Utils.findRequiredViewAsType(source, R.id.btnMoviePayOrPlay, "field 'btnMoviePayOrPlay'", Button.class);
        target.tvMoviesDirector = Utils.findRequiredViewAsType(source, R.id.tvMoviesDirector, "field 'tvMoviesDirector'", TextView.class);
        target.tvMoviesActors = Utils.findRequiredViewAsType(source, R.id.tvMoviesActors, "field 'tvMoviesActors'", TextView.class);
        target.layoutRatings = Utils.findRequiredViewAsType(source, R.id.layoutRatings, "field 'layoutRatings'", LinearLayout.class);
        target.layoutItunesRating = Utils.findRequiredViewAsType(source, R.id.layoutItunesRating, "field 'layoutItunesRating'", LinearLayout.class);
        target.tvMovieRatKinopoisk = Utils.findRequiredViewAsType(source, R.id.tvMovieRatKinopoisk, "field 'tvMovieRatKinopoisk'", TextView.class);
        target.tvMovieRatImdb = Utils.findRequiredViewAsType(source, R.id.tvMovieRatImdb, "field 'tvMovieRatImdb'", TextView.class);
        target.ratingITunesBar = Utils.findRequiredViewAsType(source, R.id.ratingITunesBar, "field 'ratingITunesBar'", RatingBar.class);
        target.tvMovieAbout = Utils.findRequiredViewAsType(source, R.id.tvMovieAbout, "field 'tvMovieAbout'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseMovieItemInfoFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above rejects any later call.
        this.target = null;

        target.progressBtnPay = null;
        target.tvMovieYearAndCountry = null;
        target.tvMovieGenre = null;
        target.btnMoviePayOrPlay = null;
        target.tvMoviesDirector = null;
        target.tvMoviesActors = null;
        target.layoutRatings = null;
        target.layoutItunesRating = null;
        target.tvMovieRatKinopoisk = null;
        target.tvMovieRatImdb = null;
        target.ratingITunesBar = null;
        target.tvMovieAbout = null;
    }
}
