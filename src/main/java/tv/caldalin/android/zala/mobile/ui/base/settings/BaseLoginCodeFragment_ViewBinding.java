/*
 * Binds the four view fields and the login button click of BaseLoginCodeFragment to the inflated
 * layout, and undoes that on unbind. The constructor runs when the fragment calls
 * ButterKnife.bind. unbind is reached through the Unbinder kept by the fragment and may run only
 * once.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.zala.mobile.R;

public class BaseLoginCodeFragment_ViewBinding implements Unbinder {
  private BaseLoginCodeFragment target;

  private View btnLogin;

  public BaseLoginCodeFragment_ViewBinding(final BaseLoginCodeFragment target, View source) {
    this.target = target;

    // Each findRequired call throws with the field name if the layout lacks the id or the view has
    // another type, so the layout must match these four ids.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.etPromo = Utils.findRequiredViewAsType(source, R.id.etPromo, "field 'etPromo'", CustomEditText.class);
    target.blockLoading = Utils.findRequiredViewAsType(source, R.id.blockLoading, "field 'blockLoading'", LinearLayout.class);
    target.blockLogin = Utils.findRequiredViewAsType(source, R.id.blockLogin, "field 'blockLogin'", ScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClickLogin'");
    btnLogin = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a quick
    // double tap starts one LoginTask rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseLoginCodeFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.etPromo = null;
    target.blockLoading = null;
    target.blockLogin = null;

    // Removing the listener stops the button from holding the fragment after its view is gone.
    btnLogin.setOnClickListener(null);
    btnLogin = null;
  }
}
