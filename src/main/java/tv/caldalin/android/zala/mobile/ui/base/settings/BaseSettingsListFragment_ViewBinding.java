/*
 * Binds the mContainerUI container of BaseSettingsListFragment from a source view and clears it on
 * unbind; a second unbind throws.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsListFragment_ViewBinding implements Unbinder {
    private BaseSettingsListFragment target;

    public BaseSettingsListFragment_ViewBinding(BaseSettingsListFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks R.id.containerUI or the view there is not a ViewGroup.
        target.mContainerUI = Utils.findRequiredViewAsType(source, R.id.containerUI, "field 'mContainerUI'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        BaseSettingsListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerUI = null;
    }
}
