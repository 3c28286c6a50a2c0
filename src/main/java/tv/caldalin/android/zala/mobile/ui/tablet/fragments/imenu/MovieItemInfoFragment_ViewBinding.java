/*
 * Wires MovieItemInfoFragment's pay-or-play button on top of the base bindings: the constructor
 * finds the required view and routes debounced clicks to target.onClick. unbind removes the
 * listener and the references before the base class unbinds. A second unbind throws, because
 * target is already null.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.movies.BaseMovieItemInfoFragment_ViewBinding;

public class MovieItemInfoFragment_ViewBinding extends BaseMovieItemInfoFragment_ViewBinding {
  private MovieItemInfoFragment target;

  private View viewBtnMoviePayOrPlay;

  public MovieItemInfoFragment_ViewBinding(final MovieItemInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails if the layout lacks btnMoviePayOrPlay; the text names the handler for that error.
    view = Utils.findRequiredView(source, R.id.btnMoviePayOrPlay, "method 'onClick'");
    viewBtnMoviePayOrPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnMoviePayOrPlay.setOnClickListener(null);
    viewBtnMoviePayOrPlay = null;

    super.unbind();
  }
}
