package tv.caldalin.android.base.loaders.async.base;

import android.content.Context;

/**
 * Loader with nothing to load: it delivers null.
 */
public class EmptyLoader<T> extends BaseAsyncTaskLoader<T> {

    public EmptyLoader(Context context) {
        super(context);
    }

    @Override
    public T loadInBackgroundCustom() {
        return null;
    }
}
