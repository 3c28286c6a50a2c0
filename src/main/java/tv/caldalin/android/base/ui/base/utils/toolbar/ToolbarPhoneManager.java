/*
 * Phone implementation of the toolbar manager that drives one AndroidX toolbar holding a back
 * button, a title text and a search field, each addressed through EToolbarElement values.
 * initToolbars must run first: it looks up those views inside the content view, optionally sets a
 * font on the search field and forwards menu clicks to the activity. Most other methods check that
 * the toolbar was found, then dispatch on the element and ignore values they do not handle;
 * getViewElement and getMainToolbar return the stored fields directly, so they yield null before
 * initialization.
 */
package tv.caldalin.android.base.ui.base.utils.toolbar;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.views.CustomEditText;

public class ToolbarPhoneManager extends AToolbarOverall<EToolbarElement> {
    // for phone
    protected Toolbar mToolbarPhone;

    protected Button mBtnBack;
    protected TextView mTvTitle;

    protected CustomEditText mEtSearch;

    @Override
    public void initToolbars(View contentView, final Activity activity) {
        // A layout without the toolbarPhone id leaves the toolbar null and skips all the child
        // lookups below.
        mToolbarPhone = (Toolbar) contentView.findViewById(R.id.toolbarPhone);

        if (mToolbarPhone != null) {
            mToolbarPhone.hideOverflowMenu();

            // Children are looked up inside the toolbar, not the whole content view, so they must
            // be its descendants.
            mBtnBack = (Button) mToolbarPhone.findViewById(R.id.btnBack);
            mTvTitle = (TextView) mToolbarPhone.findViewById(R.id.tvTitle);

            mEtSearch = (CustomEditText) mToolbarPhone.findViewById(R.id.etSearch);

            if (BaseBuildConfigConstants.FONT_ENABLE) {
                // Any exception from loading the font asset or applying it is printed and
                // swallowed, so setup goes on with the default typeface.
                try {
                    Typeface tfDejaVuSans = Typeface.createFromAsset(activity.getAssets(), "fonts/DejaVuSans.ttf");
                    mEtSearch.getInnerEditTextForKeyboard().setTypeface(tfDejaVuSans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mToolbarPhone.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // By default menu clicks go to the activity's options handler;
                    // setToolbarOnMenuItemClickListener with PHONE_TOOLBAR replaces this.
                    return activity.onOptionsItemSelected(item);
                }
            });
        }
    }

    @Override
    public void setOnClickListenerForElement(EToolbarElement element, View.OnClickListener onClickListener) {

        // Only BTN_BACK accepts a click listener; other elements are silently ignored.
        if (EToolbarElement.BTN_BACK == element) {
            if (mBtnBack != null) {
                mBtnBack.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public void showViewElement(EToolbarElement element) {
        if (mToolbarPhone != null) {
            // TITLE is handled here through the title view, although getViewElement has no case
            // for it.
            switch (element) {
                case BTN_BACK:
                    showBtnMenuBack();
                    break;
                case TITLE:
                    showTitle();
                    break;
                case SEARCH_EDIT_TEXT:
                    showSearch();
                    break;
                case PHONE_TOOLBAR:
                    showToolbar();
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public void hideViewElement(EToolbarElement element) {
        if (mToolbarPhone != null) {
            switch (element) {
                case BTN_BACK:
                    hideBtnMenuBack();
                    break;
                case TITLE:
                    hideTitle();
                    break;
                case SEARCH_EDIT_TEXT:
                    hideSearch();
                    break;
                case PHONE_TOOLBAR:
                    hideToolbar();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void inflateToolbar(EToolbarElement element, int titleRes) {
        if (mToolbarPhone != null) {
            switch (element) {
                case PHONE_TOOLBAR:
                    // Calls the inherited AndroidX overload, which clears the menu and inflates
                    // titleRes unless it is -1.
                    inflateToolbar(mToolbarPhone, titleRes);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public MenuItem getItemMenuFromToolbar(EToolbarElement element, int id) {
        if (mToolbarPhone != null) {
            switch (element) {
                case PHONE_TOOLBAR:
                    // findItem returns null when the id is not in the current menu; a missing
                    // toolbar or any other element also yields null.
                    return mToolbarPhone.getMenu().findItem(id);
                default:
                    break;
            }
        }

        return null;
    }

    @Override
    public void setToolbarOnMenuItemClickListener(EToolbarElement element, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        if (mToolbarPhone != null) {
            switch (element) {
                case PHONE_TOOLBAR:
                    // Replaces the listener set in initToolbars, so menu clicks no longer reach
                    // the activity.
                    mToolbarPhone.setOnMenuItemClickListener(onMenuItemClickListener);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setTitle(EToolbarElement element, int titleRes) {
        if (mToolbarPhone != null) {
            switch (element) {
                // BTN_BACK sets the button's own text, while PHONE_TOOLBAR writes to the separate
                // title view rather than the toolbar's built-in title.
                case BTN_BACK:
                    mBtnBack.setText(titleRes);
                    break;
                case PHONE_TOOLBAR:
                    mTvTitle.setText(titleRes);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setTitle(EToolbarElement element, String title) {
        if (mToolbarPhone != null) {
            switch (element) {
                // Same routing as the resource-id overload, with a literal string.
                case BTN_BACK:
                    mBtnBack.setText(title);
                    break;
                case PHONE_TOOLBAR:
                    mTvTitle.setText(title);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Left empty here, so calls have no effect on the phone toolbar.
     */
    @Override
    public void setExpandedText(EToolbarElement element, String expandedText) {
    }

    /*******************************************************************************************************************
     * Getters
     ******************************************************************************************************************/

    @Override
    public View getViewElement(EToolbarElement element) {
        // Returns the stored fields without checks, so results are null before initToolbars; TITLE
        // falls to default and also yields null.
        switch (element) {
            case BTN_BACK:
                return mBtnBack;
            case SEARCH_EDIT_TEXT:
                return mEtSearch;
            case PHONE_TOOLBAR:
                return mToolbarPhone;
            default:
                return null;
        }
    }

    @Override
    public Toolbar getMainToolbar() {
        // Same object as getViewElement(PHONE_TOOLBAR), typed as Toolbar.
        return mToolbarPhone;
    }

    /*******************************************************************************************************************
     * Private methods
     ******************************************************************************************************************/

    private void showBtnMenuBack() {
        // Each visibility helper checks its own view for null, so a layout missing one child
        // affects only that element.
        if (mBtnBack != null) {
            mBtnBack.setVisibility(View.VISIBLE);
        }
    }

    private void hideBtnMenuBack() {
        if (mBtnBack != null) {
            mBtnBack.setVisibility(View.GONE);
        }
    }

    private void showTitle() {
        if (mTvTitle != null) {
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitle() {
        if (mTvTitle != null) {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    private void showSearch() {
        if (mEtSearch != null) {
            mEtSearch.setVisibility(View.VISIBLE);
        }
    }

    private void hideSearch() {
        if (mEtSearch != null) {
            mEtSearch.setVisibility(View.GONE);
        }
    }

    private void showToolbar() {
        if (mToolbarPhone != null) {
            mToolbarPhone.setVisibility(View.VISIBLE);
        }
    }

    private void hideToolbar() {
        // Hiding the whole toolbar leaves its children's visibility unchanged, so they reappear in
        // the same state when it is shown again.
        if (mToolbarPhone != null) {
            mToolbarPhone.setVisibility(View.GONE);
        }
    }
}
