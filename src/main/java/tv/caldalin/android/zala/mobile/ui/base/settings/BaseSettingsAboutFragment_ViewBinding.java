/*
 * Connects the three text fields of BaseSettingsAboutFragment and the long-click on its version
 * row to the inflated layout. The long-click listener returns the fragment's own boolean, so that
 * value decides whether the long-click is consumed. unbind clears the fields and the listener, and
 * throws if called twice.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsAboutFragment_ViewBinding implements Unbinder {
  private BaseSettingsAboutFragment target;

  private View layoutAppVersion;

  public BaseSettingsAboutFragment_ViewBinding(final BaseSettingsAboutFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the layout lacks the id or the view is of another
    // type.
    target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tvAboutVersion, "field 'tvAboutVersion'", TextView.class);
    target.tvAboutVersionFramework = Utils.findRequiredViewAsType(source, R.id.tvAboutVersionFramework, "field 'tvAboutVersionFramework'", TextView.class);
    target.tvAboutUid = Utils.findRequiredViewAsType(source, R.id.tvAboutUid, "field 'tvAboutUid'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layoutAppVersion, "method 'onLongClickLayoutAppVersion'");
    layoutAppVersion = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickLayoutAppVersion();
      }
    });
  }

  @Override
  public void unbind() {
    BaseSettingsAboutFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAboutVersion = null;
    target.tvAboutVersionFramework = null;
    target.tvAboutUid = null;

    // Removing the listener drops the anonymous listener's hold on the fragment.
    layoutAppVersion.setOnLongClickListener(null);
    layoutAppVersion = null;
  }
}
