/*
 * Subclasses inflate their rows with mInflater, made once in the constructor from the given
 * context; the cursor and autoRequery go straight to CursorAdapter.
 */
package tv.caldalin.android.base.ui.base.fragments.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.widget.CursorAdapter;

/**
 * CursorAdapter with an inflater at hand.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {

    protected LayoutInflater mInflater;

    public BaseCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mInflater = LayoutInflater.from(context);
    }
}
