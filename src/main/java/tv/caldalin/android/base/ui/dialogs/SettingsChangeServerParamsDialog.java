/*
 * Lets the user edit server connection settings and several app flags, saving them to preferences,
 * and can dump this process's logcat output to a file in the public Downloads folder. initViews
 * fills each field from preferences, with MetaDataManager values as defaults. Pressing OK runs
 * checkInputFields, then saveNewServerSettings, then dismisses the dialog, clears the first-update
 * flag, posts ReloadAppEvent and calls the OK listener. When the server URL changed, the stored
 * push token is sent again. The dialog is not cancelable, so Cancel is the way to leave without
 * saving.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.ReloadAppEvent;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.RegexUtils;
import tv.caldalin.android.base.utils.ToastUtils;
import tv.caldalin.android.base.views.CustomEditText;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.sdp.providers.OTTNetworkConfigProvider;

/**
 * Класс для редактирования параметров для получения данных с сервера
 */
public class SettingsChangeServerParamsDialog extends ADialog {

	/**
	 * Must be set before OK is pressed, because the OK handler calls it without a null check.
	 */
	IBtnOkListener mBtnOkListener;


	public static SettingsChangeServerParamsDialog newInstance(IBtnOkListener btnOkListener) {
		SettingsChangeServerParamsDialog dialog = new SettingsChangeServerParamsDialog();
		dialog.setStyle(STYLE_NORMAL, R.style.Theme_TransparentDialog);
		dialog.setCancelable(false);
		dialog.setBtnOkListener(btnOkListener);

		return dialog;
	}

	private Activity mContext;
	/**
	 * serverUrl holds the URL as first loaded into the form; if the branch that sets it is skipped
	 * it stays null, and any saved URL then counts as changed.
	 */
	private String serverUrl;
	private String newServerUrl;
	CustomEditText etServerUrl, etDeviceUid, etDeviceType, etWidevineLicenseServer;
	CustomEditText etMinutesToUpdateOnExit;
	TextView tvNetworkConfig;
	TextView tvBuildVersion;
	CheckBox checkBoxNeedSkipConfigError;
	CheckBox checkBoxSupportSingleCatalog;
	CheckBox checkBoxPlayerAutohideControls;
	Switch switchProtocol; //true: json ; false: NCDXML

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// requestFeature has to run before the dialog's content is set, which is why it sits in
		// onCreateView.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		mContext = getActivity();

