package tv.caldalin.android.base.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

import tv.caldalin.android.base.app.BaseApp;
import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.enums.EAppMode;
import tv.caldalin.android.base.enums.ELangs;
import tv.caldalin.android.base.enums.IEnumUtils;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.utils.PreferenceUtils;

/**
 * Base activity for keyboard hiding, orientation and locale control, dialog display and
 * phone/tablet mode detection.
 */
public abstract class ABaseOperationActivity
        extends ABaseUseLibraryActivity implements IBaseOperationActivity {

    /**
     * The shorter screen side in dp below which the device counts as a phone. Example: 1080x1920
     * px at density 3.0 gives 360 dp, a phone; 1600x2560 at 2.0 gives 800 dp, a tablet.
     */
    public final static int TABLET_MIN_DP_WEIGHT = 530;

    /**
     * The tag used in logs
     */
    protected String mTag;
    /**
     * Текущий режим работы приложения
     */
    private EAppMode mAppMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String className = this.getClass().getSimpleName();
        mTag = className;
        // Snapshot of the mode at creation. Only setAppMode here updates it afterwards.
        mAppMode = BaseApp.getInstance().getAppMode();
    }

    /**
     * Скрытие клавиатуры
     */
    @Override
    public void hideKeyboard() {
        // Does nothing when no view has focus.
        getRunnableHideKeyboard().run();
    }

    /**
     * Получение runnable для скрытия клавиатуры
     *
     * @return объект runnable для скрытия клавиатуры
     */
    @Override
    public Runnable getRunnableHideKeyboard() {
        return new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        };
    }


    @Override
    public void lockOrientation() {
        Configuration config = getResources().getConfiguration();

        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        initLocale();
    }

    @Override
    public void unlockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Returns true only when a new orientation was requested.
     */
    @Override
    public boolean setOrientationPortrait(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            // переключаем альбомную ориентацию на портретную
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    @Override
    public boolean setOrientationLandscape(int orientation) {
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            // переключаем портретную ориентацию на альбомную
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            return true;
        }
        return false;
    }

    /**
     * Changes the shared Resources configuration in place. Views already inflated keep their old
     * texts.
     */
    @Override
    public void setLocale(Locale locale) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Установка ранее сохраненной локали
     */
    public void initLocale() {
        // Получаем сохраненный параметр локали из настроек приложения
        String localeCode = PreferenceUtils.getString("key_app_locale", BaseBuildConfigConstants.DEFAULT_LANG);

        // Определяем требуемую локаль, объявляем переменную-результат
        ELangs selectedLocale;

        try {
            // "system" or an empty code uses the device language. A code with no ELangs constant
            // falls back to EN. The enum name is saved back, so later calls skip this resolution.
            if ("system".equalsIgnoreCase(localeCode) || TextUtils.isEmpty(localeCode)) {
                // Если передан системный код локали, то берем язык системной локали
                localeCode = Locale.getDefault().getLanguage();
                selectedLocale = IEnumUtils.valueOfIgnoreCase(ELangs.class, localeCode);
            } else {
                // Получаем код языка переданной локали
                selectedLocale = IEnumUtils.valueOfIgnoreCase(ELangs.class, localeCode);
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            // Если локаль не поддерживается, то переключаем на английскую
            selectedLocale = ELangs.EN;
        }
        // Сохраняем код локали повторно, на случай, если было использовано
        // системное значение или же использована невалидная локаль
        PreferenceUtils.putString("key_app_locale", selectedLocale.name());

        // Устанавливаем выбранную локаль
        setLocale(selectedLocale.getLocale());
    }

    /**
     * On the main thread the dialog is posted to a Handler bound to the main looper, so it is
     * shown on a later loop pass rather than inside the current call. Other threads go straight to
     * runOnUiThread.
     */
    @Override
    public void showDialog(final ADialog dialogFragment) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1)
                        showDialogResult(dialogFragment);
                }
            }.sendEmptyMessage(1);
        } else {
            showDialogResult(dialogFragment);
        }
    }

    /**
     * Forces every dialog to be cancelable and shows it under the shared "dialog_tag". If show
     * throws IllegalStateException, the error is logged and the dialog is dropped.
     */
    private void showDialogResult(final ADialog dialogFragment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogFragment != null) {
                    dialogFragment.setCancelable(true);
                    try {
                        dialogFragment.show(getSupportFragmentManager(), "dialog_tag");
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "showDialog: ", e);
                    }
                }
            }
        });
    }

    @Override
    public boolean changeOrientationAndUpdateAppMode() {
        // ONE_APP_MODE overwrites the stored mode with the build mode on every call.
        if (BaseBuildConfigConstants.ONE_APP_MODE) {
            PreferenceUtils.putString("key_app_mode", BaseBuildConfigConstants.APP_MODE);
        }

        // A stored mode decides orientation without updating mAppMode. Without one, the screen
        // size decides the mode and stores it through setAppMode.
        if (PreferenceUtils.contains("key_app_mode")) {
            String appModeValue = PreferenceUtils.getString("key_app_mode", BaseBuildConfigConstants.APP_MODE);
            EAppMode appMode = IEnumUtils.valueOfIgnoreCase(EAppMode.class, appModeValue);
            return changeOrientationByAppMode(appMode);
        } else {
            return changeOrientationByDisplay();
        }
    }

    @Override
    public View findRootElement() {
        return findViewById(android.R.id.content);
    }

    /**
     * Метод, изменяющий текущую ориентацию экрана, в зависимости от режима работы приложения
     *
     * @param appMode {@link EAppMode} режим работы приложения
     * @return {@code true}, если ориентация была изменена. {@code false}, если ориентацию
     * менять не потребовалось.
     */
    private boolean changeOrientationByAppMode(EAppMode appMode) {
        boolean isReloadBasedInContent;

        int orientation = getResources().getConfiguration().orientation;

        if (EAppMode.PHONE_MODE == appMode) {
            isReloadBasedInContent = setOrientationPortrait(orientation);
        } else if (EAppMode.TABLET_MODE == appMode) {
            isReloadBasedInContent = setOrientationLandscape(orientation);
        } else {
            isReloadBasedInContent = false;
        }
        return isReloadBasedInContent;
    }

    /**
     * Метод, изменяющий ориентацию экрана, в зависимости от размера дисплея
     * и глобально обновляющий режим приложения.
     *
     * @return {@code true}, если ориентация была изменена. {@code false}, если ориентацию
     * менять не потребовалось.
     */
    private boolean changeOrientationByDisplay() {
        boolean isReloadBasedInContent;

        int orientation = getResources().getConfiguration().orientation;

        if (isPhone()) {
            setAppMode(EAppMode.PHONE_MODE);
            isReloadBasedInContent = setOrientationPortrait(orientation);
        } else {
            setAppMode(EAppMode.TABLET_MODE);
            isReloadBasedInContent = setOrientationLandscape(orientation);
        }
        return isReloadBasedInContent;
    }

    public EAppMode getAppMode() {
        return mAppMode;
    }

    private void setAppMode(EAppMode appMode) {
        mAppMode = appMode;
        BaseApp.getInstance().setAppMode(appMode);
    }

    /**
     * Метод определящий телефон или планшет перед глазами.
     *
     * @return {@code true}, если это телефон. {@code false}, если это планшет.
     */
    private boolean isPhone() {
        // определяем планшет или телефон по меньшей стороне экрана в dp
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthDP;
        // Using the shorter side keeps the result the same in both orientations.
        if (metrics.widthPixels < metrics.heightPixels) {
            widthDP = (int) (metrics.widthPixels / metrics.density);
        } else {
            widthDP = (int) (metrics.heightPixels / metrics.density);
        }
        return widthDP < TABLET_MIN_DP_WEIGHT;
    }

}
