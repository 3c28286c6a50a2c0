package tv.caldalin.android.base.enums;

import tv.caldalin.android.base.ui.base.utils.toolbar.EToolbarElement;

/**
 * The frame a fragment is shown in. It names the toolbar the fragment drives with its title and
 * menu; EMPTY and NO_ACTIONS frames leave the toolbar alone.
 */
public enum IFrame {
    EMPTY(null),
    NO_ACTIONS(null),
    PHONE_DEFAULT(EToolbarElement.PHONE_TOOLBAR),
    TABLET_MENU(EToolbarElement.MENU_TOOLBAR),
    TABLET_CONTENT(EToolbarElement.CONTENT_TOOLBAR),
    TABLET_SEARCH(EToolbarElement.MENU_TOOLBAR);

    private final EToolbarElement toolbar;

    IFrame(EToolbarElement toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Null when the frame has no toolbar of its own.
     */
    public EToolbarElement getToolbar() {
        return toolbar;
    }
}
