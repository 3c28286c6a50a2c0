/*
 * Button that applies the app's custom typeface through FontUtil in each of its three constructors
 * once the superclass has finished setting it up.
 */
package tv.caldalin.android.base.views.fontable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.utils.FontUtil;

public class CustomButton extends Button {

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// isInEditMode is true in the layout editor preview, so the typeface is skipped there, and
		// FONT_ENABLE turns it off for the whole build.
		if (BaseBuildConfigConstants.FONT_ENABLE && !isInEditMode()) {
			FontUtil.setTypeface(this);
		}
	}

	public CustomButton(Context context) {
		super(context);
		if (BaseBuildConfigConstants.FONT_ENABLE && !isInEditMode()) {
			FontUtil.setTypeface(this);
		}
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (BaseBuildConfigConstants.FONT_ENABLE && !isInEditMode()) {
			FontUtil.setTypeface(this);
		}
	}
}
