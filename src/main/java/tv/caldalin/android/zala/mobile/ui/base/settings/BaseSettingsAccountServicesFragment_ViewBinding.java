/*
 * Connects BaseSettingsAccountServicesFragment to its layout: the constructor finds the gvRoot
 * view and stores it on the fragment, and unbind clears it.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsAccountServicesFragment_ViewBinding implements Unbinder {

	private BaseSettingsAccountServicesFragment target;

	public BaseSettingsAccountServicesFragment_ViewBinding(final BaseSettingsAccountServicesFragment target,
														   final View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view is not a ViewGroup.
		target.gvRoot = Utils.findRequiredViewAsType(source, R.id.gvRoot, "field 'gvRoot'", ViewGroup.class);
	}

	@Override
	public void unbind() {
		BaseSettingsAccountServicesFragment target = this.target;
		// A second unbind fails because the target has already been cleared.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.gvRoot = null;
	}

}
