/*
 * Hosts the tablet home screen, where four tab buttons swap menu fragments into one frame while
 * the channel and movie players share the screen. onCreate and onResume wire up the event bus, the
 * players, two broadcast receivers and a multiroom profile loader, and onPause and onDestroy
 * release them. Launch intents that carry a channel id are sent back through the splash screen and
 * this activity finishes. Purchase events build a semicolon-separated payload, which waits in
 * fields across the account permission prompt before the purchase flow starts.
 */
package tv.caldalin.android.zala.mobile.ui.tablet;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import java.util.List;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.billing.zala.SubscribeServiceAsynkTask;
import tv.caldalin.android.base.billing.zala.SubscribeServiceWebAction;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.enums.EAppVariant;
import tv.caldalin.android.base.enums.EFavoriteItem;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.enums.ESettingsItem;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.BuyContentEvent;
import tv.caldalin.android.base.event.NotificationEpgEvent;
import tv.caldalin.android.base.event.ReloadAppEvent;
import tv.caldalin.android.base.event.ShowLoginPageEvent;
import tv.caldalin.android.base.event.ShowServicesEvent;
import tv.caldalin.android.base.loaders.async.CurrentProfileLoader;
import tv.caldalin.android.base.managers.ServicesCheckAvaibilityManager;
import tv.caldalin.android.base.player.ZalaChannelPlayer;
import tv.caldalin.android.base.player.ZalaMoviePlayer;
import tv.caldalin.android.base.services.ANotificationService;
import tv.caldalin.android.base.services.UpdateCurrentProgramInfoOfChannelsService;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.ui.dialogs.AlertServicesDialogFragment;
import tv.caldalin.android.base.ui.tablet.BaseTabletActivity;
import tv.caldalin.android.base.utils.AccountUtils;
import tv.caldalin.android.base.utils.ChannelsDbUtils;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.managers.DrmChecker;
import tv.caldalin.android.zala.mobile.managers.NotificationManager;
import tv.caldalin.android.zala.mobile.services.NotificationService;
import tv.caldalin.android.zala.mobile.tasks.PayServiceAsyncTask;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.CategoriesFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.ChannelsFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.FavoritesListFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.MoviesFilterFragment;
import tv.caldalin.android.zala.mobile.ui.tablet.fragments.imenu.SettingsListFragment;

public class MainTabletActivity extends BaseTabletActivity {

    /**
     * Request code that onRequestPermissionsResult matches to resume a purchase after the
     * GET_ACCOUNTS prompt.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_ACC = 121;

    @BindView(R.id.tabBtnTv)
    TextView tabBtnTv;
    @BindView(R.id.tabBtnMovie)
    TextView tabBtnMovie;
    @BindView(R.id.tabBtnSettings)
    TextView tabBtnSettings;
    @BindView(R.id.tabBtnFavorites)
    TextView tabBtnFavorites;
    /**
     * Created with the activity, but it only receives broadcasts between onResume and onPause.
     */
    private NotificationEpgReceiver notificationEpgReceiver = new NotificationEpgReceiver();
    /**
     * Set once initViews has picked the first tab, so later onResume calls keep the user's current
     * tab.
     */
    private boolean mIsActivityStarted = false;
    public static final int PROFILE_LOADER_ID = 2213;
    /**
     * Broadcast action that loaderErrorReceiver listens for while the activity is resumed.
     */
    public static final String ACTION_LOAD_ERROR = "action_load_error";
    private ServicesCheckAvaibilityManager servicesCheckManager;
    /**
     * Holds the last purchase event so onRequestPermissionsResult can continue the purchase once
     * access is granted.
     */
    private BuyContentEvent event;

    /**
     * Purchase payload built in onBuyVodContentSelected and read again after the permission
     * prompt, so it must be set before any permission result arrives.
     */
    private StringBuilder payload;
    private View mMainProgress;
    private Unbinder unbinder;

