/*
 * Base activity that shows the layout a subclass names in mIdResXmlActivity and manages a single
 * fragment back stack for it. The replace and add methods push fragments, using the same string as
 * fragment tag and back stack entry name, so that the top fragment can later be found by that
 * name. A back stack listener, registered in onResume and removed in onStop, compares the live
 * entry count with mCounterFragmentInBackStack to tell a push from a pop and calls the matching
 * BaseFragment callbacks. Back presses go through checkNeededOnBackForFragments, which lets the
 * top fragment lock back navigation.
 */
package tv.caldalin.android.base.ui.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.utils.SnackbarUtils;

public abstract class ABaseActivity extends ABaseToolbarActivity implements IBaseActivity {

    /**
     * Bundle key that keeps the listener's counter across activity recreation.
     */
    private static final String KEY_COUNTER_FRAGMENT_IN_BACK_STACK = "counter_fragment_in_back_stack";
    private static final int NOT_INITIALISED = -1;
    protected Menu mMenu;
    /**
     * A subclass must set this to a layout resource before super.onCreate runs, for example in a
     * field initializer or constructor; otherwise onCreate throws.
     */
    protected int mIdResXmlActivity = NOT_INITIALISED;

    /**
     * getListener is called while the object is being constructed, before subclass field
     * initializers have run, so an override must not rely on subclass fields.
     */
    protected FragmentManager.OnBackStackChangedListener onBackStackChangedListener = getListener();
    /**
     * Last back stack entry count seen by the listener; a live count above it means a push, and
     * any other count means a pop.
     */
    protected int mCounterFragmentInBackStack = 0;
    /**
     * True while the replace methods pop the whole stack, so the listener returns early for each
     * of those pops.
     */
    private boolean mNowClearStack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NOT_INITIALISED == mIdResXmlActivity) {
            throw new IllegalArgumentException("You need initialise mIdResXmlActivity field in parent class.");
        }
        setContentView(mIdResXmlActivity);
        initLocale();
    }

    @Override
    protected void onResume() {
        initLocale();
        super.onResume();

        // Removing first keeps at most one registration of the listener if onResume runs again.
        getSupportFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
        getSupportFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_COUNTER_FRAGMENT_IN_BACK_STACK, mCounterFragmentInBackStack);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // A missing key leaves the counter at its current value.
        if (inState.containsKey(KEY_COUNTER_FRAGMENT_IN_BACK_STACK)) {
            mCounterFragmentInBackStack = inState.getInt(KEY_COUNTER_FRAGMENT_IN_BACK_STACK);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept for getMenu; null until the options menu has been created.
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getSupportFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
    }

    @Override
    protected void onDestroy() {
        SnackbarUtils.destroyLayout();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Lets the top fragment intercept back before the platform handling in onBackActivity.
        checkNeededOnBackForFragments();
    }

    @Override
    public Fragment findFragmentById(int layoutResId) {
        return getSupportFragmentManager().findFragmentById(layoutResId);
    }

    /**
     * Clears the back stack, then adds the origin fragment and the new fragment,
     * keeping the new fragment in the back stack
     *
     * @param layoutId    id of frame container
     * @param origin_frag fragment added below the new one
     * @param new_frag    fragment to add on top
     */
    public String replaceFrameAndAddNew(int layoutId, BaseFragment origin_frag, BaseFragment new_frag) {
        FragmentManager fm = getSupportFragmentManager();
        mNowClearStack = true;
        // Each pop runs immediately, so the loop count read at the start matches the entries
        // removed.
        for (int i = fm.getBackStackEntryCount(); i > 0; i--) {
            fm.popBackStackImmediate();
        }
        mNowClearStack = false;
        // Reset so the listener counts the next entry as a push: counter 0 against a count of 1
        // calls onFragmentResume on the new fragment.
        mCounterFragmentInBackStack = 0;
        FragmentTransaction transaction = fm.beginTransaction();
        String tag2 = "add_fragment";
        transaction.add(layoutId, origin_frag, "replace_fragment");
        // Both adds share one transaction recorded under tag2, so popping that entry reverses both
        // adds.
        transaction.add(layoutId, new_frag, tag2);
        transaction.addToBackStack(tag2);
        transaction.commitAllowingStateLoss();
        hideKeyboard();
        return tag2;
    }

    /**
     * Clears the inner frames and the back stack, then replaces the fragment
     * and adds it to the back stack
     *
     * @param layoutId
     * @param new_frag
     */
    @Override
    public String replaceFrame(int layoutId, BaseFragment new_frag) {
        // The three inner containers are emptied before the main stack is cleared.
        clearInnerFrame(R.id.parentFrameContent0);
        clearInnerFrame(R.id.parentFrameContent1);
        clearInnerFrame(R.id.parentFrameContent2);
        FragmentManager fm = getSupportFragmentManager();
        mNowClearStack = true;
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = fm.getBackStackEntryCount(); i > 0; i--) {
            fm.popBackStackImmediate();
        }
        mNowClearStack = false;
        mCounterFragmentInBackStack = 0;
        String tag = "rep_fragment";
        transaction.replace(layoutId, new_frag, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
        hideKeyboard();
        return tag;
    }

    /**
     * Adding fragment on top of the current ones and saving it in back stack
     *
     * @param layoutId
     * @param new_frag
     */
    @Override
    public String addFragment(int layoutId, BaseFragment new_frag) {
        FragmentManager fm = getSupportFragmentManager();
        // The tag comes from the current depth, so with 2 entries the new fragment is "tag_2"; it
        // also serves as the back stack name.
        String tag = "tag_" + fm.getBackStackEntryCount();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(layoutId, new_frag, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
        return tag;
    }

    /**
     * Replaces without touching the back stack or the counter; a null fragment is ignored.
     */
    public void replaceInnerFrame(int layoutId, BaseFragment new_frag) {
        if (null != new_frag) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(layoutId, new_frag);
            transaction.commitAllowingStateLoss();
        }
    }

    public void clearInnerFrame(int layoutId) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(layoutId);
        // Nothing is removed while the activity is finishing or when the container is empty.
        if (null != currentFragment && !isFinishing()) {
            fm.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
        }
    }

    public void removeTopFragmentFromContainer() {
        checkNeededOnBackForFragments();
    }

    /**
     * Just check fragment back stack and create onBack-Back behaviour.
     */
    protected void checkNeededOnBackForFragments() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            //back pressed for fragment
            String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            // The cast requires every fragment pushed with a back stack name to be a BaseFragment.
            BaseFragment currentFragment = (BaseFragment) fm.findFragmentByTag(tag);
            // A locked fragment only gets onFragmentBackLocked and nothing is popped; otherwise it
            // is told first and then the platform back handling runs.
            if (!currentFragment.isBackLocked()) {
                currentFragment.onFragmentBack();
                onBackActivity();
            } else {
                currentFragment.onFragmentBackLocked();
            }
        }
        // With an empty stack, back goes straight to the activity.
        if (fm.getBackStackEntryCount() == 0) {
            //back pressed for activity
            onBackActivity();
        }
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(tag);
    }

    @Override
    public int getCountFragmentsInBackStack() {
        // Returns the listener's counter, not a live count from the FragmentManager.
        return mCounterFragmentInBackStack;
    }

    @Override
    public void onBackActivity() {
        // Calls the platform back handling directly, bypassing the fragment check.
        super.onBackPressed();
    }

    protected FragmentManager.OnBackStackChangedListener getListener() {
        FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                hideKeyboard();
                if (mNowClearStack) {
                    //all transactions are in progress, skip call backs for speed goal.
                    return;
                }
                FragmentManager manager = getSupportFragmentManager();
                // When the stack is empty, the listener returns without updating the counter.
                if (null == manager || manager.getBackStackEntryCount() <= 0) {
                    return;
                }
                BaseFragment top = getFragmentByPostionFromTop(manager, 1);
                // Example: counter 2, count now 3 is a push, so the new top resumes, the entry
                // below it hides and the counter becomes 3; a pop back to 2 takes the else branch
                // and the top refreshes its data.
                if (mCounterFragmentInBackStack < manager.getBackStackEntryCount()) {
                    mCounterFragmentInBackStack = manager.getBackStackEntryCount();
                    top.onFragmentResume();
                    if (manager.getBackStackEntryCount() > 1) {
                        BaseFragment previousFragment = getFragmentByPostionFromTop(manager, 2);
                        previousFragment.onFragmentHide();
                    }
                } else {
                    mCounterFragmentInBackStack = manager.getBackStackEntryCount();
                    top.onFragmentUpdateData();
                }
            }

            private BaseFragment getFragmentByPostionFromTop(FragmentManager manager, int position) {
                BaseFragment result;
                // Position 1 is the top entry and 2 is the one below it.
                String topFragmentTag = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - position).getName();
                result = (BaseFragment) manager.findFragmentByTag(topFragmentTag);
                return result;
            }
        };

        return result;
    }

    public Menu getMenu() {
        return mMenu;
    }

    public ActionBar getActBar() {
        return getActionBar();
    }

    public boolean playerIsRunning() {
        // Always false here; subclasses can override it.
        return false;
    }
}
