/*
 * Binds the movie info-and-play fragment's extra views and its pay-or-play button on top of the
 * bindings the base info binding already sets up, and undoes them in unbind. The constructor fills
 * four fragment fields by resource id and attaches a click listener that forwards to the
 * fragment's onClick. unbind clears those fields and the listener before handing over to the base
 * class, and may run only once per binding.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.movies;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.movies.BaseMovieItemInfoFragment_ViewBinding;

public class MovieItemInfoAndPlayFragment_ViewBinding extends BaseMovieItemInfoFragment_ViewBinding {
    private MovieItemInfoAndPlayFragment target;

    private View btnMoviePayOrPlay;

    public MovieItemInfoAndPlayFragment_ViewBinding(final MovieItemInfoAndPlayFragment target, View source) {
        // The base binding runs first, so its own fields are bound before this subclass adds the
        // ones specific to this fragment.
        super(target, source);

        this.target = target;

        target.slidingLayout            = Utils.findRequiredViewAsType(source, R.id.slidingUpPanelLayout, "field 'slidingLayout'", NestedScrollView.class);
        target.bgPlayer                 = Utils.findRequiredViewAsType(source, R.id.bgPlayer, "field 'bgPlayer'", LinearLayout.class);
        target.gvRecomMovies            = Utils.findRequiredViewAsType(source, R.id.gvRecomMovies, "field 'gvRecomMovies'", RecyclerView.class);
        target.recomMoviesContainer     = Utils.findRequiredView(source, R.id.recomMoviesContainer, "field 'recomMoviesContainer'");

        // The description string names the target method, so a missing view fails with an error
        // that points at onClick rather than at a field.
        btnMoviePayOrPlay = Utils.findRequiredView(source, R.id.btnMoviePayOrPlay, "method 'onClick'");
        // ButterKnife's debouncing listener drops rapid repeated taps, so a double tap does not
        // start payment or playback twice.
        btnMoviePayOrPlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MovieItemInfoAndPlayFragment target = this.target;
        // A second unbind call fails loudly instead of silently clearing an already-detached
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidingLayout        = null;
        target.bgPlayer             = null;
        target.gvRecomMovies        = null;
        target.recomMoviesContainer = null;

        // Detaching the listener drops the anonymous class's reference to the fragment, so the
        // button view no longer keeps the fragment alive.
        btnMoviePayOrPlay.setOnClickListener(null);
        btnMoviePayOrPlay = null;

        super.unbind();
    }
}
