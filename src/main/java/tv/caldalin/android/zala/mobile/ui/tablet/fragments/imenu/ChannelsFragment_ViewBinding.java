/*
 * Binds the fragment's containerUI view to mContainerUI when constructed and sets it back to null
 * on unbind. The target is cleared, so a second unbind throws IllegalStateException.
 */
package tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class ChannelsFragment_ViewBinding implements Unbinder {
  private ChannelsFragment target;

  public ChannelsFragment_ViewBinding(ChannelsFragment target, View source) {
    this.target = target;

    // The view is required: construction fails if the layout has no containerUI of type ViewGroup.
    target.mContainerUI = Utils.findRequiredViewAsType(source, R.id.containerUI, "field 'mContainerUI'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ChannelsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerUI = null;
  }
}
