/*
 * Shows the app's message dialogs. showMessage maps an EMessageType to a ready-made alert, takes
 * its text from stored preferences or string resources, and wires button handlers that finish the
 * activity, end the process or start an UpdateMessageStatusTask. Dialogs shown through
 * showMessageDialog are recorded in dialogs, so dismissDialog can close them before the next
 * message. PIN, keyboard and EPG-action dialogs go straight to showDialog and are not recorded.
 * Dialog forms are chosen by app mode, and every dialog goes through showDialog under the fragment
 * tag "dialog_tag", which the EPG methods use to close the previous one.
 */
package tv.caldalin.android.base.ui.base;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.enums.EAppMode;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.NotificationEpgEvent;
import tv.caldalin.android.base.loaders.async.tasks.LogoutTask;
import tv.caldalin.android.base.loaders.async.tasks.UpdateMessageStatusTask;
import tv.caldalin.android.base.player.ControlZalaChannelPlayer;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.APinListener;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.ui.dialogs.EditTextKeyboardDialogFragment;
import tv.caldalin.android.base.ui.dialogs.EpgActionDialogFragment;
import tv.caldalin.android.base.ui.dialogs.MediaPositionDialogFragment;
import tv.caldalin.android.base.ui.dialogs.PinDialogFragment;
import tv.caldalin.android.base.ui.dialogs.PinKeyboardDialogFragment;
import tv.caldalin.android.base.ui.dialogs.SettingsChangeServerParamsDialog;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.ToastUtils;

public abstract class ABaseMessageActivity extends ABaseOperationActivity {

    /**
     * Dialogs shown through showMessageDialog; dismissDialog dismisses the ones still added and
     * then empties the list.
     */
    List<ADialog> dialogs = new ArrayList<>();
    /**
     * Each entry is dismissed and the list emptied together with dialogs in dismissDialog.
     */
    List<AlertDialog> alertDialogs = new ArrayList<>();

    /**
     * showMessage clears this while it builds a dialog; showing the dialog or calling
     * dismissDialog sets it back to true, and the dialog is shown only if the flag is still false
     * at the final check.
     */
    boolean showDialog = true;

    public interface MessageCallback {
        /**
         * Метод, вызываемый при закрытии сообщения
         */
        void onMessageClose();
    }

    public interface MessageOkCallback extends MessageCallback {
        /**
         * Метод, вызываемый при нажатии кнопки Ок в сообщении
         */
        void onMessageOk();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Показ сообщения по-умолчанию в виде диалога.
     * @param aType Тип сообщения из перечисления {@link EMessageType}
     */
    public void showMessage(EMessageType aType){
        showMessage(aType, "");
    }

    /**
     * Показ переданного сообщения. Ранее показанные диалоги закрываются.
     */
    public void showMessage(EMessageType aType, String message) {
        showMessage(aType, message, null);
    }

    public void showMessage(EMessageType aType, MessageCallback messageCallback){
        showMessage(aType, "", messageCallback);
    }

