/*
 * Fills the fragment's two RecyclerView fields from an inflated view by id and clears them on
 * unbind. Each lookup requires the view to exist with the stated type. Unbind works once: a second
 * call throws IllegalStateException because the target reference is cleared first.
 */
package tv.caldalin.android.zala.mobile.ui.base.channels;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldalin.android.zala.mobile.R;

public class BaseChannelsAndCurrentProgrammsFragment_ViewBinding implements Unbinder
{

	private BaseChannelsAndCurrentProgrammsFragment target;

	public BaseChannelsAndCurrentProgrammsFragment_ViewBinding(BaseChannelsAndCurrentProgrammsFragment target, View source)
	{
		this.target = target;

		target.gvCurProgramms = Utils.findRequiredViewAsType(source, R.id.gvCurProgramms, "field 'gvCurProgramms'", RecyclerView.class);
		target.lvCurProgramms = Utils.findRequiredViewAsType(source, R.id.lvCurProgramms, "field 'lvCurProgramms'", RecyclerView.class);
	}

	@Override
	public void unbind()
	{
		BaseChannelsAndCurrentProgrammsFragment target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.gvCurProgramms = null;
		target.lvCurProgramms = null;
	}
}
