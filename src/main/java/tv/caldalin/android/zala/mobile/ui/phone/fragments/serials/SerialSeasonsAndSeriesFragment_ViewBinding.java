/*
 * Fills the fragment's two RecyclerView fields from the inflated view after the base binding has
 * run, and clears them again on unbind. findRequiredViewAsType fails when an id is absent or the
 * view has another type.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.serials;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.serials.BaseSerialSeasonsAndSeriesFragment_ViewBinding;

public class SerialSeasonsAndSeriesFragment_ViewBinding extends BaseSerialSeasonsAndSeriesFragment_ViewBinding {
  private SerialSeasonsAndSeriesFragment target;

  public SerialSeasonsAndSeriesFragment_ViewBinding(SerialSeasonsAndSeriesFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.seasonsList = Utils.findRequiredViewAsType(source, R.id.seasonsList, "field 'seasonsList'", RecyclerView.class);
    target.episodesList = Utils.findRequiredViewAsType(source, R.id.episodesList, "field 'episodesList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SerialSeasonsAndSeriesFragment target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind throws
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seasonsList = null;
    target.episodesList = null;

    super.unbind();
  }
}
