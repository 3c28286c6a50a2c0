/*
 * Binds the three contact text views of BaseSettingsContactsFragment from a source view and clears
 * them again when unbind is called.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsContactsFragment_ViewBinding implements Unbinder {
    private BaseSettingsContactsFragment target;

    public BaseSettingsContactsFragment_ViewBinding(BaseSettingsContactsFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the layout
        // must contain all three views.
        target.tvSite = Utils.findRequiredViewAsType(source, R.id.tvSite, "field 'tvSite'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseSettingsContactsFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSite = null;
        target.tvPhone = null;
        target.tvEmail = null;
    }
}
