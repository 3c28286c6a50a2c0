/*
 * Base for dialog fragments that records its runtime class name as a tag, keeps the host activity
 * and drives an optional loading area made of a container, a progress view and a message view. The
 * views are looked up in onActivityCreated, so the show, hide and text helpers only act after that
 * call, and only on views the layout actually contains. Subclasses switch between the progress
 * state and the message state by calling these protected helpers.
 */
package tv.caldalin.android.base.ui.base.fragments.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.ui.dialogs.ADialogFragment;

public abstract class BaseDialogFragment extends ADialogFragment {
    /*******************************************************************************************************************
     * Fields
     ******************************************************************************************************************/

    /*******************************************************************************************************************
     * Fields for Base Screen
     ******************************************************************************************************************/

    /**
     * Name view for correct show
     */
    protected String mTag;
    /**
     * Host activity, assigned in onActivityCreated and null before that callback.
     */
    protected FragmentActivity mContext;

    /*******************************************************************************************************************
     * Fields for Optional Views
     ******************************************************************************************************************/

    private View blockLoading;
    /**
     * The progress and message views each may be null when the layout lacks their id.
     */
    private View blockProgress;
    private View blockMessage;
    private TextView blockMessageTextView;


    /*******************************************************************************************************************
     * Methods for Base Screen
     ******************************************************************************************************************/

    /**
     * This method called when the Fragment was first created. It always call before onCreateView
     * in Activity order
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the runtime subclass name, so a subclass called LoginDialog gets the tag
        // "LoginDialog", not this base class name.
        mTag = getClass().getSimpleName();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // The lookup waits until here because the fragment's view hierarchy exists by now; before
        // this call the view fields are still null.
        findOptionalViews(getView());
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it can later be reconstructed in a new instance
     * of its process is restarted
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    /*******************************************************************************************************************
     * Default methods
     ******************************************************************************************************************/

    @Override
    public void onResume() {
        super.onResume();
    }

    /*******************************************************************************************************************
     * Methods for Optional Views
     ******************************************************************************************************************/

    protected void findOptionalViews(final View view) {
        // findViewById returns null for ids absent from the layout, so a dialog without a loading
        // area just keeps null fields and the helpers below test for null before acting.
        blockLoading = view.findViewById(R.id.blockLoading);
        blockProgress = view.findViewById(R.id.blockProgress);
        blockMessage = view.findViewById(R.id.blockMessage);
        blockMessageTextView = view.findViewById(R.id.blockMessageTextView);
    }

    protected void hideLoadingBlock() {
        // Only the container's visibility changes; the progress and message views keep their
        // state, so the next show call sets them explicitly.
        if (blockLoading != null) {
            blockLoading.setVisibility(View.GONE);
        }
    }

    protected void showLoadingBlock() {
        if (blockLoading != null) {
            // Loading state: container and progress shown, message hidden.
            blockLoading.setVisibility(View.VISIBLE);
            blockProgress.setVisibility(View.VISIBLE);
            blockMessage.setVisibility(View.GONE);
        }
    }

    protected void showMessageBlock() {
        if (blockLoading != null && blockProgress != null && blockMessage != null) {
            // The message state reuses the same container but swaps the progress view for the
            // message view; the text itself comes from setMessageText.
            blockLoading.setVisibility(View.VISIBLE);
            blockProgress.setVisibility(View.GONE);
            blockMessage.setVisibility(View.VISIBLE);
        }
    }

    protected void setMessageText(final String message) {
        // Changes the text only and does not make it visible, so pair it with showMessageBlock.
        if (blockMessageTextView != null) {
            blockMessageTextView.setText(message);
        }
    }
}
