package tv.caldalin.android.base.ui.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.Random;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.ui.base.utils.AppContextCaster;
import tv.caldalin.android.base.ui.base.utils.toolbar.EToolbarElement;

/**
 * Base of every screen fragment. The frame it is shown in decides which toolbar it fills with its
 * title and menu. It is on the event bus while resumed, and its layout may contain an optional
 * loading/message block.
 */
public abstract class BaseFragment extends Fragment implements Toolbar.OnMenuItemClickListener {
    /*******************************************************************************************************************
     * Fields
     ******************************************************************************************************************/

    /**
     * Source of per-instance loader ids, so that fragments sharing the activity loader manager
     * don't clash.
     */
    protected static final Random RANDOM = new Random();

    /*******************************************************************************************************************
     * Fields for Base Screen
     ******************************************************************************************************************/

    protected String mTag;
    protected ABaseActivity mContext;
    protected AppContextCaster<ABaseActivity> mContextCaster;

    /**
     * Layout, title and toolbar menu of the screen. A title string wins over the title resource;
     * -1 means no menu.
     */
    protected int mResIdLayout;
    protected int mResIdTitle = R.string.empty_str;
    protected String mResStringTitle;
    protected int mResIdMenu = -1;

    protected int mCustomRandomIdLoader = RANDOM.nextInt();

    /**
     * A locked fragment gets onFragmentBackLocked instead of being removed by back.
     */
    protected boolean mBackLocked = false;

    protected final IFrame iFrame;
    private View mViewCurrentFocus;

    /*******************************************************************************************************************
     * Fields for Optional Views
     ******************************************************************************************************************/

    private View blockLoading;
    private View blockProgress;
    private View blockMessage;
    private TextView blockMessageTextView;

    public BaseFragment(IFrame iFrame) {
        this.iFrame = iFrame;
    }

    /*******************************************************************************************************************
     * Methods for Base Screen
     ******************************************************************************************************************/

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (ABaseActivity) getActivity();
        mContextCaster = new AppContextCaster<>(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getClass().getSimpleName();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findOptionalViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstanceBus().register(this);
        updateToolBar();
    }

    @Override
    public void onPause() {
        BusProvider.getInstanceBus().unregister(this);
        super.onPause();
    }

    /**
     * Shown again: the view that had the focus when saveViewCurrentFocus ran gets it back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mViewCurrentFocus != null) {
            mViewCurrentFocus.requestFocus();
        }
    }

    /**
     * The menu goes into the toolbar of this fragment's frame, and its clicks come to
     * onMenuItemClick.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        EToolbarElement toolbar = iFrame.getToolbar();
        if (toolbar != null) {
            mContext.inflateToolbar(toolbar, mResIdMenu);
            mContext.setToolbarOnMenuItemClickListener(toolbar, this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Puts this fragment's title and menu into its frame's toolbar. Frames without a toolbar are
     * left alone.
     */
    protected void updateToolBar() {
        if (iFrame.getToolbar() != null) {
            updateToolbarTitle();
            onCreateOptionsMenu(mContext.getMenu(), mContext.getMenuInflater());
        }
    }

    protected void updateToolbarTitle() {
        EToolbarElement toolbar = iFrame.getToolbar();
        if (toolbar != null) {
            if (mResStringTitle != null) {
                mContext.setTitle(toolbar, mResStringTitle);
            } else {
                mContext.setTitle(toolbar, mResIdTitle);
            }
        }
    }

    /**
     * Null when the toolbar has no such item.
     */
    protected MenuItem getMenuItem(int id) {
        EToolbarElement toolbar = iFrame.getToolbar();
        return toolbar != null ? mContext.getItemMenuFromToolbar(toolbar, id) : null;
    }

    public IFrame getIFrame() {
        return iFrame;
    }

    /*******************************************************************************************************************
     * Back stack callbacks
     ******************************************************************************************************************/

    public boolean isBackLocked() {
        return mBackLocked;
    }

    /**
     * Called before this fragment is removed by back.
     */
    public void onFragmentBack() {
    }

    /**
     * Called instead of onFragmentBack while the fragment is locked.
     */
    public void onFragmentBackLocked() {
    }

    /**
     * Called when this fragment was put on top of the back stack.
     */
    public void onFragmentResume() {
    }

    /**
     * Called when another fragment was put over this one.
     */
    public void onFragmentHide() {
    }

    /**
     * Called when this fragment is on top again after the one over it was removed.
     */
    public void onFragmentUpdateData() {
        updateToolBar();
    }

    public void saveViewCurrentFocus() {
        mViewCurrentFocus = mContext.getCurrentFocus();
    }

    /*******************************************************************************************************************
     * Methods for Optional Views
     ******************************************************************************************************************/

    protected void findOptionalViews(final View view) {
        // findViewById returns null for any id the layout lacks, which is why the helpers below
        // check for null.
        blockLoading = view.findViewById(R.id.blockLoading);
        blockProgress = view.findViewById(R.id.blockProgress);
        blockMessage = view.findViewById(R.id.blockMessage);
        blockMessageTextView = view.findViewById(R.id.blockMessageTextView);
    }

    protected void hideLoadingBlock() {
        if (blockLoading != null) {
            blockLoading.setVisibility(View.GONE);
        }
    }

    protected void showLoadingBlock() {
        if (blockLoading != null && blockProgress != null && blockMessage != null) {
            blockLoading.setVisibility(View.VISIBLE);
            blockProgress.setVisibility(View.VISIBLE);
            blockMessage.setVisibility(View.GONE);
        }
    }

    protected void showMessageBlock() {
        if (blockLoading != null && blockProgress != null && blockMessage != null) {
            blockLoading.setVisibility(View.VISIBLE);
            blockProgress.setVisibility(View.GONE);
            blockMessage.setVisibility(View.VISIBLE);
        }
    }

    protected void showMessageBlock(final String message) {
        setMessageText(message);
        showMessageBlock();
    }

    protected void setMessageText(final String message) {
        if (blockMessageTextView != null) {
            blockMessageTextView.setText(message);
        }
    }
}
