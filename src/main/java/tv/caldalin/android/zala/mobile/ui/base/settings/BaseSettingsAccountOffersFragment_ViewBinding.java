/*
 * Assigns the offers fragment's offer name text, help text and offer row container from the
 * inflated layout, and sets them back to null on unbind. Each lookup is required and typed, so the
 * layout must contain gvRoot as a ViewGroup and tvOfferHelp and tvOfferName as TextViews.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsAccountOffersFragment_ViewBinding implements Unbinder {
    private BaseSettingsAccountOffersFragment target;

    public BaseSettingsAccountOffersFragment_ViewBinding(BaseSettingsAccountOffersFragment target, View source) {
        this.target = target;

        target.gvRoot = Utils.findRequiredViewAsType(source, R.id.gvRoot, "field 'gvRoot'", ViewGroup.class);
        target.tvOfferHelp = Utils.findRequiredViewAsType(source, R.id.tvOfferHelp, "field 'tvOfferHelp'", TextView.class);
        target.tvOfferName = Utils.findRequiredViewAsType(source, R.id.tvOfferName, "field 'tvOfferName'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseSettingsAccountOffersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail at once with IllegalStateException.
        this.target = null;

        target.gvRoot = null;
        target.tvOfferHelp = null;
        target.tvOfferName = null;
    }
}