    /**
     * Builds the intent a channel notification opens; it carries both the channel id and the
     * without-splash extra, so parseIntent in onCreate sends it on to the splash screen.
     */
    public static Intent buildLauncherIntent(Context context, long channelId, long notificationId) {
        Intent lIntent = new Intent(context, MainTabletActivity.class);
        lIntent.setAction(Intent.ACTION_MAIN);
        lIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        lIntent.putExtra("extra_notification_channel_id", channelId);
        lIntent.putExtra("extra_notification_start_home_activity_without_splash", true);
        lIntent.putExtra("extra_from_push", true);
        lIntent.putExtra("extra_notification_item_id", notificationId);
        // CLEAR_TOP with SINGLE_TOP lets a running instance take the intent in onNewIntent instead
        // of stacking a new activity.
        lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return lIntent;
    }

    /**
     * Targets NotificationService rather than this activity, passing action code 2 and the item
     * id, the same code startDeleteNotificationService uses.
     */
    public static Intent buildIntentCancelNotification(Context context, long notificationId) {
        Intent lIntent = new Intent(context, NotificationService.class);
        lIntent.putExtra("extra_from_push", true);
        lIntent.putExtra("extra_notification_action", 2);
        lIntent.putExtra("extra_notification_item_id", notificationId);

        return lIntent;
    }

    /**
     * packageId and ruleId go into extras under the keys written below; nothing in this class
     * reads those keys back.
     */
    public static Intent buildIntent(final Context context, int packageId, int ruleId) {
        Intent intent = new Intent(context, MainTabletActivity.class);

        intent.putExtra("extra_key_layout_width", packageId);
        intent.putExtra("bundle_key_layout_height", ruleId);

        return intent;
    }

    public static Intent buildIntent(final Context context, boolean isFromPush, int packageId, int ruleId) {
        Intent intent = new Intent(context, MainTabletActivity.class);
        intent.putExtra("extra_from_push", isFromPush);

        intent.putExtra("extra_key_layout_width", packageId);
        intent.putExtra("bundle_key_layout_height", ruleId);

        return intent;
    }