    public void showMessage(EMessageType aType, String message, final MessageCallback messageCallback) {
        // Closes the recorded dialogs first, so a new message replaces any earlier one; a type
        // with no case below still closes the old dialogs and shows nothing new.
        dismissDialog();

        // Cleared after dismissDialog, which leaves it true and would otherwise block the show
        // check at the end.
        showDialog = false;
        ADialog dialog = null;
        // Types not listed here, such as MESSAGE_PIN_DIALOG or MESSAGE_NOTIFICATION, leave dialog
        // null.
        switch (aType) {
            case MESSAGE_DEVICE_TIME_DESYNC:
            case MESSAGE_INCORRECT_LOGIN_PASSWORD:
            case MESSAGE_PLAY_PURCHAISE_BLOCKED_BY_ACCESS_LEVEL:
            case MESSAGE_PLAY_PURCHAISE_BLOCKED_MOVIE:
            case MESSAGE_PLAY_PURCHAISE_BLOCKED:
            case MESSAGE_CHANNEL_NOT_AVAILABLE:
            case MESSAGE_NO_CONNECTION:
            case MESSAGE_CHANGE_PRODUCT_OFFER:
            case MESSAGE_LIMIT_CONNECTION:
                // OK-only alert with the type's resource text and no button listener.
                dialog = AlertDialogFragment.newInstanceOk(
                        getString(R.string.dialog_title_alert),
                        getString(aType.getMesResId()),
                        null);
                break;
            case MESSAGE_ERROR_ONLINE:
                // Either button finishes this activity.
                dialog = AlertDialogFragment.newInstanceOk(
                        getString(R.string.dialog_title_alert),
                        getString(aType.getMesResId()), new ADialog.ABtnListener() {
                            @Override
                            public void doOkClick() {
                                ABaseMessageActivity.this.finish();
                            }

                            @Override
                            public void doCloseClick() {
                                ABaseMessageActivity.this.finish();
                            }
                        });
                break;
            case MESSAGE_SIMPLE:
            case MESSAGE_EMERGENCY:
                // The message argument is replaced by the stored text: the emergency key for
                // MESSAGE_EMERGENCY, the normal key otherwise.
                if(EMessageType.MESSAGE_EMERGENCY == aType){
                    message = PreferenceUtils.getString("key_message_emergency_text", "");
                } else {
                    message = PreferenceUtils.getString("key_message_text", "");
                }
                String title;
                // An empty stored text falls back to the type's resource string; for example, with
                // no saved emergency text the MESSAGE_EMERGENCY default is shown.
                if(TextUtils.isEmpty(message)){
                    message = getString(aType.getMesResId());
                }
                // Final so the button handlers can capture it; it is 0 when no id is stored.
                final long messageId = PreferenceUtils.getLong("key_message_id", 0);
                // An empty stored name falls back to the generic alert title.
                title = PreferenceUtils.getString("key_message_name", "");
                dialog = AlertDialogFragment.newInstanceOk(
                        TextUtils.isEmpty(title) ? getString(R.string.dialog_title_alert) : title,
                        message, new ADialog.ABtnListener() {
                            @Override
                            public void doOkClick() {
                                // OK and close both start an UpdateMessageStatusTask for the
                                // stored id with the value 3.
                                UpdateMessageStatusTask updateMessageStatusTask = new UpdateMessageStatusTask(ABaseMessageActivity.this, messageId, 3);
                                updateMessageStatusTask.execute();
                            }

                            @Override
                            public void doCloseClick() {
                                UpdateMessageStatusTask updateMessageStatusTask = new UpdateMessageStatusTask(ABaseMessageActivity.this, messageId, 3);
                                updateMessageStatusTask.execute();
                            }
                });
                break;
            case MESSAGE_DRM_DISABLED_DIALOG:
                // All three handlers are empty, so this code attaches no action to any button.
                dialog = AlertDialogFragment.newInstanceOk(
                        getString(R.string.dialog_title_alert),
                        getString(aType.getMesResId()), new ADialog.ABtnListener() {
                            @Override
                            public void doOkClick() {
                            }

                            @Override
                            public void doCloseClick() {
                            }

                            @Override
                            public void doCancelClick() {
                            }
                        });
                break;
            case MESSAGE_DISCONNECTED:
                // OK, close and cancel all finish this activity.
                dialog = AlertDialogFragment.newInstanceOk(
                        getString(R.string.dialog_title_alert),
                        getString(aType.getMesResId()), new ADialog.ABtnListener() {
                            @Override
                            public void doOkClick() {
                                ABaseMessageActivity.this.finish();
                            }

                            @Override
                            public void doCloseClick() {
                                ABaseMessageActivity.this.finish();
                            }

                            @Override
                            public void doCancelClick() {
                                ABaseMessageActivity.this.finish();
                            }
                        });
                break;
            case MESSAGE_CLOSED_FROM_SPLASH:
                // The logout task starts before the dialog is built, so it runs whether or not a
                // button is pressed; every button then ends the process with System.exit(0).
                new LogoutTask(this).execute();
                dialog = AlertDialogFragment.newInstanceOk(
                        getString(R.string.dialog_title_alert),
                        getString(aType.getMesResId()), new ADialog.ABtnListener() {
                            @Override
                            public void doOkClick() {
                                System.exit(0);
                            }

                            @Override
                            public void doCloseClick() {
                                System.exit(0);
                            }

                            @Override
                            public void doCancelClick() {
                                System.exit(0);
                            }
                        });
                break;
            case MESSAGE_CONNECTION_TO_SERVER_FAILED:
                // Every button ends the whole process rather than only this activity.
                dialog = AlertDialogFragment.newInstanceOk(
                        getString(R.string.dialog_title_alert),
                        getString(aType.getMesResId()), new ADialog.ABtnListener() {
                            @Override
                            public void doOkClick() {
                                System.exit(0);
                            }

                            @Override
                            public void doCloseClick() {
                                System.exit(0);
                            }

                            @Override
                            public void doCancelClick() {
                                System.exit(0);
                            }
                        });
                break;
            case MESSAGE_FULL_BLOCKED: {
                // Uses the saved blocker reason and falls back to the type's resource text when
                // none is stored.
                String blokerMessage = PreferenceUtils.getString("key_saved_blocker_reason", "");
                if (TextUtils.isEmpty(blokerMessage)) {
                    blokerMessage = getString(aType.getMesResId());
                }
                dialog = AlertDialogFragment.newInstanceOk(
                        getString(R.string.dialog_title_alert),
                        blokerMessage, null);
                break;
            }
            case MESSAGE_PARTIAL_BLOCKED: {
                // Same text lookup as MESSAGE_FULL_BLOCKED, also OK-only with no listener.
                String blokerMessage = PreferenceUtils.getString("key_saved_blocker_reason", "");
                if (TextUtils.isEmpty(blokerMessage)) {
                    blokerMessage = getString(aType.getMesResId());
                }
                dialog = AlertDialogFragment.newInstanceOk(
                        getString(R.string.dialog_title_alert),
                        blokerMessage,
                        null);
                break;
            }
            case MESSAGE_CHANGE_SERVER:
                // Opens SettingsChangeServerParamsDialog with an empty OK listener, so this code
                // adds no action to OK.
                dialog = SettingsChangeServerParamsDialog.newInstance(new SettingsChangeServerParamsDialog.IBtnOkListener() {
                    @Override
                    public void onClickBtnOk() {

                    }
                });
                break;
            case MESSAGE_CONTROL_FOR_APP:
                // Reads the mode from BaseApp, not from this activity's cached getAppMode();
                // STB_MODE gets the STB text and every other mode gets the mobile text.
                EAppMode appMode = BaseApp.getInstance().getAppMode();
                String controlAppModeMessage;
                switch (appMode) {
                    case STB_MODE:
                        controlAppModeMessage = getString(R.string.message_control_app_mode_stb);
                        break;
                    case PHONE_MODE:
                    case TABLET_MODE:
                    default:
                        controlAppModeMessage = getString(R.string.message_control_app_mode_mobile);
                        break;
                }
                dialog = AlertDialogFragment.newInstanceOk(
                        getString(R.string.dialog_title_alert),
                        controlAppModeMessage, null);
        }

        // showDialog was cleared above, so any built dialog is shown unless dismissDialog ran in
        // between; the flag is then set back to true.
        if(dialog != null && !showDialog){
            showMessageDialog(dialog);
            showDialog = true;
        }
    }

