/*
 * Dialog base that also serves as loader callbacks for result type T and maps each load result
 * onto the inherited loading area.
 */
package tv.caldalin.android.base.ui.base.fragments.dialogs;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public abstract class BaseLoaderDialogFragment<T> extends BaseDialogFragment
        implements LoaderManager.LoaderCallbacks<T> {
    /*******************************************************************************************************************
     * Fields
     ******************************************************************************************************************/
    @SuppressWarnings("unused")
    protected static final int ID_BASE_LOADER = 0;

    /*******************************************************************************************************************
     * Methods for Base Screen
     ******************************************************************************************************************/

    @Override
    public void onLoadFinished(Loader<T> loader, T data) {
        // A null result switches to the message state; any non-null result, including an empty
        // list, hides the whole loading area.
        if (data != null) {
            hideLoadingBlock();
        } else {
            showMessageBlock();
        }
    }
}
