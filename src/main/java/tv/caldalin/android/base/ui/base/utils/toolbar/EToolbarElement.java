package tv.caldalin.android.base.ui.base.utils.toolbar;

/**
 * Parts of the toolbars that an IToolbarManager addresses.
 */
public enum EToolbarElement {
    // phone
    PHONE_TOOLBAR,
    // tablet
    MENU_TOOLBAR,
    CONTENT_TOOLBAR,
    BTN_NAVIGATION,
    EXPANDED_MENU,
    // set-top box
    STB_TOOLBAR,
    // common
    BTN_BACK,
    TITLE,
    SEARCH_EDIT_TEXT
}
