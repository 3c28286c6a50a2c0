/*
 * Generated view binding for the search fragment. The constructor looks up each view in the source
 * view and writes it into a field of the target fragment, and it fails at once if an id is
 * missing. It also attaches one debounced listener per tab button, which calls onClickTabFilter
 * with the clicked view. unbind undoes all of this once: it nulls the fragment's fields and
 * detaches the listeners, so the fragment holds no views after its view is gone.
 */
package tv.caldalin.android.zala.mobile.ui.base;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

/**
 * Binds the result counters, the movie grid, the tab block and the three tab buttons of the search
 * screen, and routes the tab clicks to onClickTabFilter.
 */
public class BaseSearchFragment_ViewBinding implements Unbinder {
  private BaseSearchFragment target;

  /**
   * The tab buttons are kept here as well as in the fragment, so unbind can still reach them after
   * it has cleared the fragment's fields.
   */
  private View viewSearchTvFirst;

  private View viewSearchTvSecond;

  private View viewSearchMovies;

  @UiThread
  public BaseSearchFragment_ViewBinding(final BaseSearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type.
    target.tvSearchResultTvFirst = Utils.findRequiredViewAsType(source, R.id.tvSearchResultTvFirst, "field 'tvSearchResultTvFirst'", TextView.class);
    target.tvSearchResultTvSecond = Utils.findRequiredViewAsType(source, R.id.tvSearchResultTvSecond, "field 'tvSearchResultTvSecond'", TextView.class);
    target.tvSearchResultMovies = Utils.findRequiredViewAsType(source, R.id.tvSearchResultMovies, "field 'tvSearchResultMovies'", TextView.class);
    target.gvMovies = Utils.findRequiredViewAsType(source, R.id.gvMovies, "field 'gvMovies'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btnSearchTvFirst, "field 'btnSearchTvFirst' and method 'onClickTabFilter'");
    target.btnSearchTvFirst = view;
    viewSearchTvFirst = view;
    // DebouncingOnClickListener ignores clicks until a task it posts to the main thread re-enables
    // them, so a fast double tap reaches onClickTabFilter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearchTvSecond, "field 'btnSearchTvSecond' and method 'onClickTabFilter'");
    target.btnSearchTvSecond = view;
    viewSearchTvSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearchMovies, "field 'btnSearchMovies' and method 'onClickTabFilter'");
    target.btnSearchMovies = view;
    viewSearchMovies = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabFilter(p0);
      }
    });
    target.mTabSearchBlock = Utils.findRequiredView(source, R.id.tabSearchBlock, "field 'mTabSearchBlock'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSearchFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchResultTvFirst = null;
    target.tvSearchResultTvSecond = null;
    target.tvSearchResultMovies = null;
    target.gvMovies = null;
    target.btnSearchTvFirst = null;
    target.btnSearchTvSecond = null;
    target.btnSearchMovies = null;
    target.mTabSearchBlock = null;

    // Removing the listeners stops the buttons from reaching the fragment through their click
    // handlers.
    viewSearchTvFirst.setOnClickListener(null);
    viewSearchTvFirst = null;
    viewSearchTvSecond.setOnClickListener(null);
    viewSearchTvSecond = null;
    viewSearchMovies.setOnClickListener(null);
    viewSearchMovies = null;
  }
}
