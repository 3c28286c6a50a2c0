package tv.caldalin.android.base.ui.base.fragments;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.base.ILoader;
import tv.caldalin.android.base.utils.ToastUtils;

/**
 * Fragment whose content comes from a loader. The last result is kept in mData and handed to
 * initViews together with the id of the loader that produced it.
 */
public abstract class BaseLoaderFragment<T> extends BaseFragment
        implements LoaderManager.LoaderCallbacks<T> {

    protected T mData;

    public BaseLoaderFragment(IFrame iFrame) {
        super(iFrame);
    }

    /*******************************************************************************************************************
     * Methods for Loader Callbacks
     ******************************************************************************************************************/

    @Override
    public void onLoadFinished(@NonNull Loader<T> loader, T data) {
        checkLoaderException(loader);
        mData = data;
        initViews(loader.getId(), data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<T> loader) {
    }

    /**
     * Shows the error the loader kept from its load, if any.
     */
    protected void checkLoaderException(Loader<T> loader) {
        showLoaderException(this, loader);
    }

    static void showLoaderException(BaseFragment fragment, Loader<?> loader) {
        if (loader instanceof ILoader && fragment.isAdded()) {
            Exception exception = ((ILoader) loader).getSdkException();
            if (exception == null) {
                exception = ((ILoader) loader).getException();
            }
            if (exception != null && exception.getLocalizedMessage() != null) {
                ToastUtils.show(fragment.getContext(), exception.getLocalizedMessage());
            }
        }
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
