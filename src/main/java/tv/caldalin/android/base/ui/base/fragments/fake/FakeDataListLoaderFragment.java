/*
 * Abstract list-loader fragment that answers every onCreateLoader call with a FakeDataLoader typed
 * to a list of strings, built from the inherited context and an element count of 25.
 */
package tv.caldalin.android.base.ui.base.fragments.fake;

import android.os.Bundle;

import androidx.loader.content.Loader;

import java.util.List;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.base.FakeDataLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;

public abstract class FakeDataListLoaderFragment extends BaseListLoaderFragment<List<String>> {
    // the count item for adapter
    private int mCountElements = 25;

    /*********************************************************************************************************
     * Default constructor
     *
     * @param IFrameType
     ********************************************************************************************************/
    public FakeDataListLoaderFragment(IFrame IFrameType) {
        super(IFrameType);
    }

    /*******************************************************************************************************************
     * Methods for Loader Callbacks
     ******************************************************************************************************************/
    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        // The id and args parameters are ignored, so each loader requested here gets the same
        // context and the same count of 25.
        return new FakeDataLoader(mContext, mCountElements);
    }
}
