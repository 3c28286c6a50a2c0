/*
 * Binds the gvRoot container of BaseSettingsDevicesFragment from a source view and clears it on
 * unbind; a second unbind throws.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsDevicesFragment_ViewBinding implements Unbinder {
    private BaseSettingsDevicesFragment target;

    public BaseSettingsDevicesFragment_ViewBinding(BaseSettingsDevicesFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks R.id.gvRoot or the view there is not a ViewGroup.
        target.gvRoot = Utils.findRequiredViewAsType(source, R.id.gvRoot, "field 'gvRoot'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        BaseSettingsDevicesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvRoot = null;
    }
}
