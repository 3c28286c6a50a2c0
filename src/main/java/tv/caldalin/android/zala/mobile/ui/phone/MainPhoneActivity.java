/*
 * Hosts the phone layout: a tab bar switching between TV categories, movies, settings and
 * favorites fragments, plus a direct path to playing one channel. In onCreate it binds views,
 * registers with the event bus, the player singletons and the notification manager, and reroutes
 * notification launches through the splash screen. In onResume it registers two broadcast
 * receivers, picks the first fragment once and starts the channel info service. onPause and
 * onDestroy undo those registrations. While registered, bus events and broadcasts can open a
 * channel, start a video purchase or show a notification dialog.
 */
package tv.caldalin.android.zala.mobile.ui.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import java.util.List;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.PurchaseDomain;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.BuyContentEvent;
import tv.caldalin.android.base.event.NotificationEpgEvent;
import tv.caldalin.android.base.player.ZalaChannelPlayer;
import tv.caldalin.android.base.player.ZalaMoviePlayer;
import tv.caldalin.android.base.services.ANotificationService;
import tv.caldalin.android.base.services.UpdateCurrentProgramInfoOfChannelsService;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.base.ui.phone.BasePhoneActivity;
import tv.caldalin.android.base.utils.ChannelsDbUtils;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.managers.DrmChecker;
import tv.caldalin.android.zala.mobile.managers.NotificationManager;
import tv.caldalin.android.zala.mobile.services.NotificationService;
import tv.caldalin.android.zala.mobile.ui.SplashActivity;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.CategoriesFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.EpgPlayFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.favorites.FavoritesListFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.movies.MoviesFilterFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.settings.SettingsListFragment;

public class MainPhoneActivity extends BasePhoneActivity {

    /**
     * Broadcast action on which loaderErrorReceiver shows an error dialog; it is only heard
     * between onResume and onPause.
     */
    public static final String ACTION_LOAD_ERROR = "action_load_error";

