/*
 * Subclasses build their rows with mInflater, made once from the constructor's context. They may
 * choose a row layout by mCurMode, which stays TABLET until setCurMode is called.
 */
package tv.caldalin.android.base.ui.base.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter with an inflater at hand and a mode telling tablet rows from phone rows.
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    public enum AdapterMode {
        TABLET,
        PHONE
    }

    protected LayoutInflater mInflater;
    protected AdapterMode mCurMode = AdapterMode.TABLET;

    public BaseArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
    }

    public BaseArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Nothing is redrawn here, so rows already on screen keep their old mode until the list asks
     * for them again.
     */
    public void setCurMode(AdapterMode curMode) {
        mCurMode = curMode;
    }
}
