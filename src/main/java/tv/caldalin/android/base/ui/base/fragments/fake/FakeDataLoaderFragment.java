/*
 * Same loader setup as the list variant but on the plain loader-fragment base: onCreateLoader
 * returns a FakeDataLoader built from the inherited context and a count of 25.
 */
package tv.caldalin.android.base.ui.base.fragments.fake;

import android.os.Bundle;

import androidx.loader.content.Loader;

import java.util.List;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.base.FakeDataLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;

public abstract class FakeDataLoaderFragment extends BaseLoaderFragment<List<String>> {
    // the count item for adapter
    private int mCountElements = 25;

    /**
     * Constructor
     */
    public FakeDataLoaderFragment(IFrame baseScreen) {
        super(baseScreen);
    }

    /*******************************************************************************************************************
     * Methods for Loader Callbacks
     ******************************************************************************************************************/
    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        // Loader id and args play no part; the count lives in a private field that no method here
        // updates.
        return new FakeDataLoader(mContext, mCountElements);
    }
}
