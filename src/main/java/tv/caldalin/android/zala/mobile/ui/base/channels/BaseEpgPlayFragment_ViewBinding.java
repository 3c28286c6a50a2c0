/*
 * Fills the EPG play fragment's sliding panel, title, refresh, block-message and dialog-button
 * fields from an inflated view by resource id, and nulls them all on unbind. Ids do not always
 * match field names: btnShowServices is the dialog OK button, btnEnterMoyoBox is the dialog cancel
 * button, and blockMessageContentNotAvailable is the dialog text.
 */
package tv.caldalin.android.zala.mobile.ui.base.channels;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import tv.caldalin.android.base.views.fontable.CustomTextView;
import tv.caldalin.android.zala.mobile.R;

public class BaseEpgPlayFragment_ViewBinding implements Unbinder
{

	private BaseEpgPlayFragment target;

	public BaseEpgPlayFragment_ViewBinding(BaseEpgPlayFragment target, View source)
	{
		this.target = target;

		target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.slidingUpPanelLayout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
		target.tvChannelTitle = Utils.findRequiredViewAsType(source, R.id.tvChannelTitle, "field 'tvChannelTitle'", TextView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipyRefreshLayout.class);
		// Bound as a plain View with no type check.
		target.blockMessage = Utils.findRequiredView(source, R.id.blockMessage, "field 'blockMessage'");
		target.blockMessageContentNotAvailable = Utils.findRequiredViewAsType(source, R.id.tvDialogText, "field 'blockMessageContentNotAvailable'", CustomTextView.class);
		target.blockMessageLayout = Utils.findRequiredViewAsType(source, R.id.blockMessageLayout, "field 'blockMessageLayout'", RelativeLayout.class);
		target.btnShowServices = Utils.findRequiredViewAsType(source, R.id.btnDialogOk, "field 'btnShowServices'", Button.class);
		target.btnEnterMoyoBox = Utils.findRequiredViewAsType(source, R.id.btnDialogCancel, "field 'btnEnterMoyoBox'", Button.class);
	}

	@Override
	public void unbind()
	{
		BaseEpgPlayFragment target = this.target;
		if(target == null)
		{
			// The target is cleared before the fields, so a repeated unbind throws instead of
			// touching the fragment again.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mSlidingUpPanelLayout = null;
		target.tvChannelTitle = null;
		target.mSwipeRefreshLayout = null;
		target.blockMessage = null;
		target.blockMessageContentNotAvailable = null;
		target.blockMessageLayout = null;
		target.btnShowServices = null;
		target.btnEnterMoyoBox = null;
	}
}
