/*
 * Binds containerUI into mContainerUI and clears it on unbind.
 */
package tv.caldalin.android.zala.mobile.ui.base.favorites;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseFavoritesListFragment_ViewBinding implements Unbinder {
  private BaseFavoritesListFragment target;

  public BaseFavoritesListFragment_ViewBinding(BaseFavoritesListFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type.
    target.mContainerUI = Utils.findRequiredViewAsType(source, R.id.containerUI, "field 'mContainerUI'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BaseFavoritesListFragment target = this.target;
    // Unbinding twice throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerUI = null;
  }
}
