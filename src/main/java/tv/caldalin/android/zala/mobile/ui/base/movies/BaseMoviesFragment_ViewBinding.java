/*
 * Binds BaseMoviesFragment's gvCurMovies RecyclerView from an inflated layout and throws if the id
 * is missing. unbind clears that field once, and any later call throws.
 */
package tv.caldalin.android.zala.mobile.ui.base.movies;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseMoviesFragment_ViewBinding implements Unbinder {
  private BaseMoviesFragment target;

  public BaseMoviesFragment_ViewBinding(BaseMoviesFragment target, View source) {
    this.target = target;

    target.gvCurMovies = Utils.findRequiredViewAsType(source, R.id.gvCurMovies, "field 'gvCurMovies'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseMoviesFragment target = this.target;
    // Once the target is cleared, the binding cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvCurMovies = null;
  }
}