		View view = inflater.inflate(R.layout.dialog_fragment_settings_change_server_params, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews(getView());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the soft keyboard on every resume, including the first display.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void initViews(View view) {
		etServerUrl = (CustomEditText) view.findViewById(R.id.etServerUrl);
		etMinutesToUpdateOnExit = (CustomEditText) view.findViewById(R.id.etMinutesToUpdateOnExit);
		etDeviceUid = (CustomEditText) view.findViewById(R.id.etDeviceUid);
		etDeviceType = (CustomEditText) view.findViewById(R.id.etDeviceType);
		etWidevineLicenseServer = (CustomEditText)view.findViewById(R.id.etWidevineLicenseServer);
		switchProtocol = (Switch) view.findViewById(R.id.switchProtocol);
		tvNetworkConfig = (TextView) view.findViewById(R.id.tvNetworkConfig);
		tvBuildVersion = (TextView) view.findViewById(R.id.tvBuildVersion);
		etMinutesToUpdateOnExit = (CustomEditText) view.findViewById(R.id.etMinutesToUpdateOnExit);
		checkBoxNeedSkipConfigError = (CheckBox) view.findViewById(R.id.checkBoxNeedSkipConfigError);
		checkBoxSupportSingleCatalog = (CheckBox) view.findViewById(R.id.checkBoxSupportSingleCatalog);
		checkBoxPlayerAutohideControls = (CheckBox) view.findViewById(R.id.checkBoxPlayerAutohideControls);

		view.findViewById(R.id.btnResetUid).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Replaces only the text in the field; nothing is stored until OK passes
				// validation.
				etDeviceUid.setText(MetaDataManager.getDeviceId(getContext()));
			}
		});

		view.findViewById(R.id.btnShowNetworkConfig).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press toggles the raw network-config text between shown and gone.
				if (tvNetworkConfig.getVisibility() == View.GONE){
					tvNetworkConfig.setVisibility(View.VISIBLE);
				} else {
					tvNetworkConfig.setVisibility(View.GONE);
				}
			}
		});

		view.findViewById(R.id.btnLogSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				extractLogToFileAndWeb(getContext());
			}
		});

		view.findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getDialog().dismiss();
			}
		});
		view.findViewById(R.id.btnDialogOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On a validation failure a toast is shown and the dialog stays open with the
				// entered values.
				if(checkInputFields()){
					saveNewServerSettings();

					// Settings are written and metadata reset before the dialog closes and the
					// reload event is posted.
					getDialog().dismiss();

					//сбрасываем флаг первого обновления
					PreferenceUtils.putBoolean("key_first_update", false);

					BusProvider.getInstanceBus().post(new ReloadAppEvent(getActivity()));
					mBtnOkListener.onClickBtnOk();
				}
			}
		});

		MetaDataManager metaDataManager = MetaDataManager.getInst();
		// Each field shows the stored preference, falling back to the current MetaDataManager
		// value when the key is absent.
		etServerUrl.setText(PreferenceUtils.getString("key_server_url", MetaDataManager.imageURL));

		etDeviceUid.setText(PreferenceUtils.getString("key_server_device_uid", metaDataManager.getUID()));
		etDeviceType.setText(PreferenceUtils.getString("key_server_device_type", metaDataManager.getDeviceType()));

		tvBuildVersion.setText(PreferenceUtils.getString("key_build_version", metaDataManager.getBuildVersion()));

		// The switch is on only when the stored protocol equals "json" ignoring case; "ncdxml" or
		// any other value leaves it off.
		switchProtocol.setChecked("json".equalsIgnoreCase(PreferenceUtils.getString("key_server_protocol_json_xml", metaDataManager.getFormat())));

		if(checkBoxNeedSkipConfigError!=null) {
			checkBoxNeedSkipConfigError.setChecked(PreferenceUtils.getBoolean("key_server_need_auth", metaDataManager.getSkipNetworkConfigOnError()));
			checkBoxSupportSingleCatalog.setChecked(PreferenceUtils.getBoolean("key_server_support_single_catalog", metaDataManager.getSupportSingleCatalog()));
			checkBoxPlayerAutohideControls.setChecked(PreferenceUtils.getBoolean("key_server_visible_player_controls", metaDataManager.getVisiblePlayerControls()));
			etMinutesToUpdateOnExit.setText(String.valueOf(PreferenceUtils.getInt("key_minutes_to_update", MetaDataManager.minutesToUpdate)));

			// Snapshot used later by saveNewServerSettings to detect a changed URL.
			serverUrl = etServerUrl.getText();
			MetaDataManager.getInst().getUID();
		}

		try {
			// The provider from the DAO factory is cast to OTTNetworkConfigProvider; on a
			// TransportException the text view keeps its inflated content and only the stack trace
			// is printed.
			OTTNetworkConfigProvider networkConfigProfider = (OTTNetworkConfigProvider)MetaDataManager.factoryDAO.getNetworkConfigProfider();
			tvNetworkConfig.setText(networkConfigProfider.getNetworkConfig().toString());
		} catch (TransportException e) {
			e.printStackTrace();
		}
	}

	private void saveNewServerSettings() {

		newServerUrl = etServerUrl.getText();
		PreferenceUtils.putString("key_server_url", newServerUrl);
		PreferenceUtils.putString("key_server_device_uid", etDeviceUid.getText());
		PreferenceUtils.putString("key_server_device_type", etDeviceType.getText());
		PreferenceUtils.putString("key_widevine_license_server", etWidevineLicenseServer.getText());
		PreferenceUtils.putString("key_build_version", tvBuildVersion.getText().toString());
		PreferenceUtils.putString("key_server_protocol_json_xml", switchProtocol.isChecked() ? "json" : "ncdxml");
		PreferenceUtils.putBoolean("key_server_need_auth", checkBoxNeedSkipConfigError.isChecked());
		PreferenceUtils.putBoolean("key_server_support_single_catalog", checkBoxSupportSingleCatalog.isChecked());
		PreferenceUtils.putBoolean("key_server_visible_player_controls", checkBoxPlayerAutohideControls.isChecked());

		// checkInputFields already rejected non-integer text, so for example "15" stores 15 here.
		PreferenceUtils.putInt("key_minutes_to_update", Integer.valueOf(etMinutesToUpdateOnExit.getText()));

		//переинициализация метаданных
		MetaDataManager.resetDataManager();

		// The token comes from the "gcm_token" preference, with the empty-string resource as
		// default, and is re-sent only when the saved URL differs from the loaded one.
		if (!newServerUrl.equals(serverUrl)) {
			sendTokenToServer(PreferenceUtils.getString("gcm_token", getString(R.string.empty_str)));
		}
	}
	
	private void sendTokenToServer(String token){
		try {
			//отправляем на сервер на основании duid
			MetaDataManager.factoryDAO.getOTTDAO().updateToken(MetaDataManager.getDeviceId(getContext()), token);
			
			// Records whether the last update call succeeded: true after updateToken returns,
			// false after an SdkException.
			PreferenceUtils.putBoolean("sentTokenToServer", true);
		} catch (SdkException e) {
			e.printStackTrace();
			PreferenceUtils.putBoolean("sentTokenToServer", false);
		}
	}

	private boolean checkInputFields() {
		//валидация полей ввода на странице параметров сервера
		String strURL = etServerUrl.getText();
		String strUID = etDeviceUid.getText();
		String strDT = etDeviceType.getText();
		String strWidevineUrl = etWidevineLicenseServer.getText();
		String minutesToUpdate = etMinutesToUpdateOnExit.getText();
		
		// Checks run in order and stop at the first failure, each showing one toast: empty URL,
		// UID, device type or license server, then a URL rejected by RegexUtils.isMatchUrl, then
		// empty or non-integer minutes.
		if (TextUtils.isEmpty(strURL)) {
			showErrorMessage(R.string.message_settings_server_field_incorrect);
			return false;
		}

		if (TextUtils.isEmpty(strUID)) {
			showErrorMessage(R.string.message_settings_server_field_incorrect);
			return false;
		}

		if (TextUtils.isEmpty(strDT)) {
			showErrorMessage(R.string.message_settings_server_field_incorrect);
			return false;
		}

		if (TextUtils.isEmpty(strWidevineUrl)) {
			showErrorMessage(R.string.message_settings_server_field_incorrect);
			return false;
		}

		if(!RegexUtils.isMatchUrl(strURL)) {
			showErrorMessage(R.string.message_settings_server_url_incorrect);
			return false;
		}


		if (TextUtils.isEmpty(minutesToUpdate)) {
			showErrorMessage(R.string.message_settings_server_field_incorrect);
			return false;
		} else {
			try {
				// Parsed only to test the format: "10" passes, while "10.5", "ten" or a value past
				// the int range such as "99999999999" throws and shows the no-format message.
				Integer.valueOf(minutesToUpdate);
			} catch (NumberFormatException e) {
				showErrorMessage(R.string.message_settings_server_field_no_format);
				return false;
			}
		}
		
		return true;
	}

	private void showErrorMessage(int messageId) {
		
		ToastUtils.show(getContext(), messageId);
	}

	/**
	 *
	 * Extracts log to file
	 *
	 * @return file with collected log
	 */
	public File extractLogToFileAndWeb(Context context) {

		String pattern = "dd.MM.yyyy hh:mm:ss";
		DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
		// The file name is this formatted current time followed by _applog.log, so it contains the
		// pattern's spaces and colons.
		String formattedDate = formatter.print(System.currentTimeMillis());

		String filename = formattedDate + "_applog.log";
		File fileLogCat = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);

		// Any IOException from running logcat or writing the file is shown as a toast with the
		// exception text, and the File is returned either way.
		try {
			int processId = android.os.Process.myPid();
			String processIdString = String.valueOf(processId);
			// logcat -d dumps the current buffer and exits, which ends the read loop; threadtime
			// lines carry the process id, and the loop keeps lines whose text contains this
			// process's id.
			String command = String.format("logcat -d -v threadtime *:*");
			Process process = Runtime.getRuntime().exec(command);
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder log = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				if (line.contains(processIdString)) {
					log.append(line).append("\n");
				}
			}

			FileWriter fileWriter = new FileWriter(fileLogCat);
			fileWriter.write(log.toString());
			fileWriter.close();

			ToastUtils.show(context, context.getString(R.string.settings_log_file_save_in) + fileLogCat.getAbsolutePath());
		} catch (IOException e) {
			ToastUtils.show(context, e.toString());
		}

		return fileLogCat;
	}

	/**
	 * Called once after the new settings are saved and the reload event is posted.
	 */
	public interface IBtnOkListener{
		void onClickBtnOk();
	}

	public void setBtnOkListener(IBtnOkListener btnOkListener) {
		this.mBtnOkListener = btnOkListener;
	}
}
