/*
 * Connects BaseSettingsProfileTab1Fragment to its layout. The constructor assigns the name field,
 * both switches and both spinners by id and type. It also attaches a debounced listener on
 * btnPinNew that calls onClickBtnPinNew. unbind clears those fields, removes that listener, and
 * may run only once per binding.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsProfileTab1Fragment_ViewBinding implements Unbinder {
  private BaseSettingsProfileTab1Fragment target;

  private View view2131230841;

  @UiThread
  public BaseSettingsProfileTab1Fragment_ViewBinding(
      final BaseSettingsProfileTab1Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if a view is missing or has another type, so the
    // layout must hold every id used here.
    target.etProfileName = Utils.findRequiredViewAsType(source, R.id.etProfileName, "field 'etProfileName'", CustomEditText.class);
    target.switchPin = Utils.findRequiredViewAsType(source, R.id.switchPin, "field 'switchPin'", Switch.class);
    target.spinnerAccessLevelMax = Utils.findRequiredViewAsType(source, R.id.spinnerAccessLevelMax, "field 'spinnerAccessLevelMax'", Spinner.class);
    target.spinnerAccessLevelNow = Utils.findRequiredViewAsType(source, R.id.spinnerAccessLevelNow, "field 'spinnerAccessLevelNow'", Spinner.class);
    target.switchSaveAccessLevel = Utils.findRequiredViewAsType(source, R.id.switchSaveAccessLevel, "field 'switchSaveAccessLevel'", Switch.class);
    view = Utils.findRequiredView(source, R.id.btnPinNew, "method 'onClickBtnPinNew'");
    // btnPinNew has no fragment field; this reference is kept only so unbind can detach its
    // listener.
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnPinNew();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSettingsProfileTab1Fragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etProfileName = null;
    target.switchPin = null;
    target.spinnerAccessLevelMax = null;
    target.spinnerAccessLevelNow = null;
    target.switchSaveAccessLevel = null;

    view2131230841.setOnClickListener(null);
    view2131230841 = null;
  }
}
