/*
 * Shows the favorites menu for the current app variant as a list with one highlighted row, and
 * maps positions to EFavoriteItem values. After the activity is created, initViews loads the
 * items, installs a FavoritesAdapter, registers this fragment as the click listener and sizes the
 * container UI by the item count. Subclasses handle the clicks and supply insertFragment. The
 * position helpers read the items array, so they work only after initViews has run while the
 * fragment was added.
 */
package tv.caldalin.android.zala.mobile.ui.base.favorites;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.enums.EFavoriteItem;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.base.ui.base.fragments.BaseListFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseFavoritesListFragment extends BaseListFragment< Integer > implements AdapterView.OnItemClickListener
{
    protected FavoritesAdapter mAdapter;

    /**
     * Filled by BaseFavoritesListFragment_ViewBinding when onCreateView binds the layout.
     */
    @BindView( R.id.containerUI )
    ViewGroup mContainerUI;

    /**
     * Set in initViews; getItemByPosition and getPositionByItem need it non-null.
     */
    private EFavoriteItem[] mFavoriteItems;

    private Unbinder unbinder;

    protected static long FAVS_ID = Long.MAX_VALUE;

    public BaseFavoritesListFragment( IFrame curFrame )
    {
        super( curFrame );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        mResIdTitle = R.string.title_favorites;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Inherited layout resource.
        View v = inflater.inflate( mResIdLayout, container, false );
        unbinder = ButterKnife.bind( this, v );
        return v;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );

        initViews();
    }

    protected void initViews()
    {

        // When the fragment is not added, nothing is built and the items array stays null.
        if( isAdded() )
        {
            mFavoriteItems = EFavoriteItem.getFavoritesByVariant( BaseBuildConfigConstants.APP_VARIANT );

            mAdapter = new FavoritesAdapter( mContext, mFavoriteItems );
            setListAdapter( mAdapter );
            setOnItemClickListener( this );
            // Sized by the number of favorite items for this variant.
            inflateContainerUi( mContainerUI, mFavoriteItems.length );
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void setSelectedPosition( int pos )
    {
        if( mAdapter != null )
        {
            mAdapter.setSelected( pos );
        }
    }

    protected EFavoriteItem getItemByPosition( int pos )
    {
        // Out-of-range positions fall back to the first item: with 3 items, positions -1 and 5
        // both return item 0, so the array must not be empty.
        return ( mFavoriteItems.length > pos && pos >= 0 ) ? mFavoriteItems[ pos ] : mFavoriteItems[ 0 ];
    }

    protected int getPositionByItem( EFavoriteItem favoriteItem )
    {
        // Identity comparison works because the values are enum constants; no match returns 0, in
        // line with getItemByPosition's fallback.
        for( int i = 0; i < mFavoriteItems.length; i++ )
        {
            if( mFavoriteItems[ i ] == favoriteItem )
            {
                return i;
            }
        }

        return 0;
    }

    public class FavoritesAdapter extends BaseArrayAdapter< EFavoriteItem >
    {
        /**
         * -1 leaves every row unhighlighted.
         */
        private int mSelectedPos = -1;

        public FavoritesAdapter( Context context, EFavoriteItem[] data )
        {
            super( context, R.layout.list_item, data );
        }

        public void setSelected( int pos )
        {
            mSelectedPos = pos;
            notifyDataSetChanged();
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            // A recycled convertView already carries its ViewHolder as its tag, so findViewById
            // runs only for new rows.
            ViewHolder holder = null;
            View cv = convertView;
            if( convertView == null )
            {
                holder = new ViewHolder();
                cv = mInflater.inflate( R.layout.list_item, parent, false );
                holder.itemName = (TextView) cv.findViewById( R.id.itemName );
                cv.setTag( holder );
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.itemName.setText( ( (EFavoriteItem) getItem( position ) ).getName() );

            if( position == mSelectedPos )
            {
                cv.setBackgroundResource( R.color.bg_list_item_selected );
                holder.itemName.setTextColor( Color.BLACK );
            }
            else
            {
                // Unselected rows alternate backgrounds by parity: position 3 is odd and gets the
                // _1 color on tablets or the _1 selector on phones.
                if( position % 2 == 0 )
                {
                    if( mCurMode == AdapterMode.TABLET )
                    {
                        cv.setBackgroundResource( R.color.bg_list_item_normal_0 );
                    }
                    else
                    {
                        cv.setBackgroundResource( R.drawable.bg_list_item_selector_phone_0 );
                    }
                }
                else
                {
                    if( mCurMode == AdapterMode.TABLET )
                    {
                        cv.setBackgroundResource( R.color.bg_list_item_normal_1 );
                    }
                    else
                    {
                        cv.setBackgroundResource( R.drawable.bg_list_item_selector_phone_1 );
                    }
                }

                // Resets the text to white because a recycled view may still be black from a
                // selected row.
                holder.itemName.setTextColor( Color.WHITE );
            }

            return cv;
        }

        private class ViewHolder
        {
            public TextView itemName;
        }
    }

    /**
     * Implemented by subclasses to show a fragment for the chosen item.
     */
    public abstract void insertFragment( BaseFragment fragment );

}
