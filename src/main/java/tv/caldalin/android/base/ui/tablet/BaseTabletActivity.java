/*
 * Base activity for the tablet layout, which places fragments in menu, content and search
 * containers and tracks them with two stacks. Menu and search fragments go through the inherited
 * addFragment, while back handling reads the FragmentManager back stack, using entry names as
 * fragment tags. Content fragments added by addFragmentInContainer get positional tags recorded in
 * mContentStack, which survives recreation through the saved state bundle. Back, from the system
 * key, the toolbar or removeTopFragmentFromContainer, runs checkNeededOnBackForFragments, which
 * also pops the newest content tag unless the top fragment is the search frame. Replacing a menu
 * or content frame first empties mContentStack, and finish clears it too.
 */
package tv.caldalin.android.base.ui.tablet;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Stack;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.ABaseServiceAccountAnalyzeActivity;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseParentFragment;
import tv.caldalin.android.base.ui.base.utils.toolbar.EToolbarElement;
import tv.caldalin.android.base.ui.overall.fragments.IBaseRemotePlayingFragment;
import tv.caldalin.android.base.utils.Logger;

public abstract class BaseTabletActivity extends ABaseServiceAccountAnalyzeActivity {

    private View mMainProgress;
    /**
     * Tags of content fragments added through addFragmentInContentStack, newest on top; kept apart
     * from the FragmentManager back stack, and each removal path here pops a tag as it removes the
     * fragment.
     */
    private Stack<String> mContentStack = new Stack<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // super.onCreate runs first so restored fragments exist again under these tags; the
            // list holds bottom-to-top order, so addAll rebuilds the same stack.
            final ArrayList<String> savedTags = savedInstanceState.getStringArrayList("content_stack_tags");
            if (savedTags != null) {
                mContentStack.addAll(savedTags);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because a Bundle stores string lists, not a Stack; the key
        // matches the one read in onCreate.
        outState.putStringArrayList("content_stack_tags", new ArrayList<>(mContentStack));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Navigation and expanded-menu clicks go to hooks that are empty here for subclasses to
        // fill.
        setOnClickListenerForElement(EToolbarElement.BTN_NAVIGATION, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onClickNavigationBtn();
            }
        });

        setOnClickListenerForElement(EToolbarElement.BTN_BACK, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                removeTopFragmentFromContainer();
            }
        });

        setOnClickListenerForElement(EToolbarElement.EXPANDED_MENU, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showPopupWindow(view);
            }
        });
    }
    /**
     * Routes the system back key through the same stack logic; the default behavior of super is
     * not called.
     */
    @Override
    public void onBackPressed() {
        removeTopFragmentFromContainer();
    }

    public void replaceMenuFrame(final BaseFragment frame) {
        // Content fragments are removed before the menu frame is replaced.
        clearCustomStack(getSupportFragmentManager());
        replaceFrame(R.id.containerMenuFrame, frame);
    }

    public void replaceMenuFrameAndAddNew(final BaseFragment oldFrame, final BaseFragment frame) {
        clearCustomStack(getSupportFragmentManager());
        replaceFrameAndAddNew(R.id.containerMenuFrame, oldFrame, frame);
    }

    public void replaceContainerFrame(final BaseFragment frame) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        clearCustomStack(fragmentManager);
        // The fragment is tagged with its class simple name and not recorded in mContentStack; the
        // clearing transaction commits separately, before this one.
        fragmentManager.beginTransaction().replace(R.id.containerFrame, frame, frame.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void replaceParentMenuInnerFrame(final BaseFragment frame) {
        // Delegates only when the top back-stack fragment is a BaseParentFragment; otherwise,
        // including an empty stack, nothing happens.
        final BaseFragment mainFr = getCurFragment();
        if (mainFr != null && mainFr instanceof BaseParentFragment) {
            ((BaseParentFragment) mainFr).replaceParentMenuInnerFrame(frame);
        }
    }

    public void replaceParentContainerInnerFrame(final BaseFragment frame) {
        final BaseFragment mainFr = getCurFragment();
        if (mainFr != null && mainFr instanceof BaseParentFragment) {
            ((BaseParentFragment) mainFr).replaceParentContentInnerFrame(frame);
        }
    }

    public void replaceMenuFragmentWithoutClearStack(final BaseFragment frame) {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // The count is read once before any removal: with 4 or more entries two back steps run,
        // otherwise one; for example 3 entries gives 1.
        int count = 1;
        if (fragmentManager.getBackStackEntryCount() > 3) {
            count = 2;
        }

        // Each removal passes false, so hidden fragments are not revealed and the one beneath is
        // not shown before the new frame is added.
        removeQuantityFragmentFromContainer(count);
        addFragmentInContainerMenu(frame);
    }

    public void replaceMenuFragmentWithoutClearOneStack(final BaseFragment frame) {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // Exactly one back step, then the new frame goes on top.
        removeQuantityFragmentFromContainer(1);
        addFragmentInContainerMenu(frame);
    }

    public void clearAndAddFragmentInContainer(final BaseFragment frame) {
        // After clearing, the stack is empty, so the new fragment gets the tag tag_custom_stack_0.
        hideKeyboard();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        clearCustomStack(fragmentManager);
        addFragmentInContainer(frame);
    }

    private void clearCustomStack(final FragmentManager fragmentManager) {

        // Tags are popped newest first; tags with no attached fragment are skipped but still
        // dropped, so the stack ends empty, and all removals share one commit.
        if (!mContentStack.isEmpty()) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            while (!mContentStack.isEmpty()) {
                final String firstStr = mContentStack.pop();
                final BaseFragment removeFragment = (BaseFragment) fragmentManager.findFragmentByTag(firstStr);
                if (removeFragment != null) {
                    fragmentTransaction.remove(removeFragment);
                }
            }

            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    protected void clearMainStack(final FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStackImmediate pops synchronously, so the count falls on every pass and the
            // loop ends once the back stack is empty.
            while (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate();
            }
        }
    }

    public void addFragmentInContainerSearch(final BaseFragment frame) {
        // Passing true sends search fragments down the inherited addFragment, outside
        // mContentStack.
        addFragment(R.id.containerSearchFrame, frame, true);
    }

    public void addFragmentInContainerMenu(final BaseFragment frame) {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // When a top fragment exists it is captured before the add and hidden after it; with an
        // empty back stack the new frame is simply added.
        if (getCurrFragment(fragmentManager) != null) {
            final BaseFragment currFr = getCurrFragment(fragmentManager);
            addFragment(R.id.containerMenuFrame, frame, true);

            fragmentManager.beginTransaction().hide(currFr).commitAllowingStateLoss();
        } else {
            addFragment(R.id.containerMenuFrame, frame, true);
        }
    }

    public void addOrReplaceFragmentInContainerMenu(final BaseFragment frame) {
        final BaseFragment currFr = getCurrFragment(getSupportFragmentManager());
        // A remote-playing fragment on top is replaced, with one or two back steps, rather than
        // kept hidden beneath the new frame.
        if (currFr != null && currFr instanceof IBaseRemotePlayingFragment) {
            replaceMenuFragmentWithoutClearStack(frame);
        } else {
            addFragmentInContainerMenu(frame);
        }
    }

    public void addFragmentInContainer(final BaseFragment frame) {
        // false routes content fragments into mContentStack with a positional tag.
        addFragment(R.id.containerFrame, frame, false);
    }

    private void addFragment(final int containerId, final BaseFragment frame, final boolean needSaveViewFocus) {
        // true uses the inherited two-argument addFragment; false tags the fragment and records it
        // in mContentStack.
        if (needSaveViewFocus) {
            super.addFragment(containerId, frame);
        } else {
            addFragmentInContentStack(containerId, frame);
        }
    }
    private void addFragmentInContentStack(final int containerId, final BaseFragment frame) {
        // The tag comes from the size before the push: an empty stack yields tag_custom_stack_0
        // and the next add tag_custom_stack_1; after a pop the same tag can be handed out again.
        final String tagFrame = "tag_custom_stack_" + mContentStack.size();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerId, frame, tagFrame);
        mContentStack.push(tagFrame);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void removeTopFragmentFromContainer() {
        // true lets a hidden top be revealed instead of removed, and shows the fragment beneath
        // after a removal.
        checkNeededOnBackForFragments(true);
    }

    private void removeQuantityFragmentFromContainer(final int count) {
        // Runs the back step count times with false; a locked fragment absorbs each step, so fewer
        // than count may be removed.
        for (int i = 0; i < count; i++) {
            checkNeededOnBackForFragments(false);
        }
    }

    @Override
    public void setVisibilityMainProgress(final int visibility) {
        // Cached after the first successful lookup; while the view is absent the lookup repeats
        // and the call does nothing.
        if (mMainProgress == null) {
            mMainProgress = findViewById(R.id.containerHomeProgress);
        }
        if (mMainProgress != null) {
            mMainProgress.setVisibility(visibility);
        }
    }

    public void setVisibilityFinishProgress(final int visibility) {
        // Looked up each time; a layout without containerFinishProgress ignores the call.
        final View containerProgress = findViewById(R.id.containerFinishProgress);
        if (containerProgress != null) {
            containerProgress.setVisibility(visibility);
        }
    }

    protected void checkNeededOnBackForFragments(final boolean needFinishActivity) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // The top back-stack entry's name is used as a tag and the result cast, so it must be
            // an attached BaseFragment.
            final BaseFragment fr = (BaseFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
            // A hidden top returns early only when needFinishActivity is true; with false it falls
            // through and is handled like a visible top.
            if (fr.isHidden()) {
                if(needFinishActivity){
                    showCurrFragment();
                    return;
                }
            }

            if (!fr.isBackLocked()) {
                Logger.d(fr.getClass().getSimpleName(), "onFragmentBack");
                fr.onFragmentBack();

                // The search frame leaves mContentStack alone; any other top pops the newest
                // content tag, whose fragment may differ from fr.
                if (IFrame.TABLET_SEARCH != fr.getIFrame()) {
                    if (!mContentStack.isEmpty()) {
                        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        final String tagStr = mContentStack.pop();
                        final BaseFragment removeFragment = (BaseFragment) fragmentManager.findFragmentByTag(tagStr);
                        if (removeFragment != null) {
                            Logger.d(removeFragment.getClass().getSimpleName(), "remove");
                            fragmentTransaction.remove(removeFragment);
                        }
                        fragmentTransaction.commitAllowingStateLoss();

                        // The content fragment now on top is asked to refresh; for example tags _0
                        // and _1 become _0, and the fragment tagged _0 runs onFragmentUpdateData.
                        if (!mContentStack.isEmpty()) {
                            final String currTagStr = mContentStack.peek();
                            final BaseFragment upFr = (BaseFragment) fragmentManager.findFragmentByTag(currTagStr);
                            if (upFr != null) {
                                upFr.onFragmentUpdateData();
                            }
                        }
                    }
                }

                // Only the back path with needFinishActivity reveals the fragment under the top;
                // removeQuantityFragmentFromContainer skips this before adding a new frame.
                if(needFinishActivity) {
                    showPrevFragment(fragmentManager);
                }
                onBackActivity();
            } else {
                Logger.d(fr.getClass().getSimpleName(), "onFragmentBackLocked");
                fr.onFragmentBackLocked();
            }
        }
        // The count is read again after the branch; when the back stack was already empty,
        // onBackActivity is the only action.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            onBackActivity();
        }
    }

    public void showSearchContainer() {
        // Swaps the content toolbar, title and menu for the search field; the search container is
        // shown only if the layout has it.
        hideViewElement(EToolbarElement.CONTENT_TOOLBAR);
        hideViewElement(EToolbarElement.TITLE);
        hideViewElement(EToolbarElement.EXPANDED_MENU);
        showViewElement(EToolbarElement.SEARCH_EDIT_TEXT);
        if (findViewById(R.id.containerSearchFrame) != null) {
            findViewById(R.id.containerSearchFrame).setVisibility(View.VISIBLE);
        }
    }

    public void hideSearchContainer() {
        // Reverses showSearchContainer and collapses the search container with GONE so it takes no
        // space.
        showViewElement(EToolbarElement.CONTENT_TOOLBAR);
        showViewElement(EToolbarElement.TITLE);
        showViewElement(EToolbarElement.EXPANDED_MENU);
        hideViewElement(EToolbarElement.SEARCH_EDIT_TEXT);
        if (findViewById(R.id.containerSearchFrame) != null) {
            findViewById(R.id.containerSearchFrame).setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // The overlay is shown and content fragments are removed before super.finish starts
        // closing the activity.
        setVisibilityFinishProgress(View.VISIBLE);
        clearCustomStackAllowingStateLoss(getSupportFragmentManager());
        super.finish();
    }

    /**
     * Очищает собственный стек фрагментов; у уничтоженной активности транзакция не выполняется.
     */
    private void clearCustomStackAllowingStateLoss(final FragmentManager fragmentManager) {
        if (!mContentStack.isEmpty()) {

            // isDestroyed exists from API 17; older versions attempt the commit and print any
            // IllegalStateException. On a destroyed activity the tags stay in mContentStack.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    clearCustomStackAllowingStateLossCompletely(fragmentManager);
                }
            } else {
                try {
                    clearCustomStackAllowingStateLossCompletely(fragmentManager);
                } catch (final IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same clearing as clearCustomStack but logs each removed fragment with its tag; its only
     * caller checks first that the stack is not empty.
     */
    private void clearCustomStackAllowingStateLossCompletely(final FragmentManager fragmentManager) {
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        while (!mContentStack.isEmpty()) {
            final String firstStr = mContentStack.pop();
            final BaseFragment removeFragment = (BaseFragment) fragmentManager.findFragmentByTag(firstStr);
            if (removeFragment != null) {
                Logger.d(removeFragment.getClass().getSimpleName() + firstStr, "remove in clear");
                fragmentTransaction.remove(removeFragment);
            }
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns null only for an empty back stack; otherwise casts whatever the tag lookup gives,
     * which may itself be null.
     */
    private BaseFragment getCurFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            return (BaseFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
        }
        return null;
    }

    /**
     * Null-checked lookup: returns null for an empty stack, a null entry or no fragment with that
     * tag.
     */
    private BaseFragment getCurrFragment(final FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            final FragmentManager.BackStackEntry firstEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            if (firstEntry != null) {
                final Fragment entry = fragmentManager.findFragmentByTag(firstEntry.getName());
                if (entry != null) {
                    return (BaseFragment) entry;
                }
            }
        }
        return null;
    }

    private void showPrevFragment(final FragmentManager fragmentManager) {
        // Shows the entry under the top; with 1 or 0 entries nothing happens.
        if (fragmentManager.getBackStackEntryCount() - 2 >= 0) {
            final Fragment showFr = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName());
            fragmentManager.beginTransaction().show(showFr).commitAllowingStateLoss();
        }
    }

    private void showCurrFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Needs a top fragment, since getCurrFragment returns null when there is none.
        final BaseFragment frame = getCurrFragment(fragmentManager);

        fragmentManager.beginTransaction().show(frame).commitAllowingStateLoss();
    }

    private void hideCurrFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final BaseFragment frame = getCurrFragment(fragmentManager);

        fragmentManager.beginTransaction().hide(frame).commitAllowingStateLoss();
    }

    /**
     * Empty hook called by the navigation toolbar button.
     */
    protected void onClickNavigationBtn() {
    }

    /**
     * Empty hook given the clicked expanded-menu view as its anchor.
     */
    protected void showPopupWindow(final View anchorView) {
    }
}
