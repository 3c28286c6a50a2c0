/*
 * Connects the fragment's two ButterKnife fields to their views. ButterKnife.bind in onCreateView
 * creates this object: it looks up tvSerialName and tvSeasonsCounter in the inflated view, and
 * fails if either is missing or has the wrong type. unbind nulls both fields and the target, so a
 * second call throws IllegalStateException.
 */
package tv.caldalin.android.zala.mobile.ui.base.serials;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSerialSeasonsAndSeriesFragment_ViewBinding implements Unbinder {
  private BaseSerialSeasonsAndSeriesFragment target;

  public BaseSerialSeasonsAndSeriesFragment_ViewBinding(BaseSerialSeasonsAndSeriesFragment target,
      View source) {
    this.target = target;

    target.tvSerialName = Utils.findRequiredViewAsType(source, R.id.tvSerialName, "field 'tvSerialName'", TextView.class);
    target.tvSeasonsCounter = Utils.findRequiredViewAsType(source, R.id.tvSeasonsCounter, "field 'tvSeasonsCounter'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseSerialSeasonsAndSeriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSerialName = null;
    target.tvSeasonsCounter = null;
  }
}
