package tv.caldalin.android.base.ui.base;

import androidx.fragment.app.Fragment;

import tv.caldalin.android.base.ui.base.fragments.BaseFragment;

/**
 * Fragment navigation of a screen.
 */
public interface IBaseActivity {

    Fragment findFragmentById(int layoutResId);

    Fragment findFragmentByTag(String tag);

    /**
     * @return the tag the fragment was added under
     */
    String replaceFrame(int layoutId, BaseFragment new_frag);

    /**
     * @return the tag the fragment was added under
     */
    String addFragment(int layoutId, BaseFragment new_frag);

    int getCountFragmentsInBackStack();

    void onBackActivity();
}
