/*
 * Placeholder fragment that inflates a simple layout and writes one string into its tvClassName
 * text view. The string travels through the fragment arguments set by the newInstance factories
 * and is read back in onActivityCreated, so it survives the fragment being recreated from its
 * arguments.
 */
package tv.caldalin.android.base.ui.base.fragments.fake;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;

public class EmptyFragment extends BaseFragment {
    // The argument key for the custom string value
    private static final String ARG_CUSTOM_STRING = "arg_custom_string";

    // The string shown in the view
    private String mStrName = EmptyFragment.class.getSimpleName();

    /*********************************************************************************************************
     * Default constructor
     ********************************************************************************************************/
    public EmptyFragment() {
        // Passes the EMPTY frame value to the base fragment; this public no-argument constructor
        // is also what the framework calls when it recreates the fragment.
        super(IFrame.EMPTY);
    }

    public static EmptyFragment newInstance() {
        // Without a custom string the label defaults to the class's simple name, "EmptyFragment".
        return newInstance(EmptyFragment.class.getSimpleName());
    }

    public static EmptyFragment newInstance(String customString) {
        EmptyFragment fragment = new EmptyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CUSTOM_STRING, customString);
        fragment.setArguments(args);
        return fragment;
    }

    /*******************************************************************************************************************
     * Lifecycle
     ******************************************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View exampleView = inflater.inflate(R.layout.fragment_empty, container, false);
        return exampleView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            // If the arguments or the key are missing, mStrName keeps its initial value, so a
            // fragment built with the plain constructor still shows "EmptyFragment".
            if (getArguments() != null && getArguments().containsKey(ARG_CUSTOM_STRING)) {
                mStrName = getArguments().getString(ARG_CUSTOM_STRING);
            }
            ((TextView) getView().findViewById(R.id.tvClassName)).setText(mStrName);
        }
    }

}