    public void showMessageDialog(ADialog dialog) {
        // Recorded before showing because showDialog defers the real show on the main thread;
        // dismissDialog can then find the dialog and skips it while it is not yet added.
        dialogs.add(dialog);
        showDialog(dialog);
    }

    public void showMessageWithInputData(EMessageType aType, final APinListener pinListener) {
        ADialog.ABtnListener butListener = null;
        // Only MESSAGE_PIN_DIALOG gets a listener; any other type shows nothing.
        switch (aType) {
            case MESSAGE_PIN_DIALOG: {
                butListener = new ADialog.ABtnListener() {
                    @Override
                    public void doOkClick(String enterValue) {
                            // The entry is compared with the stored PIN: a match calls onOkPin,
                            // and a mismatch calls onFalsePin and shows the incorrect-PIN toast.
                            String value = PreferenceUtils.getPin();
                            if(enterValue.equals(value)) {
                                pinListener.onOkPin();
                            } else {
                                pinListener.onFalsePin();
                                ToastUtils.show(ABaseMessageActivity.this, R.string.message_incorrect_pin);
                            }
                        }

                    @Override
                    public void doCancelClick() {
                        // Cancel and close both report a failed PIN after the base handling.
                        super.doCancelClick();
                        pinListener.onFalsePin();
                    }

                    @Override
                    public void doCloseClick() {
                        super.doCloseClick();
                        pinListener.onFalsePin();
                    }
                };
            }
            break;
            default:
                break;
        }

        if (butListener != null) {
            // The title is the type's resource string; the dialog is shown without being recorded,
            // so dismissDialog does not close it.
            ADialog dialog = getPinDialog(getString(aType.getMesResId()), butListener);
            showDialog(dialog);
        }
    }

    /**
     * Picks the PIN dialog form from the activity's app mode: PinDialogFragment for phone and
     * tablet, PinKeyboardDialogFragment for STB; any other mode returns null, which showDialog
     * then skips.
     */
    public ADialog getPinDialog(String title, ADialog.ABtnListener butListener){
        ADialog dialog = null;

        EAppMode appMode = getAppMode();

            switch (appMode) {
                case PHONE_MODE:
                case TABLET_MODE:
                    dialog = PinDialogFragment.newInstance(title,butListener);
                    break;
                case STB_MODE:
                    dialog = PinKeyboardDialogFragment.newInstance(title, butListener);
                    break;
            }

        return dialog;
    }

    protected abstract void startDeleteNotificationService(long l);


