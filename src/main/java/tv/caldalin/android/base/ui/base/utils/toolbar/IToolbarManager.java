package tv.caldalin.android.base.ui.base.utils.toolbar;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Addresses toolbar parts by enum constant. The phone implementation silently ignores constants it
 * has no view or case for.
 */
public interface IToolbarManager<T extends Enum<T>> {
    // to initialize Toolbar(s)
    void initToolbars(View contentView, Activity activity);

    // To set call back for element
    void setOnClickListenerForElement(T element, View.OnClickListener onClickListener);

    // To show element
    void showViewElement(T element);

    // To hide element
    void hideViewElement(T element);

    // for correct show Views
    void setIdViewFocusedFromBackBtn(T element, int idViewFrom);

    // set expand text in expanded Menu item
    void setExpandedText(T element, String expandedText);

    // set title for element
    void setTitle(T element, int titleRes);

    /**
     * String overload of setTitle, for text that is not a string resource.
     */
    void setTitle(T element, String title);

    // inflate menu for toolbar
    void inflateToolbar(T element, int titleRes);

    // to get by id item menu from inflated toolbar
    MenuItem getItemMenuFromToolbar(T element, int id);

    // to set menu item click listener for toolbar element
    void setToolbarOnMenuItemClickListener(T element, Toolbar.OnMenuItemClickListener listener);

    // to get any element
    View getViewElement(T element);

    /*******************************************************************************************************************
     * Getters
     ******************************************************************************************************************/

    Toolbar getMainToolbar();
}