    /**
     * Carries the extra_notification_start_home_activity_without_splash marker but no channel id,
     * so parseIntent takes no action on it.
     */
    public static Intent buildLauncherIntentWithoutParams(Context context) {
        Intent intent = new Intent(context, MainPhoneActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("extra_notification_start_home_activity_without_splash", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The without-splash marker plus a channel id makes parseIntent send a first launch back
     * through SplashActivity with key_first_update false. SINGLE_TOP delivers it to onNewIntent
     * when this activity is already on top, and there key_first_update becomes true instead.
     */
    public static Intent buildLauncherIntent(Context context, long channelId, long itemId) {
        Intent intent = new Intent(context, MainPhoneActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("extra_notification_channel_id", channelId);
        intent.putExtra("extra_notification_item_id", itemId);
        intent.putExtra("extra_notification_start_home_activity_without_splash", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Targets NotificationService with action 2 and the EPG id, the same action value that
     * startDeleteNotificationService passes.
     */
    public static Intent buildIntentCancelNotification(Context context, long epgId) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("extra_notification_action", 2);
        intent.putExtra("extra_notification_item_id", epgId);
        return intent;
    }

    /**
     * Any reader of the layout size must use these exact keys, extra_key_layout_width and
     * bundle_key_layout_height.
     */
    public static Intent buildIntent(Context context, int widthLayout, int heightLayout) {
        Intent intent = new Intent(context, MainPhoneActivity.class);
        intent.putExtra("extra_key_layout_width", widthLayout);
        intent.putExtra("bundle_key_layout_height", heightLayout);
        return intent;
    }

    public static Intent buildIntent(Context context, boolean fromPush, int widthLayout, int heightLayout) {
        Intent intent = new Intent(context, MainPhoneActivity.class);
        intent.putExtra("extra_from_push", fromPush);
        intent.putExtra("extra_key_layout_width", widthLayout);
        intent.putExtra("bundle_key_layout_height", heightLayout);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * SplashFragment uses this for notification starts. The channel id lands where initViews reads
     * it on the first resume, which opens that channel instead of the TV tab.
     */
    public static Intent buildIntent(Context context, long channelId, int widthLayout, int heightLayout) {
        Intent intent = new Intent(context, MainPhoneActivity.class);
        intent.putExtra("extra_notification_channel_id", channelId);
        intent.putExtra("extra_key_layout_width", widthLayout);
        intent.putExtra("bundle_key_layout_height", heightLayout);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy; the four tab fields below are
     * only filled in between.
     */
    private Unbinder unbinder;

    @BindView(R.id.tabBtnTv)
    TextView tabBtnTv;
    @BindView(R.id.tabBtnMovie)
    TextView tabBtnMovie;
    @BindView(R.id.tabBtnSettings)
    TextView tabBtnSettings;
    @BindView(R.id.tabBtnFavorites)
    TextView tabBtnFavorites;

    /**
     * Set once initViews has chosen the first fragment, so later resumes keep whatever screen the
     * user reached.
     */
    private boolean mIsActivityStarted = false;
    private NotificationEpgReceiver notificationEpgReceiver;
    private View mMainProgress;

    /**
     * Assigns the layout id field of the base activity before any lifecycle callback runs.
     */
    public MainPhoneActivity() {
        this.notificationEpgReceiver = new NotificationEpgReceiver();

        mIdResXmlActivity = R.layout.activity_main_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        unbinder = ButterKnife.bind(this);

        // Registering makes the Subscribe methods below receive bus events until onDestroy
        // unregisters this activity.
        BusProvider.getInstanceBus().register(this);
        ZalaChannelPlayer.getInstance(this).updateAllViews(this);
        ZalaMoviePlayer.getInstance(this).updateAllViews(this);
        NotificationManager.getInstance(this).subscribe();
        BaseApp.getInstance().activityCreated();

        // A notification launch may finish this activity right here and restart it through the
        // splash screen.
        parseIntent(getIntent(), false);

        // If DRM is unavailable the user only gets a dialog; the activity keeps running.
        DrmChecker drmChecker = new DrmChecker();
        boolean isDrmAvailable = drmChecker.checkDrmAvailable(this);
        if (!isDrmAvailable) {
            showMessage(EMessageType.MESSAGE_DRM_DISABLED_DIALOG);
        }
    }

    @Override
    protected void reload() {
        SplashActivity.restartAppReload(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both receivers are registered on every resume and unregistered in onPause, so broadcasts
        // sent while paused are not received.
        registerReceiver(loaderErrorReceiver, new IntentFilter(ACTION_LOAD_ERROR));
        registerReceiver(notificationEpgReceiver, new IntentFilter("event_notification_receiver"));

        initViews();

        // run update channels info
        startService(new Intent(this, UpdateCurrentProgramInfoOfChannelsService.class));

        // The movies tab stays hidden unless the preference says the server has movies, which
        // includes the case where the preference was never written.
        if (PreferenceUtils.getBoolean("key_server_have_movie", false))
            tabBtnMovie.setVisibility(View.VISIBLE);
        else
            tabBtnMovie.setVisibility(View.GONE);

        BaseApp.getInstance().activityResumed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent, true);
    }

    /**
     * Acts only on intents with a channel id. On a new intent the channel is always reopened
     * through SplashActivity with key_first_update true. On creation that happens only when the
     * without-splash marker is present, with key_first_update false. An intent from buildIntent
     * with a channel id therefore stays here, and initViews opens the channel.
     */
    private void parseIntent(Intent intent, boolean onNewIntent) {
        if (intent != null && intent.hasExtra("extra_notification_channel_id")) {
            long channelId = intent.getExtras().getLong("extra_notification_channel_id");
            long epgId = intent.getExtras().getLong("extra_notification_item_id");
            if (onNewIntent) {
                PreferenceUtils.putBoolean("key_first_update", true);
                startActivity(SplashActivity.buildIntent(getApplicationContext(), channelId, epgId));
                finish();
            } else if (intent.hasExtra("extra_notification_start_home_activity_without_splash")) {
                PreferenceUtils.putBoolean("key_first_update", false);
                startActivity(SplashActivity.buildIntent(getApplicationContext(), channelId, epgId));
                finish();
            }
        }
    }

    private void initViews() {

        // Example: a launch extra of channel 15 calls showChannels(15); with no extra the default
        // -1 selects the TV tab as if it had been clicked.
        if (!mIsActivityStarted) {
            long channelId = getIntent().getLongExtra("extra_notification_channel_id", -1);
            if (channelId == -1) onClickTabBtn(tabBtnTv);
            else showChannels(channelId);

            mIsActivityStarted = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // unregisterReceiver throws for a receiver that is not registered; the exception is caught
        // and printed, so the pause still reaches activityPaused.
        try {
            unregisterReceiver(loaderErrorReceiver);
            unregisterReceiver(notificationEpgReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        BaseApp.getInstance().activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BusProvider.getInstanceBus().unregister(this);
        unbinder.unbind();
        NotificationManager.getInstance(this).unsubscribe();
        BaseApp.getInstance().activityDestroed();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen in the channel player, then in the movie player, and only
        // falls back to the base behaviour when neither is full screen.
        if (ZalaChannelPlayer.getInstance(this).fullScreen)
            ZalaChannelPlayer.getInstance(this).onBackPressedFullScreen();
        else if (ZalaMoviePlayer.getInstance(this).fullScreen)
            ZalaMoviePlayer.getInstance(this).onBackPressedFullScreen();
        else super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The channel player sees every key press, but the return value comes from the base class
        // alone.
        ZalaChannelPlayer.getInstance(this).onKeyController(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onNotificationEpgEvent(NotificationEpgEvent event) {
        showChannels(event.channelId);
    }

    @Subscribe
    public void onBuyVodContentSelected(BuyContentEvent event) {
        StringBuilder strBuilder = new StringBuilder();
        // Builds a semicolon-separated record for PurchaseDomain.parse that starts with an empty
        // field. For content 7 of type 0, asset A, package 3, rule 4 and sku s it reads
        // ;7;2;A;3;4;s. Type 0 becomes 2 and any other type becomes 1.
        strBuilder.append(";").append(event.contentId).append(";")
                .append((event.type == 0) ? 2 : 1).append(";")
                .append(event.assetName).append(";")
                .append(event.packageId).append(";")
                .append(event.ruleId).append(";")
                .append(event.sku);

        // The purchase starts only when the service account's getOss is true or the event does not
        // ask for Google; otherwise the event is dropped.
        if (MetaDataManager.serviceAccount.getOss() || !event.withGoogle)
            startPurchaseVodAsynkTask(PurchaseDomain.parse(strBuilder.toString()), true);
    }

    @OnClick({
            R.id.tabBtnTv,
            R.id.tabBtnMovie,
            R.id.tabBtnSettings,
            R.id.tabBtnFavorites})
    public void onClickTabBtn(View view) {
        // Each tab marks itself selected, clears the other three and replaces the content frame;
        // other view ids do nothing.
        switch (view.getId()) {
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
        }

    }

    public void updateTabPanel(boolean tv, boolean movie, boolean settings, boolean favorites) {
        updateTabView(tabBtnTv, R.string.tab_tv, tv);
        updateTabView(tabBtnMovie, R.string.tab_movie, movie);
        updateTabView(tabBtnSettings, R.string.tab_settings, settings);
        updateTabView(tabBtnFavorites, R.string.tab_favorites, favorites);
    }

    private void updateTabView(TextView tabView, int labelResId, boolean selected) {
        tabView.setText(labelResId);
        tabView.setSelected(selected);
    }

    /**
     * Opens playback of one channel. The channel row supplies its current program id and HQ stream
     * URL, and the channel list supplies the duration value handed to EpgPlayFragment. The TV tab
     * is then marked selected without loading the categories fragment.
     */
    private void showChannels(long channelId) {
        List<ChannelDomain> channelList = ChannelsDbUtils.getAllChannels(this);
        ChannelDomain mChannelDomain = (ChannelDomain.load(getContentResolver(), channelId));
        int durationDelay = ChannelsDbUtils.getChannelDurationFromList(channelId, channelList);

        Configuration mConfiguration = getResources().getConfiguration();
        int orientation = mConfiguration.orientation;

        // Hands the current orientation to the base class before the player fragment is shown.
        setOrientationPortrait(orientation);

        replaceFrame(EpgPlayFragment.newInstance(channelId, durationDelay,
                EPGDomain.load(getContentResolver(), mChannelDomain.getCurPorgramId()),
                mChannelDomain.channel.getHqUrl()));
        updateTabPanel(true, false, false, false);
    }

    private void showTabTv() {
        replaceFrame(CategoriesFragment.newInstance());
    }

    private void showTabMovies() {
        replaceFrame(MoviesFilterFragment.newInstance());
    }

    private void showTabSettings() {
        replaceFrame(SettingsListFragment.newInstance());
    }

    private void showTabFavorites() {
        replaceFrame(FavoritesListFragment.newInstance());
    }

    /**
     * Either dialog button finishes the activity.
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
                    }));
        }
    };

    /**
     * Turns a program notification broadcast into a dialog message, in one of three forms. A
     * preview gets the five-minutes text with the channel and program names. Otherwise it gets the
     * regular text with the same names, or a simple text when the program name equals
     * notification_epg_does_not_exists. Each form has the dialog prompt appended on a new line.
     */
    public class NotificationEpgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("event_notification_receiver".equals(intent.getAction())) {
                // Missing ids default to -1 and the preview flag defaults to false.
                long channelId = intent.getLongExtra("extra_notification_receiver_item_channel_id", -1);
                long epgId = intent.getLongExtra("extra_notification_item_id", -1);
                boolean flagPreviewNotification = intent.getBooleanExtra("flag_preview_notification", false);
                String channelName = intent.getStringExtra("extra_notification_receiver_item_channel_name");
                String programmName = intent.getStringExtra("extra_notification_receiver_item_programm_name");

                String message;
                if (flagPreviewNotification) {
                    message = context.getString(R.string.notification_message_five_minutes, channelName, programmName) + "\n" + getString(R.string.notification_message_dialog);

                } else {
                    if (!programmName.equals(getString(R.string.notification_epg_does_not_exists))) {
                        message = context.getString(R.string.notification_message, channelName, programmName) + "\n" + getString(R.string.notification_message_dialog);
                    } else {
                        message = context.getString(R.string.notification_message_dialog_simple) + "\n" + getString(R.string.notification_message_dialog);
                    }
                }

                showMessageForNotificationEpg(EMessageType.MESSAGE_NOTIFICATION,
                        channelId, message, epgId, flagPreviewNotification);
            }
        }
    }

    @Override
    protected void startDeleteNotificationService(long epgId) {
        startService(ANotificationService.newIntent(this, epgId, 2, NotificationService.class));
    }

    @Override
    public void setVisibilityMainProgress(int visibility) {
        // The progress view is looked up lazily and cached; if the layout has none, the call does
        // nothing and the lookup is retried on the next call.
        if (mMainProgress == null) {
            mMainProgress = findViewById(R.id.containerHomeProgress);
        }
        if (mMainProgress != null)
            mMainProgress.setVisibility(visibility);
    }
}
