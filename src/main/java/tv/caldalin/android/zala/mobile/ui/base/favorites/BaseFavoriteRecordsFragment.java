/*
 * Lists the user's recorded programs and, when the fragment pauses, deletes the records the user
 * has unmarked. onActivityCreated builds the channel-logo fetcher and then restarts the loader.
 * The RecordsLoader result reaches initViews, which either installs a RecordsAdapter or shows the
 * message block. The adapter keeps at most one expanded row and picks tablet or phone row layouts.
 * Each RecordViewHolder sends clicks to toggle the record's mark, play a finished record through
 * the subclass, or expand the row. onPause hands the adapter's items to a background task that
 * deletes every unmarked record.
 */
package tv.caldalin.android.zala.mobile.ui.base.favorites;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ATransientFields;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.RecordsLoader;
import tv.caldalin.android.base.loaders.async.tasks.WeakAsyncTask;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.utils.ToastUtils;
import tv.caldalin.android.base.views.DividerItemDecoration;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.IRecordedProgramDAO;
import tv.caldalin.android.zala.mobile.R;

public abstract class BaseFavoriteRecordsFragment extends BaseListLoaderFragment< List< RecordedProgramDomain > >
{

    /**
     * Layout resource inflated by onCreateView; nothing in this class assigns it, so it must be
     * set before the view is created.
     */
    protected int mLayoutId;

    /**
     * Assigned only when the loader delivers a non-empty list, so it can still be null in onPause;
     * RecordViewHolder also reads the display mode from it.
     */
    protected RecordsAdapter mAdapter;

    /**
     * Comes from ButterKnife.bind in onCreateView and is released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Built in initScreenParams and used by onBindViewHolder for every row's channel logo.
     */
    private IconFetcher mChannelIconFetcher;

