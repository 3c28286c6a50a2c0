/*
 * Connects BaseSettingsServicesFragment's rootElement to the gvRoot view and releases it on
 * unbind. Creation throws if gvRoot is missing or is not a LinearLayout.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsServicesFragment_ViewBinding implements Unbinder {
    private BaseSettingsServicesFragment target;

    public BaseSettingsServicesFragment_ViewBinding(BaseSettingsServicesFragment target, View source) {
        this.target = target;

        target.rootElement = Utils.findRequiredViewAsType(source, R.id.gvRoot, "field 'rootElement'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseSettingsServicesFragment target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootElement = null;
    }
}
