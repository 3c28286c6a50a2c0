/*
 * Binds the tablet activity's four tab buttons to its TextView fields and sends every tab click to
 * one shared handler, onClickTabBtn, which gets the clicked view so it can tell the tabs apart.
 * The constructor finds each view, casts it into the target's field, keeps a private reference to
 * it and installs a debouncing click listener. unbind undoes all of this: it nulls the target's
 * fields and then detaches the listeners through the kept references. The target reference also
 * marks whether the bindings are still live, so unbind may succeed only once.
 */
package tv.caldalin.android.zala.mobile.ui.tablet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class MainTabletActivity_ViewBinding implements Unbinder {
  private MainTabletActivity target;

  /**
   * Kept apart from the target's fields so unbind can still reach each button and remove its
   * listener after those fields have been nulled.
   */
  private View tabBtnTvClickView;

  private View tabBtnMovieClickView;

  private View tabBtnSettingsClickView;

  private View tabBtnFavoritesClickView;

  public MainTabletActivity_ViewBinding(MainTabletActivity target) {
    // Searches from the window's decor view, so each of the four ids may sit anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public MainTabletActivity_ViewBinding(final MainTabletActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws if the id is absent; the description string names the
    // field and method in that error, so a layout without the button fails at binding time instead
    // of later.
    view = Utils.findRequiredView(source, R.id.tabBtnTv, "field 'tabBtnTv' and method 'onClickTabBtn'");
    target.tabBtnTv = Utils.castView(view, R.id.tabBtnTv, "field 'tabBtnTv'", TextView.class);
    tabBtnTvClickView = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // debounced, so a fast double tap reaches onClickTabBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabBtnMovie, "field 'tabBtnMovie' and method 'onClickTabBtn'");
    target.tabBtnMovie = Utils.castView(view, R.id.tabBtnMovie, "field 'tabBtnMovie'", TextView.class);
    tabBtnMovieClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabBtnSettings, "field 'tabBtnSettings' and method 'onClickTabBtn'");
    target.tabBtnSettings = Utils.castView(view, R.id.tabBtnSettings, "field 'tabBtnSettings'", TextView.class);
    tabBtnSettingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabBtnFavorites, "field 'tabBtnFavorites' and method 'onClickTabBtn'");
    target.tabBtnFavorites = Utils.castView(view, R.id.tabBtnFavorites, "field 'tabBtnFavorites'", TextView.class);
    tabBtnFavoritesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainTabletActivity target = this.target;
    // A second unbind finds the target already null and throws, so a binding cannot be cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabBtnTv = null;
    target.tabBtnMovie = null;
    target.tabBtnSettings = null;
    target.tabBtnFavorites = null;

    // Listeners are removed through the kept views because the target's fields were nulled just
    // above.
    tabBtnTvClickView.setOnClickListener(null);
    tabBtnTvClickView = null;
    tabBtnMovieClickView.setOnClickListener(null);
    tabBtnMovieClickView = null;
    tabBtnSettingsClickView.setOnClickListener(null);
    tabBtnSettingsClickView = null;
    tabBtnFavoritesClickView.setOnClickListener(null);
    tabBtnFavoritesClickView = null;
  }
}
