/*
 * Edits the master profile. The loaded access-level list fills two spinners. initViews copies the
 * name, PIN switch, access-level choices and persistence switch from DataCache's master profile
 * into the views. onPause writes them back and runs UpdateProfileTask. Spinner positions map to
 * access-level ids through AccessLevelUtils against the loaded list: data in initViews, mData in
 * onPause. The PIN button runs a two-step dialog: the old PIN must match the stored one before a
 * new one of at least four characters is saved.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;

import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.db.domen.AccessLevelDictionaryDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.AccessLevelsLoader;
import tv.caldalin.android.base.loaders.async.tasks.UpdateProfileTask;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.PinDialogFragment;
import tv.caldalin.android.base.utils.AccessLevelUtils;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.ToastUtils;
import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseSettingsProfileTab1Fragment extends BaseLoaderFragment<List<AccessLevelDictionaryDomain>> {

    @BindView(R.id.switchPin)
    protected Switch switchPin;
    @BindView(R.id.etProfileName)
    protected CustomEditText etProfileName;
    @BindView(R.id.spinnerAccessLevelMax)
    protected Spinner spinnerAccessLevelMax;
    @BindView(R.id.spinnerAccessLevelNow)
    protected Spinner spinnerAccessLevelNow;
    @BindView(R.id.switchSaveAccessLevel)
    protected Switch switchSaveAccessLevel;

    /**
     * Stays null until initViews finds a master profile in DataCache; onPause saves nothing while
     * it is null.
     */
    private Profile mMasterProfile;

    private Unbinder unbinder;

    public BaseSettingsProfileTab1Fragment() {
        super(IFrame.EMPTY);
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
        // Restarted so the access levels are loaded again on every activity creation.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mMasterProfile != null) {
            // An empty name field keeps the current name instead of clearing it.
            mMasterProfile.setName(TextUtils.isEmpty(etProfileName.getText()) ? mMasterProfile.getName() : etProfileName.getText());
            // Spinner positions are turned back into ids through mData, the reverse of the
            // id-to-position lookup in initViews.
            mMasterProfile.setMaxPermittedAccessLevelId(AccessLevelUtils.getIdAccessLevelByPosition(mData, spinnerAccessLevelMax.getSelectedItemPosition()));
            mMasterProfile.setLastAccessLevelId(AccessLevelUtils.getIdAccessLevelByPosition(mData, spinnerAccessLevelNow.getSelectedItemPosition()));
            mMasterProfile.setAccessLevelPersistent(switchSaveAccessLevel.isChecked());
            mMasterProfile.setPinEnable(switchPin.isChecked());
            // The PIN is taken from preferences, where the PIN dialog stores it, not from any
            // field on this screen.
            mMasterProfile.setPin(PreferenceUtils.getPin());
            // The task is created only after every field is set, so it receives the updated
            // profile.
            new UpdateProfileTask(mContext, mMasterProfile).execute();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Loader<List<AccessLevelDictionaryDomain>> onCreateLoader(int id, Bundle args) {
        return new AccessLevelsLoader(mContext);
    }

    @Override
    protected void initViews(int id, List<AccessLevelDictionaryDomain> data) {
        if (isAdded()) {
            // Read again on each delivery; when no master profile is cached, the views stay
            // unfilled and onPause skips saving.
            mMasterProfile = DataCache.getInst().getMasterProfile();
            if (mMasterProfile != null) {
                super.initViews(id, data);

                etProfileName.setText(mMasterProfile.getName());
                switchPin.setChecked(mMasterProfile.getPinEnable());

                // Each spinner gets its own adapter over the same list, so position n means the
                // same access level in both.
                ArrayAdapter<AccessLevelDictionaryDomain> dataSpinnerAdapter = new ArrayAdapter<>(mContext, R.layout.simple_spinner_item, data);
                dataSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                spinnerAccessLevelMax.setAdapter(dataSpinnerAdapter);

                dataSpinnerAdapter = new ArrayAdapter<>(mContext, R.layout.simple_spinner_item, data);
                dataSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                spinnerAccessLevelNow.setAdapter(dataSpinnerAdapter);

                // The profile's stored ids are turned into positions in data so each spinner shows
                // its saved level.
                spinnerAccessLevelMax.setSelection(AccessLevelUtils.getPositionAccessLevelById(data, mMasterProfile.getMaxPermittedAccessLevelId()));
                spinnerAccessLevelNow.setSelection(AccessLevelUtils.getPositionAccessLevelById(data, mMasterProfile.getLastAccessLevelId()));

                switchSaveAccessLevel.setChecked(mMasterProfile.getAccessLevelPersistent());
            }
        }
    }

    @OnClick(R.id.btnPinNew) public void onClickBtnPinNew() {
        // Passing false means the first dialog asks for the current PIN, and only a match leads to
        // the new-PIN dialog.
        showPinDialogForChange(false);
    }

    private void showPinDialogForChange(final boolean isNewPin) {
        final int resMessage = isNewPin ? R.string.message_insert_pin_new : R.string.message_insert_pin_old;
        ADialog.ABtnListener pinDialogListener = new ADialog.ABtnListener() {
            @Override
            public void doOkClick(String pin) {
                // Length is checked first in both steps, so a PIN shorter than four characters is
                // never compared or saved; for example "123" only shows the length message.
                if (pin.length() < 4) {
                    ToastUtils.show(mContext, R.string.message_pin_code_length);
                } else if (isNewPin) {
                    // The new PIN goes only to preferences; onPause later copies it into the
                    // profile.
                    PreferenceUtils.putPin(pin);
                    ToastUtils.show(mContext, R.string.message_correct_save_pin_code);
                } else {
                    if (PreferenceUtils.getPin().equals(pin)) {
                        // A match calls this method again with isNewPin true, which shows the
                        // new-PIN prompt.
                        showPinDialogForChange(true);
                    } else {
                        ToastUtils.show(mContext, R.string.message_incorrect_pin);
                    }
                }
            }
        };
        mContext.showDialog(PinDialogFragment.newInstance(getString(resMessage), pinDialogListener));
    }
}
