/*
 * Drives the splash screen. A SplashLoader is created with the optional login and password from
 * the arguments. It reports progress through the handler and finishes with a response whose code
 * picks the next step. The loader starts after the storage permission check, whether or not
 * permission is granted. Outcomes show a message or dialog, push a login or empty fragment,
 * restart the loader, or complete by starting background services and the UI logic. A button also
 * saves ping output to a file on a background thread.
 */
package tv.caldalin.android.base.ui.overall.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.loader.content.Loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.EAppVariant;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.EResp;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.SplashLoader;
import tv.caldalin.android.base.services.MovieLoaderService;
import tv.caldalin.android.base.services.UpdateCurrentProgramInfoOfChannelsService;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.fake.EmptyFragment;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.ui.overall.IRunnerLogic;
import tv.caldalin.android.base.utils.FileUtils;
import tv.caldalin.android.base.utils.PermissionUtils;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.base.utils.SnackbarUtils;
import tv.caldalin.android.base.utils.ToastUtils;

public abstract class SplashOverallFragment extends BaseLoaderFragment<EResp>
        implements IRunnerLogic, PermissionUtils.PermResult {

    /**
     * Argument keys written by initArgs and read in onActivityCreated; a missing key reads back as
     * null, which means no credentials.
     */
    protected static final String ARG_LOGIN = "a_l";
    protected static final String ARG_PASSWORD = "a_p";

    /**
     * Passed to every new SplashLoader; response code 4 clears both so the restarted loader runs
     * without credentials.
     */
    private String mLogin = null;
    private String mPassword = null;

    private ProgressBar progressBar;
    private TextView tvProgress;

    /**
     * Receives loader messages. Only what == 2 is acted on, and only while the fragment is added
     * and visible, so late messages after leaving the screen are dropped. Returning true marks
     * every message as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message message) {
            if (isAdded() && isVisible()) {
                switch (message.what) {
                    // loader progress update
                    case 2:
                        // A value of -1 means there is no usable progress, so the bar is left
                        // alone. For example, a value of 40 sets the bar to 40 and formats
                        // splash_progress with 40.
                        int progressValue = SplashLoader.getIntDataMessage(message);
                        if (progressValue != -1 && progressBar != null) {
                            progressBar.setProgress(progressValue);
                            tvProgress.setText(String.format(getString(R.string.splash_progress), progressValue));
                        }
                        break;

                    default:
                        break;
                }

            }
            return true;
        }
    });

    /**
     * Builds the arguments for a login-driven splash; null values are stored as they are and read
     * back as null.
     */
    protected static Bundle initArgs(final String login, final String password) {
        Bundle args = new Bundle();
        args.putString(ARG_LOGIN, login);
        args.putString(ARG_PASSWORD, password);
        return args;
    }

    public SplashOverallFragment() {
        super(IFrame.EMPTY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackLocked = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built from the layout chosen per app variant, and findViews runs before the
        // view is returned, so progressBar and tvProgress exist before any loader starts.
        View view = inflater.inflate(getResIdByAppVariant(), container, false);
        findViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires arguments to have been set, for example through initArgs.
        mLogin = getArguments().getString(ARG_LOGIN);
        mPassword = getArguments().getString(ARG_PASSWORD);

        // With access already granted the loader starts now; otherwise it starts from granted or
        // notGranted once the permission request returns.
        if (PermissionUtils.checkAccessSdCard(getContext())) {
            restartSplashLoader();
        } else {
            if (PermissionUtils.shouldShownRationaleSdCardRequest(mContext)) {
                SnackbarUtils.showAction(R.string.permission_rationale_sd_card, R.string.btn_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.requestPermissionsSdCard(SplashOverallFragment.this);
                    }
                });
            } else {
                PermissionUtils.requestPermissionsSdCard(SplashOverallFragment.this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes this fragment as the PermResult listener; only results the helper reports as
        // unhandled reach the base class.
        if (!PermissionUtils.checkRequestPermissionsResult(requestCode, grantResults, this)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void granted(int rqCode) {
        SnackbarUtils.showShort(R.string.permission_granted);
        // Codes 0 and 1 both restart the loader and other codes only show the snackbar. The ping
        // button makes the same request call as onActivityCreated, so a grant from it also lands
        // here and restarts the loader instead of saving ping output.
        switch (rqCode) {
            case 0:
                restartSplashLoader();
                break;
            case 1:
                restartSplashLoader();
                break;
            default:
                break;
        }
    }

    @Override
    public void notGranted(int rqCode) {
        SnackbarUtils.showShort(R.string.permission_granted_not);
        // The loader runs even without permission, so a refusal does not stall the splash.
        restartSplashLoader();
    }

    @Override
    public Loader<EResp> onCreateLoader(int id, Bundle args) {
        // Reads the credential fields at each creation, so a restart after code 4 builds a loader
        // without credentials.
        return new SplashLoader(mContext, mHandler, mLogin, mPassword);
    }

    @Override
    protected void initViews(final int loaderId, final EResp data) {
        // Drops results that arrive after the fragment is detached, and null results.
        if (!isAdded() || data == null) {
            return;
        }

        // Code 0 completes, and codes 1 and 2 push an empty or login fragment. Code 3 shows the
        // server's text or a bad-credentials message, then returns to login. Code 4 retries
        // without credentials, while 14 warns and retries with the same ones. Codes 5 and 9 open
        // the blocking dialog. The other listed codes only show a message, and unlisted codes do
        // nothing, leaving the splash as it is.
        switch (data.getResp()) {
            case -2:
                showMessage(EMessageType.MESSAGE_ERROR_ONLINE);
                break;
            case 0:
                complete();
                break;
            case 1:
                showFragment(EmptyFragment.newInstance());
                break;
            case 2:
                showFragment(getLoginFragment());
                break;
            case 3:
                if (!TextUtils.isEmpty(data.getMes())) {
                    ToastUtils.show(mContext, data.getMes());
                } else {
                    showMessage(EMessageType.MESSAGE_INCORRECT_LOGIN_PASSWORD);
                }
                showFragment(getLoginFragment());
                break;
            case 6:
                showMessage(EMessageType.MESSAGE_CLOSED_FROM_SPLASH);
                break;
            case 5:
            case 9:
                showMessage(EMessageType.MESSAGE_FULL_BLOCKED_FROM_SPLASH);
                break;
            case 7:
                showMessage(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED);
                break;
            case 4:
                mLogin = null;
                mPassword = null;
                restartSplashLoader();
                break;
            case 14:
                showMessage(EMessageType.MESSAGE_DEVICE_TIME_DESYNC);
                restartSplashLoader();
                break;
            case -1:
                if (!TextUtils.isEmpty(data.getMes())) {
                    ToastUtils.show(mContext, data.getMes());
                } else {
                    showMessage(EMessageType.MESSAGE_CONNECTION_TO_SERVER_FAILED);
                }
                break;
            default:
                break;
        }
    }

    private void restartSplashLoader() {
        // restartLoader drops any earlier loader under this id along with its data, so each call
        // runs a fresh SplashLoader built from the current fields.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    protected void updateToolBar() {
    }

    /**
     * Posting defers the fragment add until the current callback, such as the loader result
     * delivery, has returned.
     */
    private void showFragment(final BaseFragment fragment) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mContext.addFragment(R.id.containerFrame, fragment);
            }
        });
    }

    /**
     * Restarts the program-info service that the activity stopped on creation, starts the movie
     * service and notification sync, then calls startUiLogic.
     */
    private void complete() {
        mContext.startService(new Intent(mContext, UpdateCurrentProgramInfoOfChannelsService.class));
        mContext.startService(new Intent(mContext, MovieLoaderService.class));
        startNotificationSyncService(mContext.getIntent());
        startUiLogic();
    }

    private void showMessage(final EMessageType messageType) {
        // Only the full-block type gets a dialog. Its text prefers the saved blocker reason and
        // falls back to the type's own string when that value is empty or missing. Every button
        // calls complete, so a blocked account still proceeds past the splash.
        if (messageType.equals(EMessageType.MESSAGE_FULL_BLOCKED_FROM_SPLASH)) {
            String blockerReason = PreferenceUtils.getString("key_saved_blocker_reason", "");
            if (TextUtils.isEmpty(blockerReason)) {
                blockerReason = getString(messageType.getMesResId());
            }
            final ADialog d = AlertDialogFragment.newInstanceOk(getString(R.string.message_account_is_blocked_text), blockerReason, new ADialog.ABtnListener() {
                @Override
                public void doOkClick(String s) {
                    complete();
                }

                @Override
                public void doOkClick() {
                    complete();
                }

                @Override
                public void doCloseClick() {
                    complete();
                }

                @Override
                public void doCancelClick() {
                    complete();
                }
            });

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mContext.showDialog(d);
                }
            });
        } else {
            // Every other message type is shown by the activity, again deferred through a posted
            // runnable.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mContext.showMessage(messageType);
                }
            });
        }
    }

    private void startNotificationSyncService(final Intent intent) {
        // When the launching intent carries a notification item id, that id is passed with 4;
        // otherwise -1 is passed with 1.
        if (intent.hasExtra("extra_notification_item_id")) {
            long notificationItemId = intent.getExtras().getLong("extra_notification_item_id");
            mContext.startService(getSyncIntentForNotificationsOnSplash(mContext, notificationItemId, 4));
        } else {
            mContext.startService(getSyncIntentForNotificationsOnSplash(mContext, -1L, 1));
        }
    }

    private void findViews(final View view) {
        // Snackbars need this root before the permission prompts in onActivityCreated can show
        // them.
        SnackbarUtils.initLayout(mContext.findRootElement());

        TextView tvDeviceId = (TextView) view.findViewById(R.id.tvDeviceUid);
        tvDeviceId.setText(MetaDataManager.getInst().getUID());

        TextView tvAppVersion = (TextView) view.findViewById(R.id.tvAppVersion);
        tvAppVersion.setText(MetaDataManager.getInst().getAppVersion());

        // Only these three variants set the powered-by text; in the others the view keeps whatever
        // the layout gives it.
        if (BaseBuildConfigConstants.APP_VARIANT == EAppVariant.RNET
                || BaseBuildConfigConstants.APP_VARIANT == EAppVariant.ZEBRA
                || BaseBuildConfigConstants.APP_VARIANT == EAppVariant.TRANCOM) {
            TextView tvAppPowered = (TextView) view.findViewById(R.id.tvAppPowered);
            tvAppPowered.setText(mContext.getString(R.string.about_powered));
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvProgress = (TextView) view.findViewById(R.id.tvProgress);

        Button btnPingSave = (Button) view.findViewById(R.id.btnPingSave);
        btnPingSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without runtime-permission support the save runs directly; otherwise it needs
                // storage access first.
                if (PermissionUtils.checkIsAndroidSupportRuntimePermissions()) {
                    if (PermissionUtils.checkAccessSdCard(getContext())) {
                        startSavePingData();
                    } else {
                        if (PermissionUtils.shouldShownRationaleSdCardRequest(SplashOverallFragment.this)) {
                            SnackbarUtils.showAction(R.string.permission_rationale_sd_card, R.string.btn_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PermissionUtils.requestPermissionsSdCard(SplashOverallFragment.this);
                                }
                            });
                        } else {
                            PermissionUtils.requestPermissionsSdCard(SplashOverallFragment.this);
                        }
                    }
                } else {
                    startSavePingData();
                }
            }
        });
    }

    private void startSavePingData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process p = null;
                BufferedReader reader = null;
                try {
                    String str = "";
                    // Runs ping with a count option of 5 and gathers every output line; the text
                    // is written only after the process closes its output.
                    p = Runtime.getRuntime().exec(new String[]{"ping", "-c 5", "epg.host.example"});
                    reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

                    String s;
                    while ((s = reader.readLine()) != null) {
                        str = str + s + "\n";
                    }

                    // An IOException skips the write, and the finally block closes the reader and
                    // destroys the process in either case.
                    FileUtils.writeStrToFile(str);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (p != null) {
                        p.destroy();
                    }
                }
            }
        }).start();
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Only loaders created after this call get the new handler, because a running loader keeps the
     * one passed at creation.
     */
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Every variant falls to default and gets fragment_splash.
     */
    private int getResIdByAppVariant() {
        EAppVariant appVariant = BaseBuildConfigConstants.APP_VARIANT;
        switch (appVariant) {
            default:
                return R.layout.fragment_splash;
        }
    }

}
