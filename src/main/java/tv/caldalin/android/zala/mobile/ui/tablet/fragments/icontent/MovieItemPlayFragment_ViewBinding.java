/*
 * Binds the movie play fragment's view fields to views looked up by id in a source view, and
 * clears them again on unbind. The constructor fills each field with ButterKnife's Utils helpers,
 * which fail when an id is missing or a view has the wrong type. unbind nulls the same four
 * fields, so the fragment keeps no references to old views.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.icontent;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class MovieItemPlayFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; once this is null the binding counts as cleared.
   */
  private MovieItemPlayFragment target;

  public MovieItemPlayFragment_ViewBinding(MovieItemPlayFragment target, View source) {
    this.target = target;

    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.slidingUpPanelLayout, "field 'slidingLayout'", NestedScrollView.class);
    target.gvRecomMovies = Utils.findRequiredViewAsType(source, R.id.gvRecomMovies, "field 'gvRecomMovies'", RecyclerView.class);
    target.recomMoviesContainer = Utils.findRequiredView(source, R.id.recomMoviesContainer, "field 'recomMoviesContainer'");
    target.bgPlayer = Utils.findRequiredViewAsType(source, R.id.bgPlayer, "field 'bgPlayer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MovieItemPlayFragment target = this.target;
    // A second call throws, because the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingLayout = null;
    target.gvRecomMovies = null;
    target.recomMoviesContainer = null;
    target.bgPlayer = null;
  }
}
