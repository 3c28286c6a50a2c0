package tv.caldalin.android.base.ui.base.fragments.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of items, with an inflater and resources at hand and a mode
 * telling tablet rows from phone rows and grids from lists.
 */
public abstract class BaseRecyclerArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum AdapterMode {
        TABLET,
        TABLET_GRID,
        PHONE,
        PHONE_GRID,
        PHONE_LIST
    }

    protected LayoutInflater mInflater;
    protected Resources mRes;
    protected List<T> mItems;
    protected AdapterMode mCurMode = AdapterMode.TABLET;

    /**
     * The list is kept, not copied: changes through the adapter change it. The row layout is left
     * to each adapter's onCreateViewHolder.
     */
    public BaseRecyclerArrayAdapter(Context context, int resource, List<T> items) {
        mInflater = LayoutInflater.from(context);
        mRes = context.getResources();
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public List<T> getItems() {
        return mItems;
    }

    public void clear() {
        mItems.clear();
    }

    public void addAll(List<T> items) {
        mItems.addAll(items);
    }

    public void addAllInBeginning(List<T> items) {
        mItems.addAll(0, items);
    }

    public AdapterMode getCurMode() {
        return mCurMode;
    }

    public void setCurMode(AdapterMode curMode) {
        mCurMode = curMode;
    }
}
