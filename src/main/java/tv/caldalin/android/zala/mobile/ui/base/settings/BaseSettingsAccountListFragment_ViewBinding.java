/*
 * Binds the list fragment's containerUI view group into mContainerUI and clears it on unbind. A
 * second unbind throws because the target was already set to null.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsAccountListFragment_ViewBinding implements Unbinder {
    private BaseSettingsAccountListFragment target;

    public BaseSettingsAccountListFragment_ViewBinding(BaseSettingsAccountListFragment target, View source) {
        this.target = target;

        // The lookup is required and typed, so the layout must hold containerUI as a ViewGroup.
        target.mContainerUI = Utils.findRequiredViewAsType(source, R.id.containerUI, "field 'mContainerUI'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        BaseSettingsAccountListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerUI = null;
    }
}