    public BaseFavoriteRecordsFragment( IFrame curFrame )
    {
        super( curFrame );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Inherited title resource for this screen.
        mResIdTitle = R.string.fv_records;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View v = inflater.inflate( mLayoutId, container, false );
        unbinder = ButterKnife.bind( this, v );
        return v;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        // Runs before the loader restart so the icon fetcher already exists when delivered data is
        // bound to rows.
        initScreenParams();
        // restartLoader discards any earlier result for this id and queries again; this fragment
        // receives the callbacks.
        mContext.getSupportLoaderManager().restartLoader( mCustomRandomIdLoader, null, this );
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if( mAdapter != null )
        {
            // Deletion runs off the main thread, so leaving the screen is the point where unmarked
            // records are removed.
            new CancelDisabledRecordsAsyncTask( mContext, mAdapter.getItems() ).execute();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Loader< List< RecordedProgramDomain > > onCreateLoader( int id, Bundle args )
    {
        // The id and args are ignored; every request gets a new RecordsLoader.
        return new RecordsLoader( mContext );
    }

    @Override
    protected void initViews( int loaderId, List< RecordedProgramDomain > data )
    {

        // Results can arrive after the fragment is detached; the guard skips touching resources
        // and views then.
        if( isAdded() )
        {
            hideLoadingBlock();

            // A null or empty list shows the message block and creates no adapter.
            if( data != null && data.size() > 0 )
            {
                mAdapter = new RecordsAdapter( mContext, data );
                // Draws separator lines between the vertical rows.
                getRecyclerView().addItemDecoration( new DividerItemDecoration( mContext, LinearLayoutManager.VERTICAL ) );
                getRecyclerView().setAdapter( mAdapter );
            }
            else
            {
                showMessageBlock();
            }
        }
    }

    private void initScreenParams()
    {
        int coverHeight = getResources().getDimensionPixelSize( R.dimen.fav_channel_logo_height );
        int coverWidth = getResources().getDimensionPixelSize( R.dimen.fav_channel_logo_height );

        // Crop fetcher sized from the logo dimension.
        mChannelIconFetcher = IconFetcher.buildItemCrop( mContext, coverWidth, coverHeight );

    }

    /**
     * Binds RecordedProgramDomain items to rows, tracking which single row shows its full
     * description.
     */
    public class RecordsAdapter extends BaseRecyclerArrayAdapter< RecordedProgramDomain, RecordViewHolder >
    {

        /**
         * Index of the expanded row; -1 means every row is collapsed.
         */
        private int mOpenPos = -1;

        /**
         * Read once per adapter and applied to the text views in every bind.
         */
        private ColorStateList csl = mRes.getColorStateList( R.color.epg_item_text_selector );

        /**
         * Label placed, in bold, before the full description.
         */
        private String epgDescription = mRes.getString( R.string.epg_description );

        public RecordsAdapter( Context context, List< RecordedProgramDomain > papgItem )
        {
            super( context, R.layout.list_item_records, papgItem );
        }

        @Override
        public RecordViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
        {

            // Tablet rows use the wider layout, which also holds the channel name and short
            // description.
            if( AdapterMode.TABLET == getCurMode() )
            {
                return new RecordViewHolder( mInflater.inflate( R.layout.list_item_records, parent, false ) );
            }
            else
            {
                return new RecordViewHolder( mInflater.inflate( R.layout.list_item_records_phone, parent, false ) );
            }
        }


        @Override
        public void onBindViewHolder( RecordViewHolder holder, final int position )
        {
            final RecordedProgramDomain item = getItem( position );

            // Holders are recycled, so the record shown is stored on the holder for its click
            // handlers to act on.
            holder.recordInVh = item;
            holder.tvDate.setText( item.getDateStr() );
            holder.tvTime.setText( item.getTimeStr() );

            if( AdapterMode.TABLET == getCurMode() )
            {
                holder.tvChannelName.setText( item.recordedProgram.getChannelName() );
            }

            holder.tvProgrammName.setText( item.recordedProgram.getProgramName() );

            // Formats the record's valid date into the record_available string.
            String recordAvailableText = BaseFavoriteRecordsFragment.this.mContext.getString( R.string.record_available,
                    ATransientFields.DATE_FORMATTER.print( item.recordedProgram.getValidDate().getTime() ) );

            holder.tvRecordAvailableDate.setText( recordAvailableText );

            if( AdapterMode.TABLET == getCurMode() )
            {
                // The phone layout leaves out tvChannelName, so only three views are recoloured
                // there.
                updateTextColors( csl, holder.tvDate, holder.tvTime, holder.tvChannelName, holder.tvProgrammName );
            }
            else
            {
                updateTextColors( csl, holder.tvDate, holder.tvTime, holder.tvProgrammName );
            }

            String description;
            // A null description becomes an empty string, so the later concatenation never shows
            // the text "null".
            if( item.recordedProgram.getProgramDescription() != null )
            {
                description = item.recordedProgram.getProgramDescription();
            }
            else
            {
                description = "";
            }

            // tvDescription is looked up only in tablet holders and stays null on phones.
            if( AdapterMode.TABLET == getCurMode() )
            {
                holder.tvDescription.setText( description );
            }

            // Shows the stub first so a recycled row never keeps the previous record's logo while
            // the new one loads.
            holder.ivChannelLogo.setStub();
            mChannelIconFetcher.loadNameImage( item.getChannelLogo(), holder.ivChannelLogo );

            holder.ivProgrammScreenshot.showImageEmpty();
            // playing is selected only on the expanded row, giving it the open-state look.
            holder.playing.setSelected( position == mOpenPos );
            if( position == mOpenPos )
            {
                holder.contentDescriptionBlock.setVisibility( View.VISIBLE );
                // The bold span covers just the label: a label of length 5 bolds indices 0 to 4,
                // leaving the space and the description plain.
                Spannable spanDesc = new SpannableString( epgDescription + " " + description );
                spanDesc.setSpan( new StyleSpan( Typeface.BOLD ), 0, epgDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

                holder.tvDescriptionFull.setText( spanDesc );
            }
            else
            {
                holder.contentDescriptionBlock.setVisibility( View.GONE );
            }

            // The icon mirrors the mark that addRecordLayout toggles.
            holder.ivRecord.setImageResource( item.isSelected() ?
                            R.drawable.ic_list_record_selected :
                            R.drawable.ic_list_record_normal
            );
        }


        /**
         * Rebinds every row, so the previously expanded row collapses in the same pass that opens
         * the new one.
         */
        public void setOpenItem( int position )
        {
            mOpenPos = position;
            notifyDataSetChanged();
        }

        public int getOpenPos()
        {
            return mOpenPos;
        }

        public void updateTextColors( ColorStateList csl, TextView... textViews )
        {
            for( TextView textView : textViews )
            {
                textView.setTextColor( csl );
            }
        }
    }

    /**
     * Finds the row's views and routes taps on the row, play button and record toggle.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView tvDate;
        public TextView tvTime;
        public TextView tvChannelName;
        public TextView tvProgrammName;
        public TextView tvDescription;
        public TextView tvDescriptionFull;
        public TextView tvRecordAvailableDate;
        public ImageProgressLayout ivChannelLogo;
        public ImageProgressLayout ivProgrammScreenshot;
        public View contentDescriptionBlock;
        public View playing;
        public View play;
        public ImageView ivRecord;
        public View addRecordLayout;

        /**
         * Set by onBindViewHolder each time the holder is reused.
         */
        private RecordedProgramDomain recordInVh;

        public RecordViewHolder( View itemView )
        {
            super( itemView );

            tvDate = (TextView) itemView.findViewById( R.id.tvDate );
            tvTime = (TextView) itemView.findViewById( R.id.tvTime );
            tvChannelName = (TextView) itemView.findViewById( R.id.tvChannelName );
            tvProgrammName = (TextView) itemView.findViewById( R.id.tvProgrammName );
            // only the tablet layout has the short description
            if( BaseRecyclerArrayAdapter.AdapterMode.TABLET == mAdapter.getCurMode() )
            {
                // The mode comes from mAdapter, so this constructor relies on the adapter already
                // being assigned.
                tvDescription = (TextView) itemView.findViewById( R.id.tvDescription );
            }
            tvDescriptionFull = (TextView) itemView.findViewById( R.id.tvDescriptionFull );
            tvRecordAvailableDate = (TextView) itemView.findViewById( R.id.tvRecordAvailableDate );
            ivChannelLogo = (ImageProgressLayout) itemView.findViewById( R.id.ivChannelLogo );
            ivProgrammScreenshot = (ImageProgressLayout) itemView.findViewById( R.id.ivProgrammScreenshot );
            contentDescriptionBlock = itemView.findViewById( R.id.contentDescriptionBlock );
            playing = itemView.findViewById( R.id.playing );
            play = itemView.findViewById( R.id.play );
            ivRecord = (ImageView) itemView.findViewById( R.id.ivRecord );
            addRecordLayout = itemView.findViewById( R.id.addRecordLayout );

            // Taps anywhere else on the row fall through to the default case and toggle expansion.
            itemView.setOnClickListener( this );
            play.setOnClickListener( this );
            addRecordLayout.setOnClickListener( this );
        }


        @Override
        public void onClick( View v )
        {
            switch( v.getId() )
            {
                case R.id.addRecordLayout:
                    // Flips the mark and rebinds to update the icon; the deletion itself happens
                    // only in onPause.
                    recordInVh.setSelected( !recordInVh.isSelected() );
                    mAdapter.notifyDataSetChanged();
                    break;

                case R.id.play:
                    runRecord( recordInVh );
                    break;

                default:
                    // Tapping the open row collapses it with -1; tapping any other row moves the
                    // expansion there.
                    int pos = getPosition();
                    if( mAdapter.getOpenPos() == pos )
                    {
                        mAdapter.setOpenItem( -1 );
                    }
                    else
                    {
                        mAdapter.setOpenItem( pos );
                    }
            }
        }

        /**
         * Plays a record only once its broadcast has ended; otherwise it shows a toast.
         */
        void runRecord( RecordedProgramDomain _record )
        {

            // End time earlier than now means recording finished; a program still airing or in the
            // future shows channel_records_no_finished.
            if( _record.recordedProgram.getEndDate().getTime() < System.currentTimeMillis() )
            {
                runRecordInNewFragment( _record );

            }
            else
            {
                ToastUtils.show( mContext, R.string.channel_records_no_finished );
            }
        }
    }

    /**
     * Deletes unmarked records in the background and returns whether every deletion went through.
     */
    private class CancelDisabledRecordsAsyncTask extends WeakAsyncTask< Void, Void, Boolean, Context >
    {

        /**
         * The list passed in from onPause.
         */
        private List< RecordedProgramDomain > records;

        public CancelDisabledRecordsAsyncTask( Context reference, List< RecordedProgramDomain > _records )
        {
            super( reference );
            records = _records;
        }

        @Override
        protected final Boolean doInBackground( Context reference, Void... params )
        {

            try
            {
                IRecordedProgramDAO recordedProgramDAO = MetaDataManager.factoryDAO.getRecordedProgramDAO();
                for( RecordedProgramDomain record : records )
                {
                    // Only records whose mark was cleared are deleted.
                    if( !record.isSelected() )
                    {
                        // Removed through the DAO first, then locally through the content resolver
                        // of the Context argument.
                        recordedProgramDAO.deleteRecordedProgram( record.recordedProgram.getId() );

                        record.remove( reference.getContentResolver() );
                    }
                }

                return true;
            }
            catch( SdkException e )
            {
                // An SdkException stops the loop: earlier records stay deleted, the rest are kept,
                // and the task returns false.
                e.printStackTrace();

                return false;
            }
        }
    }


    /**
     * Implemented by subclasses to open playback of a finished record.
     */
    public abstract void runRecordInNewFragment( RecordedProgramDomain _record );

}
