/*
 * Hosts a two-tab profile screen. Two buttons swap the fragment in settingsContentFrame between
 * the subclass's getTab1Fragment and getTab2Fragment. A PIN panel's visibility follows a stored
 * preference. onActivityCreated selects the first tab and then shows the panel only when
 * key_pin_enable is true. Accepting a PIN in the dialog hides the panel again. onDetach clears the
 * inner frame so the tab fragment is removed along with this screen.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.dialogs.APinListener;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseSettingsProfileFragment extends BaseFragment {

    @BindView(R.id.pinLayout) View pinLayout;
    @BindView(R.id.btnProfileSettings) Button btnProfileSettings;
    @BindView(R.id.btnProfileChannels) Button btnProfileChannels;

    private Unbinder unbinder;

    public BaseSettingsProfileFragment(IFrame frameId) {
        super(frameId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdTitle = R.string.settings_act_profile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(mResIdLayout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Goes through the click handler so the first tab is both marked selected and placed in
        // the frame on first show.
        onClickTabBtn(btnProfileSettings);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        // Removes whichever tab fragment was placed in settingsContentFrame before this fragment
        // detaches.
        mContext.clearInnerFrame(R.id.settingsContentFrame);
        super.onDetach();
    }

    @OnClick({ R.id.btnProfileSettings, R.id.btnProfileChannels }) public void onClickTabBtn(View view) {
        mContext.hideKeyboard();
        // Any id other than the two tab buttons only hides the keyboard and changes nothing else.
        switch (view.getId()) {
            case R.id.btnProfileSettings:
                updateTabPanel(true, false);
                mContext.replaceInnerFrame(R.id.settingsContentFrame, getTab1Fragment());
                break;

            case R.id.btnProfileChannels:
                updateTabPanel(false, true);
                mContext.replaceInnerFrame(R.id.settingsContentFrame, getTab2Fragment());
                break;
        }
    }

    @OnClick(R.id.pinLayout) public void onClickPinLayout() {
        // The panel is hidden only from onOkPin; otherwise it stays visible.
        mContext.showMessageWithInputData(EMessageType.MESSAGE_PIN_DIALOG, new APinListener() {
            @Override
            public void onOkPin() {
                showOrHidePinLayout(false);
            }
        });
    }

    private void updateTabPanel(boolean btn1isClicked, boolean btn2isClicked) {
        updateTabView(btnProfileSettings, btn1isClicked);
        updateTabView(btnProfileChannels, btn2isClicked);
    }

    private void updateTabView(TextView btn, boolean btnIsClicked) {
        // The selected state marks the active tab; updateTabPanel always passes true for exactly
        // one of the two buttons.
        btn.setSelected(btnIsClicked);
    }

    private void initViews() {
        // Defaults to hidden when the preference has never been written.
        showOrHidePinLayout(PreferenceUtils.getBoolean("key_pin_enable", false));
    }

    private void showOrHidePinLayout(boolean isShow) {
        pinLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected abstract BaseFragment getTab1Fragment();

    protected abstract BaseFragment getTab2Fragment();

}
