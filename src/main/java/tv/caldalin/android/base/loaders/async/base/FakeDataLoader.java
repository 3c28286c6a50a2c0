/*
 * Produces a list of placeholder strings in the background; for example, a count of 3 gives
 * Element 0, Element 1 and Element 2, and the count defaults to 25.
 */
package tv.caldalin.android.base.loaders.async.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Генератор фиктивных данных
 */
public class FakeDataLoader extends BaseAsyncTaskLoader<List<String>> {

    private int mCountElements = 25;

    public FakeDataLoader(Context context) {
        super(context);
    }

    public FakeDataLoader(Context context, int countElements) {
        super(context);
        mCountElements = countElements;
    }

    @Override
    public List<String> loadInBackgroundCustom() throws Exception {
        // A negative count makes the ArrayList constructor throw, which the base loader records as
        // the exception and delivers null.
        List<String> list = new ArrayList<>(mCountElements);
        for (int element = 0; element < mCountElements; element++) {
            list.add("Element " + element);
        }

        return list;
    }
}
