/*
 * Binds tvInfo and the logout click of BaseLogoutCodeFragment, and clears both on unbind, which
 * may run only once.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseLogoutCodeFragment_ViewBinding implements Unbinder {
  private BaseLogoutCodeFragment target;

  private View btnLogout;

  public BaseLogoutCodeFragment_ViewBinding(final BaseLogoutCodeFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks tvInfo or if that view is not a TextView.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'onClickLogout'");
    btnLogout = view;
    // Debouncing drops a click that comes too soon after another, in addition to the fragment's
    // own 1500 ms disable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseLogoutCodeFragment target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;

    // Removing the listener stops the button from keeping the fragment reachable.
    btnLogout.setOnClickListener(null);
    btnLogout = null;
  }
}
