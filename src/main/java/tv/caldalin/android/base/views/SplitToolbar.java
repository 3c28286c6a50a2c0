/*
 * Toolbar whose constructors only forward to the superclass. The one change is in addView, which
 * stretches any ActionMenuView child to full height before adding it. Other children are added
 * with their params untouched.
 */
package tv.caldalin.android.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

public class SplitToolbar extends Toolbar {
    public SplitToolbar(Context context) {
        super(context);
    }

    public SplitToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Let the action menu fill the toolbar's height.
        if (child instanceof ActionMenuView) {
            // This mutates the params object passed in, so the caller's instance also carries
            // MATCH_PARENT afterwards.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        super.addView(child, params);
    }
}
