package tv.caldalin.android.base.ui.base;

import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.ui.base.utils.toolbar.EToolbarElement;
import tv.caldalin.android.base.ui.base.utils.toolbar.IToolbarManager;
import tv.caldalin.android.base.ui.base.utils.toolbar.ToolbarPhoneManager;
import tv.caldalin.android.base.ui.base.utils.toolbar.ToolbarTabletManager;

/**
 * Finds the toolbars of each layout set as content and gives access to their parts through a
 * toolbar manager.
 */
public abstract class ABaseToolbarActivity extends ABaseBillingActivity {

    protected IToolbarManager<EToolbarElement> mToolbarManager = new ToolbarPhoneManager();

    /**
     * The toolbars are looked up again every time a layout is set. A layout with the tablet's menu
     * toolbar holds the tablet's two toolbars.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View content = findViewById(android.R.id.content);
        if (content.findViewById(R.id.containerMenuToolbar) != null) {
            mToolbarManager = new ToolbarTabletManager();
        }
        mToolbarManager.initToolbars(content, this);
    }

    public void setOnClickListenerForElement(EToolbarElement element, View.OnClickListener onClickListener) {
        mToolbarManager.setOnClickListenerForElement(element, onClickListener);
    }

    public void showViewElement(EToolbarElement element) {
        mToolbarManager.showViewElement(element);
    }

    public void hideViewElement(EToolbarElement element) {
        mToolbarManager.hideViewElement(element);
    }

    public void setTitle(EToolbarElement element, int titleRes) {
        mToolbarManager.setTitle(element, titleRes);
    }

    public void setTitle(EToolbarElement element, String title) {
        mToolbarManager.setTitle(element, title);
    }

    public void inflateToolbar(EToolbarElement element, int menuRes) {
        mToolbarManager.inflateToolbar(element, menuRes);
    }

    public MenuItem getItemMenuFromToolbar(EToolbarElement element, int id) {
        return mToolbarManager.getItemMenuFromToolbar(element, id);
    }

    public void setToolbarOnMenuItemClickListener(EToolbarElement element, Toolbar.OnMenuItemClickListener listener) {
        mToolbarManager.setToolbarOnMenuItemClickListener(element, listener);
    }

    public View getViewElement(EToolbarElement element) {
        return mToolbarManager.getViewElement(element);
    }

    /**
     * A short message at the top of the screen, just under the main toolbar when there is one.
     */
    public void showMessageOnTop(int resId) {
        Toast toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        Toolbar toolbar = mToolbarManager.getMainToolbar();
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toolbar != null ? toolbar.getHeight() : 0);
        toast.show();
    }
}
