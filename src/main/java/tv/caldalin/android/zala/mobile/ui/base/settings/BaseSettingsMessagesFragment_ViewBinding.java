/*
 * Binds the gvRoot field of BaseSettingsMessagesFragment by looking it up in the given root view,
 * and unbind sets it back to null.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsMessagesFragment_ViewBinding implements Unbinder {
  private BaseSettingsMessagesFragment target;

  @UiThread
  public BaseSettingsMessagesFragment_ViewBinding(BaseSettingsMessagesFragment target, View source) {
    this.target = target;

    target.gvRoot = Utils.findRequiredViewAsType(source, R.id.gvRoot, "field 'gvRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSettingsMessagesFragment target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvRoot = null;
  }
}
