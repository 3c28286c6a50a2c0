/*
 * Base for login screens. It inflates the shared login layout and leaves view wiring to subclasses
 * until the activity exists. On submit it hides the keyboard and posts a LoginEvent carrying the
 * entered login and password to the shared bus.
 */
package tv.caldalin.android.base.ui.overall.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.LoginEvent;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;

public abstract class LoginOverallFragment extends BaseFragment {

    public LoginOverallFragment() {
        super(IFrame.EMPTY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wiring runs here, after onCreateView, so getView() already returns the inflated layout
        // for subclasses.
        initViews(getView());
    }

    protected void onNextBtnClick(final String login, final String pass) {
        mContext.hideKeyboard();
        BusProvider.getInstanceBus().post(new LoginEvent(login, pass));
    }

    protected abstract void initViews(View view);

}
