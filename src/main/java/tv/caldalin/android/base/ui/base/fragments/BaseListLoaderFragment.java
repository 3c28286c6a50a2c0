package tv.caldalin.android.base.ui.base.fragments;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import tv.caldalin.android.base.enums.IFrame;

/**
 * List fragment whose rows come from a loader, handled as in BaseLoaderFragment: the last result is
 * kept in mData and handed to initViews together with the id of the loader that produced it.
 */
public abstract class BaseListLoaderFragment<T> extends BaseListFragment<T>
        implements LoaderManager.LoaderCallbacks<T> {

    protected T mData;

    public BaseListLoaderFragment(IFrame iFrame) {
        super(iFrame);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<T> loader, T data) {
        checkLoaderException(loader);
        mData = data;
        initViews(loader.getId(), data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<T> loader) {
    }

    protected void checkLoaderException(Loader<T> loader) {
        BaseLoaderFragment.showLoaderException(this, loader);
    }

    /**
     * Non-null data hides the loading block; null data switches it to the message view.
     */
    protected void initViews(int loaderId, T data) {
        if (data != null) {
            hideLoadingBlock();
        } else {
            showMessageBlock();
        }
    }
}
