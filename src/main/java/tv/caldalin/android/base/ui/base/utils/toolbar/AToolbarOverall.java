/*
 * Shared base for toolbar managers that supplies menu inflation for both the AndroidX and the
 * platform Toolbar, plus a no-op default for the back-button focus hook.
 */
package tv.caldalin.android.base.ui.base.utils.toolbar;

import android.os.Build;

import androidx.appcompat.widget.Toolbar;

public abstract class AToolbarOverall<T extends Enum<T>> implements IToolbarManager<T> {

    protected void inflateToolbar(Toolbar tb, int titleRes) {
        if (tb != null) {
            // Clearing first keeps repeated calls from stacking menu items; passing -1 leaves an
            // empty menu.
            tb.getMenu().clear();

            if (-1 != titleRes) {
                tb.inflateMenu(titleRes);
            }
        }
    }

    protected void inflateToolbar(android.widget.Toolbar tb, int titleRes) {
        // The platform Toolbar exists only from API 21, so on older devices this overload does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (tb != null) {
                tb.getMenu().clear();

                if (-1 != titleRes) {
                    tb.inflateMenu(titleRes);
                }
            }
        }
    }

    @Override
    public void setIdViewFocusedFromBackBtn(T element, int idViewFrom) {
        // use this from overall child!
    }

}
