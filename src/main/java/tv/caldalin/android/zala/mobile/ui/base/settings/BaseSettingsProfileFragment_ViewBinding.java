/*
 * Connects BaseSettingsProfileFragment to its layout. It looks up pinLayout and the two tab
 * buttons, assigns them to the fragment, and attaches debounced click listeners that call
 * onClickPinLayout or onClickTabBtn. Each clicked view is also kept in its own field
 * (view2131231094, view2131230844, view2131230843), so unbind can remove its listener after
 * clearing the fragment fields.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsProfileFragment_ViewBinding implements Unbinder {
  private BaseSettingsProfileFragment target;

  private View view2131230844;

  private View view2131230843;

  private View view2131231094;

  @UiThread
  public BaseSettingsProfileFragment_ViewBinding(final BaseSettingsProfileFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pinLayout, "field 'pinLayout' and method 'onClickPinLayout'");
    target.pinLayout = view;
    view2131231094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPinLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProfileSettings, "field 'btnProfileSettings' and method 'onClickTabBtn'");
    // The button is first found as a plain View for the listener and then cast to Button for the
    // field, so a widget of another type fails here.
    target.btnProfileSettings = Utils.castView(view, R.id.btnProfileSettings, "field 'btnProfileSettings'", Button.class);
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both tab buttons call onClickTabBtn with the clicked view, which the fragment tells
        // apart by id.
        target.onClickTabBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProfileChannels, "field 'btnProfileChannels' and method 'onClickTabBtn'");
    target.btnProfileChannels = Utils.castView(view, R.id.btnProfileChannels, "field 'btnProfileChannels'", Button.class);
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSettingsProfileFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinLayout = null;
    target.btnProfileSettings = null;
    target.btnProfileChannels = null;

    // Removing the listeners stops these views from holding the anonymous listeners that reference
    // the fragment.
    view2131231094.setOnClickListener(null);
    view2131231094 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
  }
}
