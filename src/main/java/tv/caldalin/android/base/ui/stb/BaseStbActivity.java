/*
 * Base activity for set-top box screens that stacks fragments in containerFrame and reads the
 * FragmentManager back stack, where each entry's name is also the tag of its fragment. Adding a
 * fragment hides the one below it. The toolbar back button and removeTopFragmentFromContainer both
 * go through checkNeededOnBackForFragments. That method reveals a hidden top, lets an unlocked top
 * handle back and shows the one below, or notifies a locked top. It also holds an IKeyListener for
 * callers to set and read, and toggles home and finish progress overlays.
 */
package tv.caldalin.android.base.ui.stb;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.listener.IKeyListener;
import tv.caldalin.android.base.ui.base.ABaseServiceAccountAnalyzeActivity;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.utils.toolbar.EToolbarElement;
import tv.caldalin.android.base.utils.Logger;

public abstract class BaseStbActivity extends ABaseServiceAccountAnalyzeActivity {

    /**
     * Found on first use and kept; while the layout lacks containerHomeProgress it remains null
     * and the lookup repeats.
     */
    private View mMainProgress;
    /**
     * Only stored by setOnKeyListener and returned by getOnKeyListener in this class; setting null
     * simply stores null.
     */
    protected IKeyListener mOnKeyListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reattached at each resume; the back button shares its path with
        // removeTopFragmentFromContainer.
        setOnClickListenerForElement(EToolbarElement.BTN_BACK, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                checkNeededOnBackForFragments();
            }
        });
    }

    @Override
    public void removeTopFragmentFromContainer() {
        checkNeededOnBackForFragments();
    }

    @Override
    public void setVisibilityMainProgress(int visibility) {
        if (mMainProgress == null) {
            mMainProgress = findViewById(R.id.containerHomeProgress);
        }
        if (mMainProgress != null) {
            mMainProgress.setVisibility(visibility);
        }
    }

    @Override
    protected void checkNeededOnBackForFragments() {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            // The top back stack entry's name is looked up as a tag and the result cast, so it
            // must name an attached BaseFragment.
            final BaseFragment fr = (BaseFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
            // When the top is hidden, back only brings back the STB toolbar and that fragment;
            // nothing is popped on this press.
            if (fr.isHidden()) {
                showViewElement(EToolbarElement.STB_TOOLBAR);
                showCurrFragment();
                return;
            }

            // Unlocked: the fragment runs onFragmentBack, the fragment below is made visible
            // again, then onBackActivity is called.
            if (!fr.isBackLocked()) {
                Logger.d(fr.getClass().getSimpleName(), "onFragmentBack");
                fr.onFragmentBack();

                showPrevFragment(fragmentManager);
                onBackActivity();
            } else {
                Logger.d(fr.getClass().getSimpleName(), "onFragmentBackLocked");
                fr.onFragmentBackLocked();
            }
        }
        // Checked afresh after the branch; with an empty stack from the start, onBackActivity is
        // all that happens.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            onBackActivity();
        }
    }

    @Override
    public void finish() {
        // Shows the finish overlay first so it is visible while the activity closes.
        setVisibilityFinishProgress(View.VISIBLE);
        super.finish();
    }

    public void replaceFrame(final BaseFragment frame) {
        replaceFrame(R.id.containerFrame, frame);
    }

    public void addFragmentInContainer(final BaseFragment frame) {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // Read before addFragment so it is the previous top that gets hidden; at least one back
        // stack entry must exist.
        final BaseFragment currFr = (BaseFragment) getCurrFragment(fragmentManager);
        currFr.saveViewCurrentFocus();
        addFragment(R.id.containerFrame, frame);

        // The previous fragment is hidden, not removed, so a later back can show it again.
        fragmentManager.beginTransaction().hide(currFr).commitAllowingStateLoss();
    }

    public void clearFrames(final int... containers) {
        // Empty input begins no transaction; containers without a fragment are skipped and every
        // removal goes into one commit.
        if (containers.length > 0) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            for (final int container : containers) {
                final Fragment fr = fragmentManager.findFragmentById(container);
                if (fr != null) {
                    fragmentTransaction.remove(fr);
                }
            }

            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void setVisibilityFinishProgress(final int visibility) {
        // Fetched on each call; nothing happens if the layout has no such view.
        final View containerProgress = findViewById(R.id.containerFinishProgress);
        if (containerProgress != null) {
            containerProgress.setVisibility(visibility);
        }
    }

    private Fragment getCurrFragment(final FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
    }

    private void showPrevFragment(final FragmentManager fragmentManager) {
        // Entry count - 2 is the one under the top: for 2 entries entry 0 is shown, for 1 entry
        // the method does nothing.
        if (fragmentManager.getBackStackEntryCount() - 2 >= 0) {
            final Fragment showFr = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName());
            fragmentManager.beginTransaction().show(showFr).commitAllowingStateLoss();
        }
    }

    private void showCurrFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment frame = getCurrFragment(fragmentManager);

        fragmentManager.beginTransaction().show(frame).commitAllowingStateLoss();
    }

    private void hideCurrFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final Fragment frame = getCurrFragment(fragmentManager);

        fragmentManager.beginTransaction().hide(frame).commitAllowingStateLoss();
    }

    public void setOnKeyListener(IKeyListener onKeyListener){
        this.mOnKeyListener = onKeyListener;
    }

    public IKeyListener getOnKeyListener(){
        return this.mOnKeyListener;
    }
}
