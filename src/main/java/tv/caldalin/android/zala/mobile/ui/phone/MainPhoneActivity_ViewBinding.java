/*
 * Connects the four tab TextViews of MainPhoneActivity to their fields and to its click handler,
 * and undoes that on unbind. The constructor looks each view up under the given root, stores it in
 * the activity field, keeps its own reference and routes clicks to onClickTabBtn. unbind clears
 * the activity fields and removes the listeners through the kept references.
 */
package tv.caldalin.android.zala.mobile.ui.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class MainPhoneActivity_ViewBinding implements Unbinder {
  private MainPhoneActivity target;

  private View tabBtnTvView;
  private View tabBtnMovieView;
  private View tabBtnSettingsView;
  private View tabBtnFavoritesView;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be in place
   * when binding happens.
   */
  public MainPhoneActivity_ViewBinding(MainPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainPhoneActivity_ViewBinding(final MainPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so each of the four tab
    // views must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tabBtnTv, "field 'tabBtnTv' and method 'onClickTabBtn'");
    target.tabBtnTv = Utils.castView(view, R.id.tabBtnTv, "field 'tabBtnTv'", TextView.class);
    tabBtnTvView = view;
    // Clicks go through ButterKnife's debouncing listener, so rapid repeated taps across the bound
    // views produce a single onClickTabBtn call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTabBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabBtnMovie, "field 'tabBtnMovie' and method 'onClickTabBtn'");
    target.tabBtnMovie = Utils.castView(view, R.id.tabBtnMovie, "field 'tabBtnMovie'", TextView.class);
    tabBtnMovieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTabBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabBtnSettings, "field 'tabBtnSettings' and method 'onClickTabBtn'");
    target.tabBtnSettings = Utils.castView(view, R.id.tabBtnSettings, "field 'tabBtnSettings'", TextView.class);
    tabBtnSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTabBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabBtnFavorites, "field 'tabBtnFavorites' and method 'onClickTabBtn'");
    target.tabBtnFavorites = Utils.castView(view, R.id.tabBtnFavorites, "field 'tabBtnFavorites'", TextView.class);
    tabBtnFavoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTabBtn(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainPhoneActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again on fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabBtnTv = null;
    target.tabBtnMovie = null;
    target.tabBtnSettings = null;
    target.tabBtnFavorites = null;

    tabBtnTvView.setOnClickListener(null);
    tabBtnTvView = null;
    tabBtnMovieView.setOnClickListener(null);
    tabBtnMovieView = null;
    tabBtnSettingsView.setOnClickListener(null);
    tabBtnSettingsView = null;
    tabBtnFavoritesView.setOnClickListener(null);
    tabBtnFavoritesView = null;
  }
}
