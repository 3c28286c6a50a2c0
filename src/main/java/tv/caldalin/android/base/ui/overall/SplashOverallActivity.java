/*
 * Hosts the splash flow, with subclasses supplying the splash fragments. On each resume the
 * activity puts the plain splash fragment into the container frame, but only while the back stack
 * is empty. Once both login fields are filled, it puts in a login-specific splash fragment
 * instead. The activity stays registered on the shared event bus from onCreate to onDestroy. On
 * creation it stops the channel program-info service, which the splash fragment's completion
 * starts again.
 */
package tv.caldalin.android.base.ui.overall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.services.UpdateCurrentProgramInfoOfChannelsService;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.ui.overall.fragments.SplashOverallFragment;

public abstract class SplashOverallActivity extends ABaseActivity {

    public abstract SplashOverallFragment getSplashFragment();
    public abstract SplashOverallFragment getSplashFragmentByLogin(String login, String pass);

    /**
     * Adds the marker extra that onCreate checks, so an activity started this way runs even when
     * it is not the task root.
     */
    public static Intent buildIntent(final Context context, final Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("extra_splash_show", true);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BusProvider.getInstanceBus().register(this);

        // A launch into an existing task without the marker closes at once instead of adding
        // another splash; the bus registration above is still undone in onDestroy.
        if (!isTaskRoot() && !getIntent().hasExtra("extra_splash_show")) {
            finish();
            return;
        }

        setContentView(mIdResXmlActivity);

        stopService(new Intent(SplashOverallActivity.this,
                UpdateCurrentProgramInfoOfChannelsService.class));

        initLocale();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstanceBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        System.exit(0);
    }

    @Override
    public void setVisibilityMainProgress(int visibility) {

    }

    /**
     * Both values must be non-empty; with either missing nothing happens and the current fragment
     * stays in place.
     */
    protected void checkFormFields(final String login, final String password) {
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {
            initSplashByLogin(login, password);
        }
    }

    /**
     * Called on every resume, so the check keeps a resume from replacing fragments that are
     * already stacked in the container.
     */
    protected void initSplash() {
        if (getCountFragmentsInBackStack() == 0) {
            replaceFrame(R.id.containerFrame, getSplashFragment());
        }
    }

    private void initSplashByLogin(final String login, final String password) {
        replaceFrame(R.id.containerFrame, getSplashFragmentByLogin(login, password));
    }

}
