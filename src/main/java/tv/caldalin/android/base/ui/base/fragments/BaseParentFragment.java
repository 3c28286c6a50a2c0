package tv.caldalin.android.base.ui.base.fragments;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.enums.IFrame;

/**
 * Fragment whose layout holds inner frames of its own: a menu frame (parentFrameContent0) and a
 * content frame (parentFrameContent1). The activity clears them when it replaces its frame.
 */
public abstract class BaseParentFragment extends BaseFragment {

    public BaseParentFragment(IFrame iFrame) {
        super(iFrame);
    }

    public void replaceParentMenuInnerFrame(BaseFragment frame) {
        mContext.replaceInnerFrame(R.id.parentFrameContent0, frame);
    }

    public void replaceParentContentInnerFrame(BaseFragment frame) {
        mContext.replaceInnerFrame(R.id.parentFrameContent1, frame);
    }
}
