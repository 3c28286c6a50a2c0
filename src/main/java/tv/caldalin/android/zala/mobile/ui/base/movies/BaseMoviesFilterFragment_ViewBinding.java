/*
 * Connects a BaseMoviesFilterFragment to its inflated layout. The constructor looks up the genre
 * and params tab buttons, stores them on the target as TextViews, and sends their clicks to
 * onClickTabBtn through debounced listeners. It then stores the genre and filter containers.
 * unbind reverses this once: it clears the target's fields and detaches both listeners, and a
 * second call throws.
 */
package tv.caldalin.android.zala.mobile.ui.base.movies;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseMoviesFilterFragment_ViewBinding implements Unbinder {
  private BaseMoviesFilterFragment target;

  private View btnFilterGenreView;

  private View btnFilterParamsView;

  public BaseMoviesFilterFragment_ViewBinding(final BaseMoviesFilterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source lacks the id, and the description string is used in that
    // error to name the field and method.
    view = Utils.findRequiredView(source, R.id.btnFilterGenre, "field 'btnFilterGenre' and method 'onClickTabBtn'");
    target.btnFilterGenre = Utils.castView(view, R.id.btnFilterGenre, "field 'btnFilterGenre'", TextView.class);
    // The raw view is kept in this object so that unbind can remove its click listener after the
    // target's field is cleared.
    btnFilterGenreView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap reaches
    // onClickTabBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTabBtn(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFilterParams, "field 'btnFilterParams' and method 'onClickTabBtn'");
    target.btnFilterParams = Utils.castView(view, R.id.btnFilterParams, "field 'btnFilterParams'", TextView.class);
    btnFilterParamsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTabBtn(clickedView);
      }
    });
    target.blockGenres = Utils.findRequiredViewAsType(source, R.id.blockGenres, "field 'blockGenres'", ViewGroup.class);
    target.blockFilters = Utils.findRequiredViewAsType(source, R.id.blockFilters, "field 'blockFilters'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BaseMoviesFilterFragment target = this.target;
    // A cleared target marks this binding as spent, so calling unbind twice fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFilterGenre = null;
    target.btnFilterParams = null;
    target.blockGenres = null;
    target.blockFilters = null;

    btnFilterGenreView.setOnClickListener(null);
    btnFilterGenreView = null;
    btnFilterParamsView.setOnClickListener(null);
    btnFilterParamsView = null;
  }
}
