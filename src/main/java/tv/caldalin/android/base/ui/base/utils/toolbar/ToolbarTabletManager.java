package tv.caldalin.android.base.ui.base.utils.toolbar;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import tv.caldalin.android.base.R;

/**
 * The tablet has a menu toolbar over the menu column and a content toolbar over the content
 * column. Each is a phone toolbar served by its own ToolbarPhoneManager. The back button, the
 * title and the search field are the menu toolbar's. Elements without a view (BTN_NAVIGATION,
 * EXPANDED_MENU) are ignored, as the phone manager ignores them.
 */
public class ToolbarTabletManager extends AToolbarOverall<EToolbarElement> {

    protected ToolbarPhoneManager mMenuToolbarManager = new ToolbarPhoneManager();
    protected ToolbarPhoneManager mContentToolbarManager = new ToolbarPhoneManager();

    @Override
    public void initToolbars(View contentView, Activity activity) {
        mMenuToolbarManager.initToolbars(contentView.findViewById(R.id.containerMenuToolbar), activity);
        mContentToolbarManager.initToolbars(contentView.findViewById(R.id.containerContentToolbar), activity);
    }

    @Override
    public void setOnClickListenerForElement(EToolbarElement element, View.OnClickListener onClickListener) {
        managerOf(element).setOnClickListenerForElement(phoneElementOf(element), onClickListener);
    }

    @Override
    public void showViewElement(EToolbarElement element) {
        managerOf(element).showViewElement(phoneElementOf(element));
    }

    @Override
    public void hideViewElement(EToolbarElement element) {
        managerOf(element).hideViewElement(phoneElementOf(element));
    }

    @Override
    public void setExpandedText(EToolbarElement element, String expandedText) {
    }

    @Override
    public void setTitle(EToolbarElement element, int titleRes) {
        managerOf(element).setTitle(phoneElementOf(element), titleRes);
    }

    @Override
    public void setTitle(EToolbarElement element, String title) {
        managerOf(element).setTitle(phoneElementOf(element), title);
    }

    @Override
    public void inflateToolbar(EToolbarElement element, int titleRes) {
        managerOf(element).inflateToolbar(phoneElementOf(element), titleRes);
    }

    @Override
    public MenuItem getItemMenuFromToolbar(EToolbarElement element, int id) {
        return managerOf(element).getItemMenuFromToolbar(phoneElementOf(element), id);
    }

    @Override
    public void setToolbarOnMenuItemClickListener(EToolbarElement element, Toolbar.OnMenuItemClickListener listener) {
        managerOf(element).setToolbarOnMenuItemClickListener(phoneElementOf(element), listener);
    }

    /*******************************************************************************************************************
     * Getters
     ******************************************************************************************************************/

    @Override
    public View getViewElement(EToolbarElement element) {
        return managerOf(element).getViewElement(phoneElementOf(element));
    }

    @Override
    public Toolbar getMainToolbar() {
        return mMenuToolbarManager.getMainToolbar();
    }

    /*******************************************************************************************************************
     * Private methods
     ******************************************************************************************************************/

    private ToolbarPhoneManager managerOf(EToolbarElement element) {
        return EToolbarElement.CONTENT_TOOLBAR == element ? mContentToolbarManager : mMenuToolbarManager;
    }

    /**
     * Either tablet toolbar is the phone toolbar of its own manager; the common elements keep their
     * names.
     */
    private EToolbarElement phoneElementOf(EToolbarElement element) {
        switch (element) {
            case MENU_TOOLBAR:
            case CONTENT_TOOLBAR:
                return EToolbarElement.PHONE_TOOLBAR;
            default:
                return element;
        }
    }
}
