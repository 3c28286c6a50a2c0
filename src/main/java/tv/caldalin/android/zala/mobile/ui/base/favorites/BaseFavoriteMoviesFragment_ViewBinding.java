/*
 * Finds the view R.id.gvCurMovies in the inflated layout, requires it to be a GridView, and
 * assigns it to the fragment. unbind nulls that field and can run only once.
 */
package tv.caldalin.android.zala.mobile.ui.base.favorites;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseFavoriteMoviesFragment_ViewBinding implements Unbinder {
  private BaseFavoriteMoviesFragment target;

  public BaseFavoriteMoviesFragment_ViewBinding(BaseFavoriteMoviesFragment target, View source) {
    this.target = target;

    target.gvCurMovies = Utils.findRequiredViewAsType(source, R.id.gvCurMovies, "field 'gvCurMovies'", GridView.class);
  }

  @Override
  public void unbind() {
    BaseFavoriteMoviesFragment target = this.target;
    // A null target means unbind already ran; repeating it fails fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvCurMovies = null;
  }
}