    /**
     * Adds a channel id, so parseIntent routes the launch through the splash screen when it
     * arrives via onNewIntent.
     */
    public static Intent buildIntent(final Context context, long rnetServiceId, int packageId, int ruleId) {
        Intent intent = new Intent(context, MainTabletActivity.class);
        intent.putExtra("extra_notification_channel_id", rnetServiceId);

        intent.putExtra("extra_key_layout_width", packageId);
        intent.putExtra("bundle_key_layout_height", ruleId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * Assigns the layout resource to the inherited mIdResXmlActivity field before onCreate runs.
     */
    public MainTabletActivity() {
        mIdResXmlActivity = R.layout.activity_main_tablet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unbinder kept here is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Registration lets the @Subscribe methods below receive bus events until onDestroy
        // unregisters this instance.
        BusProvider.getInstanceBus().register(this);

        // Both players are shared instances, so their views are pointed at this activity's layout.
        ZalaChannelPlayer.getInstance(this).updateAllViews(this);
        ZalaMoviePlayer.getInstance(this).updateAllViews(this);

        // Paired with unsubscribe in onDestroy.
        NotificationManager.getInstance(this).subscribe();

        BaseApp.getInstance().activityCreated();

        // isNewIntent false means only an intent that also has the without-splash extra is
        // redirected here.
        parseIntent(getIntent(), false);

        // The profile row is filled only for multiroom accounts; for others the loader is never
        // created.
        if (MetaDataManager.serviceAccount != null && MetaDataManager.serviceAccount.isMultiroom()) {
            // The anonymous callbacks use PROFILE_LOADER_ID, which getLoader below reads back to
            // start the load.
            getSupportLoaderManager().initLoader(PROFILE_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Profile>() {

                @Override
                public Loader<Profile> onCreateLoader(int id, Bundle args) {

                    return new CurrentProfileLoader(getBaseContext());
                }

                @Override
                public void onLoadFinished(Loader<Profile> loader, Profile data) {
                    // A null profile leaves the profile row untouched, so it stays as the layout
                    // defines it.
                    if (data != null) {
                        findViewById(R.id.profileLayout).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.profileName)).setText(data.getName());
                    }
                }

                @Override
                public void onLoaderReset(Loader<Profile> loader) {
                }
            });
            // Starts the loader explicitly right after initLoader rather than leaving the start to
            // the loader manager.
            getSupportLoaderManager().getLoader(PROFILE_LOADER_ID).startLoading();
        }

        // The manager reports through this callback; only nothingAvailable acts, showing a dialog
        // whose buttons depend on whether the account is multiroom.
        servicesCheckManager = new ServicesCheckAvaibilityManager(new ServicesCheckAvaibilityManager.ServicesAvaibilityCallBack() {

            @Override
            public void nothingAvailable() {
                ADialog dialog;
                if (MetaDataManager.serviceAccount != null && MetaDataManager.serviceAccount.isMultiroom()) {
                     // The multiroom variant is built with newInstanceOk: OK opens services and
                     // Cancel opens the login page, while Close does nothing.
                     dialog = AlertServicesDialogFragment.newInstanceOk(getString(R.string.title_attention),
                            getString(R.string.message_channel_services_end_multiroom),
                            new ADialog.IBtnListener() {
                                @Override
                                public void doCloseClick() {
                                    //do_nothing
                                }

                                @Override
                                public void doOkClick() {
                                    showServicesPage();
                                }

                                @Override
                                public void doCancelClick() {
                                    showLoginToBoxPage();
                                }

                                @Override
                                public void doOkClick(String defaultName) {
                                    //do_nothing
                                }
                            }
                    );

                    ((AlertServicesDialogFragment) dialog).setBtnOkText(getString(R.string.btn_goto_service));

                } else {
                    // The non-multiroom variant uses all three buttons: OK opens services, Cancel
                    // opens the login page, and Close opens the external purchase page.
                    dialog = AlertServicesDialogFragment.newInstanceOkCancel(getString(R.string.title_attention),
                            getString(R.string.message_channel_services_end_non_multiroom),
                            new ADialog.IBtnListener() {
                                @Override
                                public void doCloseClick() {
                                    showBuyMoyoBox();
                                }

                                @Override
                                public void doOkClick() {
                                    showServicesPage();
                                }

                                @Override
                                public void doCancelClick() {
                                    showLoginToBoxPage();
                                }

                                @Override
                                public void doOkClick(String defaultName) {
                                    //do_nothing
                                }
                            });

                    ((AlertServicesDialogFragment) dialog).setBtnOkText(getString(R.string.btn_goto_service));
                    ((AlertServicesDialogFragment) dialog).setBtnCancelText(getString(R.string.btn_enter_moyo_box));
                    ((AlertServicesDialogFragment) dialog).setBtnCloseText(getString(R.string.btn_buy_moyo_box));
                }

                dialog.show(getSupportFragmentManager(), "ServicesDialog");

            }

            @Override
            public void somethingAvailable() {
                //do_nothing
            }

        }, this);

        // Checked after the rest of setup, so the DRM warning appears over a fully initialised
        // screen.
        if(!new DrmChecker().checkDrmAvailable(this)){
            showMessage(EMessageType.MESSAGE_DRM_DISABLED_DIALOG);
        }
    }

    /**
     * Hands an ACTION_VIEW intent for a fixed web address to whatever app handles it.
     */
    private void showBuyMoyoBox() {

        Intent lIntent = new Intent(Intent.ACTION_VIEW);
        lIntent.setData(Uri.parse("https://tvbox.example"));
        startActivity(lIntent);
    }

    /**
     * Called by dialog buttons; reuses the bus handler so the tab panel and menu frame change the
     * same way as for a bus event.
     */
    public void showServicesPage() {
        showServices(new ShowServicesEvent());
    }