    /**
     * Closes whatever fragment holds "dialog_tag", the tag every dialog from showDialog uses, then
     * shows the EPG-action dialog without recording it, so dismissDialog will not close it.
     */
    public void showMessageForEpgAction(String message, boolean cancellable, boolean needSend, boolean switchChannel, ADialog.IBtnEpgActionListener butListener) {
        // удаляем предыдущий диалог
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_tag");
        if (prev != null) {
            ((DialogFragment) prev).dismiss();
        }
        ADialog dialog = EpgActionDialogFragment.newInstance(message, cancellable, needSend, switchChannel, butListener);
        if (dialog != null) {
            showDialog(dialog);
        }
    }

    public void showMessageForNotificationEpg(EMessageType type, long channelId, String message, long epgId, boolean isMuted) {
        // No prompt appears for the channel already playing, and none at all when muted.
        if(ControlZalaChannelPlayer.getStaticPlayedChannelId() == channelId)
            return ;
        if(!isMuted) {
            ADialog dialog = null;
            // удаляем предыдущий диалог
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_tag");
            if (prev != null) {
                ((DialogFragment) prev).dismiss();
            }
            // Only MESSAGE_NOTIFICATION builds a dialog; for any other type the previous dialog is
            // closed and nothing replaces it.
            switch (type) {
                case MESSAGE_NOTIFICATION:
                    ADialog.ABtnListener butListener = new ADialog.ABtnListener() {
                        @Override
                        public void doOkClick() {
                            // OK posts a NotificationEpgEvent for the channel on the shared bus;
                            // cancel and close do nothing.
                            BusProvider.getInstanceBus().post(new NotificationEpgEvent(channelId));
                        }

                        @Override
                        public void doCancelClick() {

                        }

                        @Override
                        public void doCloseClick() {

                        }
                    };

                    // Phone and tablet get an OK-only alert, and STB gets an OK/Cancel alert with
                    // the same listener.
                    switch (getAppMode()) {
                        case PHONE_MODE:
                        case TABLET_MODE:
                            dialog = AlertDialogFragment.newInstanceOk(getString(R.string.dialog_title_alert),
                                    message,
                                    butListener);
                            break;
                        case STB_MODE:
                            dialog = AlertDialogFragment.newInstanceOkCancel(getString(R.string.dialog_title_alert),
                                    message,
                                    butListener);
                            break;
                    }
                    break;

            }
            if (dialog != null) {
                // Recorded, unlike the EPG-action dialog, so the next showMessage or dismissDialog
                // closes it.
                showMessageDialog(dialog);
            }
        }
    }

    public void showMessageForMediaPosition(String message, String messageText, String btnOkText, String btnCancelText, ADialog.IBtnListener butListener){

        // Recorded through showMessageDialog, so dismissDialog closes it.
        ADialog dialog = MediaPositionDialogFragment.newInstanceMediaPosition(message, messageText, btnOkText, btnCancelText, butListener);
        if(dialog != null) {
            showMessageDialog(dialog);
        }
    }

    public void showKeyboardDialog(final TextView textView){
        ADialog newFragment;
        // The view's hint and current text seed the dialog, so the hint must be set or toString()
        // throws; OK writes the entered text back into the view.
        newFragment = EditTextKeyboardDialogFragment.newInstance(textView.getHint().toString(), textView.getText().toString(), new ADialog.ABtnListener() {

            @Override
            public void doOkClick(String data) {
                super.doOkClick(data);
                textView.setText(data);
            }
        });

        showDialog(newFragment);
    }

    public void showPassKeyboardDialog(final TextView textView){
        ADialog newFragment;
        // Same as showKeyboardDialog but uses the password variant; neither keyboard dialog is
        // recorded in dialogs.
        newFragment = EditTextKeyboardDialogFragment.newInstancePassword(textView.getHint().toString(), textView.getText().toString(), new ADialog.ABtnListener() {

            @Override
            public void doOkClick(String data) {
                super.doOkClick(data);
                textView.setText(data);
            }
        });

        showDialog(newFragment);
    }


    public void dismissDialog(){
        // Leaves the flag true, which the final check in showMessage treats as nothing to show.
        if(!showDialog){
            showDialog = true;
        }
        for (ADialog dialog : dialogs){
            // a dialog whose show showDialog has still queued has no fragment manager to leave
            if (dialog.isAdded())
                dialog.dismiss();
        }

        // Each AlertDialog is dismissed without an isAdded check.
        for (AlertDialog alert : alertDialogs){
            alert.dismiss();
        }
        // Both lists are emptied, including dialogs skipped above because they were not yet added.
        dialogs.clear();
        alertDialogs.clear();
    }

}
