/*
 * Attaches the account-balance fragment to its inflated layout and detaches it again. The
 * constructor fills the fragment's balance text and balance input fields and gives the
 * fill-balance button a debounced click that calls onClickBtnFillBalance. unbind reverses all of
 * this and may run only once.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.zala.mobile.R;

public class BaseSettingsAccountBalanceFragment_ViewBinding implements Unbinder {
    private BaseSettingsAccountBalanceFragment target;

    /**
     * Kept here because the fragment has no field for this button, and unbind needs it to remove
     * the click listener.
     */
    private View btnFillBalance;

    public BaseSettingsAccountBalanceFragment_ViewBinding(final BaseSettingsAccountBalanceFragment target, View source) {
        this.target = target;

        target.tvBalanceValue = Utils.findRequiredViewAsType(source, R.id.tvBalanceValue, "field 'tvBalanceValue'", TextView.class);
        target.etBalance = Utils.findRequiredViewAsType(source, R.id.etBalance, "field 'etBalance'", CustomEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnFillBalance, "method 'onClickBtnFillBalance'");
        btnFillBalance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnFillBalance();
            }
        });
    }

    @Override
    public void unbind() {
        BaseSettingsAccountBalanceFragment target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBalanceValue = null;
        target.etBalance = null;

        btnFillBalance.setOnClickListener(null);
        btnFillBalance = null;
    }
}