    public void showLoginToBoxPage() {
        showLogin(new ShowLoginPageEvent());
    }

    /**
     * For multiroom accounts the profile row is hidden while search is shown and restored in
     * hideSearchContainer; the null check covers layouts without that row.
     */
    @Override
    public void showSearchContainer() {
        super.showSearchContainer();
        if(MetaDataManager.serviceAccount != null && MetaDataManager.serviceAccount.isMultiroom()) {
            View profileView = findViewById(R.id.profileLayout);
            if(profileView != null) {
                profileView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideSearchContainer() {
        super.hideSearchContainer();
        if(MetaDataManager.serviceAccount != null && MetaDataManager.serviceAccount.isMultiroom()) {
            View profileView = findViewById(R.id.profileLayout);
            if(profileView != null) {
                profileView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows a generic error dialog on ACTION_LOAD_ERROR; both OK and close finish the activity, so
     * a load failure ends this screen.
     */
    private BroadcastReceiver loaderErrorReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showDialog(AlertDialogFragment.newInstanceOk(
                            getString(R.string.dialog_title_alert),
                            getString(R.string.default_error),
                            new ADialog.ABtnListener() {
                                @Override
                                public void doOkClick() {
                                    finish();
                                }

                                @Override
                                public void doCloseClick() {
                                    finish();
                                }
                            }
                    )
            );
        }
    };

    @Override
    protected void reload() {
        SplashActivity.restartAppReload(this);
    }

    /**
     * Restarts via the activity carried in the event, cast to ABaseActivity, so the event's
     * context must be one.
     */
    @Subscribe
    public static void restart(ReloadAppEvent event) {
        SplashActivity.restartAppReload((ABaseActivity)event.context);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Receivers are not exported, so only broadcasts from inside the app reach them; both are
        // registered here and unregistered in onPause.
        ContextCompat.registerReceiver(this, loaderErrorReceiver, new IntentFilter(ACTION_LOAD_ERROR),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, notificationEpgReceiver, new IntentFilter("event_notification_receiver"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Runs on every resume, but mIsActivityStarted limits the tab choice to the first one.
        initViews();

        startService(new Intent(this, UpdateCurrentProgramInfoOfChannelsService.class));

        // The movie tab shows only when the server flag is true and the build variant is not one
        // of the four listed; for example, flag true with variant ZEBRA gives GONE, and flag false
        // always gives GONE.
        boolean isServerHaveMovie = PreferenceUtils.getBoolean("key_server_have_movie", false);
        if (isServerHaveMovie) {
            tabBtnMovie.setVisibility((BaseBuildConfigConstants.APP_VARIANT == EAppVariant.MOYO ||
                            BaseBuildConfigConstants.APP_VARIANT == EAppVariant.RNET ||
                            BaseBuildConfigConstants.APP_VARIANT == EAppVariant.TRANCOM ||
                            BaseBuildConfigConstants.APP_VARIANT == EAppVariant.ZEBRA )
                    ? View.GONE
                    : View.VISIBLE);
        } else {
            tabBtnMovie.setVisibility(View.GONE);
        }

        BaseApp.getInstance().activityResumed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent, true);
    }

    /**
     * On a new intent any channel id forces a fresh start through splash with key_first_update
     * true; in onCreate it happens only with the without-splash extra, storing false. Intents
     * without a channel id are ignored.
     */
    private void parseIntent(Intent intent, boolean isNewIntent) {
        if (intent != null) {

            if (intent.hasExtra("extra_notification_channel_id")) {
                // getLong returns 0 when the item id extra is missing.
                long channelID = intent.getExtras().getLong("extra_notification_channel_id");
                long itemId = intent.getExtras().getLong("extra_notification_item_id");

                if (isNewIntent) {
                    PreferenceUtils.putBoolean("key_first_update", true);
                    startActivity(SplashActivity.buildIntent(getApplicationContext(), channelID, itemId));
                    // finish() follows each redirect, so this instance does not stay behind the
                    // splash screen.
                    finish();
                }
                else if (intent.hasExtra("extra_notification_start_home_activity_without_splash")) {
                    PreferenceUtils.putBoolean("key_first_update", false);
                    startActivity(SplashActivity.buildIntent(getApplicationContext(), channelID, itemId));
                    finish();
                }
            }
        }
    }

    /**
     * Once a purchase is consumed, the package and rule ids go to PayServiceAsyncTask with flags
     * true and false.
     */
    @Override
    protected void onSubscribeConsumed(int packageId, int ruleId) {
        new PayServiceAsyncTask(MainTabletActivity.this,
                true, false,
                packageId, ruleId).execute();
    }

    /**
     * Chooses the first tab from the launch intent: a push goes to favorites; otherwise a channel
     * id of -1 (the default when absent) opens the TV tab, and any other id opens that channel's
     * list.
     */
    private void initViews() {
        if (!mIsActivityStarted) {
            Intent lInt = getIntent();
            if ( lInt.getBooleanExtra("extra_from_push", false) ) {
                onClickTabBtn(tabBtnFavorites);
            }
            else {
                long lChannelId = getIntent().getLongExtra("extra_notification_channel_id", -1);
                if (lChannelId == -1) {
                    onClickTabBtn(tabBtnTv);
                }
                else {
                    showChannels(lChannelId);
                }
            }
            mIsActivityStarted = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The catch absorbs the exception unregisterReceiver throws for a receiver that is not
        // registered, and logs it.
        try {
            unregisterReceiver(loaderErrorReceiver);
            unregisterReceiver(notificationEpgReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseApp.getInstance().activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the manager reference releases its callback, which holds this activity.
        servicesCheckManager = null;
        BusProvider.getInstanceBus().unregister(this);
        unbinder.unbind();
        NotificationManager.getInstance(this).unsubscribe();
        BaseApp.getInstance().activityDestroed();
    }

    /**
     * Back first leaves channel full screen, then movie full screen, and only when neither is full
     * screen does it close the activity.
     */
    @Override
    public void onBackPressed() {
        if(ZalaChannelPlayer.getInstance(this).fullScreen) {
            ZalaChannelPlayer.getInstance(this).onFullScreen();
        } else if (ZalaMoviePlayer.getInstance(this).fullScreen) {
            ZalaMoviePlayer.getInstance(this).onFullScreen();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The channel player sees every key press, but the return value still comes from the
        // default handling.
        ZalaChannelPlayer.getInstance(this).onKeyController(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A bus event for an EPG notification opens the channel list at that channel.
     */
    @Subscribe
    public void onNotificationEpgEvent(NotificationEpgEvent event) {
        showChannels(event.channelId);
    }

    //Обрабатываем переданное событие покупки
    @Subscribe
    public void onBuyVodContentSelected(BuyContentEvent event) {
        //формируем пейлод для покупки
        payload = new StringBuilder();
        // Stored for onRequestPermissionsResult, because the purchase may have to wait for the
        // permission prompt.
        this.event = event;

        // Only type 3 builds a payload and continues; other types leave the new empty payload and
        // stop here.
        if(event.type == 3) {
            // Fields are joined with ";" in this order: device id, content id, type code, true,
            // asset name, package id, rule id, sku.
            payload.append(MetaDataManager.getDeviceId(this));
            payload.append(";");
            payload.append(event.contentId);
            payload.append(";");
            payload.append(event.type == 0 ? 2 : 3);
            payload.append(";");
            payload.append(true);
            payload.append(";");
            payload.append(event.assetName);
            payload.append(";");
            payload.append(event.packageId);
            payload.append(";");
            payload.append(event.ruleId);
            payload.append(";");
            payload.append(event.sku);

            // With GET_ACCOUNTS granted the account check runs now; otherwise it waits for
            // onRequestPermissionsResult, which reads the event and payload stored above.
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                    Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                checkGoogleAcc(event, payload);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        MY_PERMISSIONS_REQUEST_READ_ACC);
            }
        }
    }

    @Subscribe
    public void subscribeServise(SubscribeServiceWebAction event) {
        // Each web subscribe action starts its own task.
        new SubscribeServiceAsynkTask(event).execute();
   }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only a granted result continues the purchase; denial or a cancelled request with
            // empty arrays drops it silently.
            case MY_PERMISSIONS_REQUEST_READ_ACC: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkGoogleAcc(event, payload);

                }
                return;
            }
        }
    }

    /**
     * With no Google account found, the GCM registration id is appended to the payload and a
     * dialog offers the system add-account screen instead of purchasing; the user must buy again
     * after adding one.
     */
    protected void checkGoogleAcc(BuyContentEvent event, StringBuilder payload) {
        if(!AccountUtils.googleAccountExists(this)) {
            payload.append(PreferenceUtils.getGcmRegId());

            ADialog dialog = AlertDialogFragment.newInstanceOkCancel(getString(R.string.account_not_found), getString(R.string.account_not_found_login), new ADialog.IBtnListener() {

                @Override
                public void doOkClick(String defaultName) {
                    startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT));
                }

                @Override
                public void doOkClick() {
                    startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT));
                }

                @Override
                public void doCancelClick() {
                }

                @Override
                public void doCloseClick() {
                }
            });
            // Not cancelable, so it closes only through its own buttons.
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "");
        } else {
            launchPuchaseFlowbyAcc(event, payload);
        }
    }

