/*
 * Wires the mobile login form into the shared login logic of its base class: the Next button and
 * the keyboard Done action on the password field both hand the current login and password text to
 * onNextBtnClick.
 */
package tv.caldalin.android.zala.mobile.ui.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.overall.fragments.LoginOverallFragment;
import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.zala.mobile.R;

public class LoginMobileFragment extends LoginOverallFragment {

    /**
     * Returns the fragment typed as BaseFragment, which is the type
     * SplashFragment.getLoginFragment passes on.
     */
    public static BaseFragment newInstance() {
        BaseFragment loginFragmnet = new LoginMobileFragment();
        return loginFragmnet;
    }

    private CustomEditText etLogin;
    private CustomEditText etPassword;

    @Override
    protected void initViews(View view) {
        etLogin = (CustomEditText) view.findViewById(R.id.etLogin);
        etPassword = (CustomEditText) view.findViewById(R.id.etPassword);

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextBtnClick(etLogin.getText(), etPassword.getText());
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; returning false for any other action leaves it
                // to the editor's default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onNextBtnClick(etLogin.getText(), etPassword.getText());
                    handled = true;
                }
                return handled;
            }
        });
    }
}
