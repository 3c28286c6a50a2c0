/*
 * Phone variant of the favourite-recordings screen. It sets the phone frame and layout and
 * switches the list adapter to phone mode after the base builds its views. It also overrides
 * runRecordInNewFragment so that a chosen recording plays in an EpgPlayFragment added to the phone
 * activity's container.
 */
package tv.caldalin.android.zala.mobile.ui.phone.fragments.favorites;

import android.os.Bundle;

import java.util.List;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.base.favorites.BaseFavoriteRecordsFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.EpgPlayFragment;

public class FavoriteRecordsFragment extends BaseFavoriteRecordsFragment
{
	/*************************************************************************************************
	 ***************************************** CONSTRUCTORS ******************************************
	 *************************************************************************************************/

	public FavoriteRecordsFragment()
	{
		super(IFrame.PHONE_DEFAULT);
	}

	/*************************************************************************************************
	 ***************************************** LIFECYCLE *********************************************
	 *************************************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set after super.onCreate so this phone layout overwrites the value in mLayoutId.
		mLayoutId = R.layout.fragment_content_favorites_records_phone;
	}

	/*************************************************************************************************
	 ******************************************* HELPERS *********************************************
	 *************************************************************************************************/

	public static FavoriteRecordsFragment newInstance()
	{
		return new FavoriteRecordsFragment();
	}

	/*************************************************************************************************
	 ******************************************* EVENTS **********************************************
	 *************************************************************************************************/

	@Override
	protected void initViews(int position, List<RecordedProgramDomain> records)
	{
		super.initViews(position, records);
		// The adapter mode is changed only when the base has created an adapter, so a null
		// mAdapter is skipped rather than dereferenced.
		if (mAdapter != null)
		{
			mAdapter.setCurMode(BaseRecyclerArrayAdapter.AdapterMode.PHONE);
		}
	}

	@Override
	public void runRecordInNewFragment(RecordedProgramDomain record)
	{
		// The play fragment is given the channel's id, duration and HQ stream URL. These are taken
		// from the channel row loaded through the content resolver by the recording's channel id.
		ChannelDomain channel = ChannelDomain.load(mContext.getContentResolver(), record.recordedProgram.getChannelId());

		// The recording itself goes to EpgPlayFragment along with the channel data, and the new
		// fragment is added to the phone container on top of this list.
		mContextCaster.castPhone().addFragmentInContainer(
				EpgPlayFragment.newInstance(
						channel.channel.getId(),
						channel.getDuration(),
						record,
						channel.channel.getHqUrl()
				));
	}
}