    /**
     * Purchases are marked as subscriptions only for type 3, and the payload is passed as its
     * finished string.
     */
    private void launchPuchaseFlowbyAcc(BuyContentEvent event, StringBuilder payload) {
        boolean isSubscribe = (event.type == 3);
        launchPurchaseFlow(event.sku, payload.toString(), isSubscribe);
    }

    /**
     * One handler serves all four tab buttons; initViews also calls it directly to pick the
     * starting tab.
     */
    @OnClick(
            {
                    R.id.tabBtnMovie, R.id.tabBtnFavorites, R.id.tabBtnSettings, R.id.tabBtnTv
            }
    )
    public void onClickTabBtn(View aBtnView) {
        // Each case marks its own tab as selected and the others as not, then replaces the menu
        // frame.
        switch (aBtnView.getId()) {
            case R.id.tabBtnTv:
                updateTabPanel(true, false, false, false);
                showTabTv();
                break;
            case R.id.tabBtnMovie:
                updateTabPanel(false, true, false, false);
                showTabMovies();
                break;
            case R.id.tabBtnSettings:
                updateTabPanel(false, false, true, false);
                showTabSettings();
                break;
            case R.id.tabBtnFavorites:
                updateTabPanel(false, false, false, true);
                showTabFavorites();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the label of every tab as well as its selected state, so exactly the tabs passed true
     * show as selected.
     */
    public void updateTabPanel(boolean aTvSelected, boolean aMovieSelected, boolean aSettingsSelected, boolean aFavoritesSelected) {
        updateTabView(tabBtnTv, R.string.tab_tv, aTvSelected);
        updateTabView(tabBtnMovie, R.string.tab_movie, aMovieSelected);
        updateTabView(tabBtnSettings, R.string.tab_settings, aSettingsSelected);
        updateTabView(tabBtnFavorites, R.string.tab_favorites, aFavoritesSelected);
    }

    private void updateTabView(TextView aTabBtn, int aResStringId, boolean aChecked) {
        aTabBtn.setText(aResStringId);
        aTabBtn.setSelected(aChecked);
    }

    /**
     * Also called from the services dialog; it selects the settings tab and opens the settings
     * list at the join item.
     */
    @Subscribe
    public void showLogin(ShowLoginPageEvent event) {
        updateTabPanel(false, false, true, false);
        replaceMenuFrame(SettingsListFragment.newInstance(ESettingsItem.JOIN_MOYO));
    }

    /**
     * Selects the favorites tab and opens the favorites list at its services item.
     */
    @Subscribe
    public void showServices(ShowServicesEvent event) {
        updateTabPanel(false, false, false, true);
        replaceMenuFrame(FavoritesListFragment.newInstance(EFavoriteItem.SERVICES));
    }

    /**
     * Reads the full channel list from the content cursor to find the channel's position and
     * duration, which ChannelsFragment receives with the id.
     */
    private void showChannels(long aDefChannelId) {
        List<ChannelDomain> lChannelList = ChannelDomain.getList(ContentWorker.getChannelsCursor(getApplicationContext()));
        int lPositionInList = ChannelsDbUtils.getChannelPositionInList(aDefChannelId, lChannelList);
        replaceMenuFrame(
                ChannelsFragment.newInstance(
                        0,
                        aDefChannelId,
                        ChannelsDbUtils.getChannelDurationFromList(aDefChannelId, lChannelList),
                        lPositionInList
                )
        );
        // The tab panel is updated after the fragment swap, so the TV tab shows as selected even
        // though the categories list is skipped.
        updateTabPanel(true, false, false, false);
    }

    private void showTabTv() {
        replaceMenuFrame(CategoriesFragment.newInstance());
    }

    private void showTabMovies() {
        replaceMenuFrame(MoviesFilterFragment.newInstance());
    }

    private void showTabSettings() {
        replaceMenuFrame(SettingsListFragment.newInstance());
    }

    private void showTabFavorites() {
        replaceMenuFrame(FavoritesListFragment.newInstance());
    }

    /**
     * Handles the in-app EPG reminder broadcast and turns its extras into a dialog message.
     */
    public class NotificationEpgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if("event_notification_receiver".equals(intent.getAction())) {
                // Missing ids default to -1.
                long channelId = intent.getLongExtra("extra_notification_receiver_item_channel_id", -1);
                long notificationId = intent.getLongExtra("extra_notification_item_id", -1);
                boolean isNotificationPreview = intent.getBooleanExtra("flag_preview_notification", false);
                String name = intent.getStringExtra("extra_notification_receiver_item_channel_name");
                String programName = intent.getStringExtra("extra_notification_receiver_item_programm_name");

                String message;
                // A preview uses the five-minute text; otherwise a real program name uses the
                // standard text, and the "does not exist" placeholder name uses the simple text.
                // Every variant ends with a newline and the dialog prompt.
                if(isNotificationPreview){
                    message=context.getString(R.string.notification_message_five_minutes, name, programName) + "\n" + getString(R.string.notification_message_dialog);
                }else {
                    if(!programName.equals(getString(R.string.notification_epg_does_not_exists))){
                        message=context.getString(R.string.notification_message, name, programName) + "\n" + getString(R.string.notification_message_dialog);
                    }else {
                        message=context.getString(R.string.notification_message_dialog_simple) + "\n" + getString(R.string.notification_message_dialog);
                    }
                }

                showMessageForNotificationEpg(EMessageType.MESSAGE_NOTIFICATION, channelId, message, notificationId, isNotificationPreview);
            }
        }
    }

    /**
     * Looks the progress view up lazily and caches it; if the layout has none, the call does
     * nothing and the lookup is tried again next time.
     */
    @Override
    public void setVisibilityMainProgress(int visibility) {
        if(mMainProgress==null){
            mMainProgress=findViewById(R.id.containerHomeProgress);
        }

        if(mMainProgress!=null)
        mMainProgress.setVisibility(visibility);
    }

    @Override
    protected void startDeleteNotificationService(long notificationId) {
        // Passes action code 2 with the notification id to NotificationService, the same code
        // buildIntentCancelNotification uses.
        startService(ANotificationService.newIntent(this, notificationId, 2, NotificationService.class));
    }
}
