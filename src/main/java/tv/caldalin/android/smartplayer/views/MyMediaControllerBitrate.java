/*
 * Adds bitrate selection to a media controller: it reads the stream's available bitrates from
 * controlSmartPlayerListener, shows them in a single-choice dialog when the bitrate view is
 * tapped, tells the player which bitrate to use and updates the view's label. When that view is a
 * TextView the dialog lists auto plus each raw bitrate, and selectedBitrate holds the chosen list
 * position. Otherwise prepareBitrates groups bitrates into quality levels, and setBitrate maps the
 * chosen level back to a bitrate and saves it through playerListener. setBitrate reads the maps
 * prepareBitrates builds, so for a non-auto level prepareBitrates must run first.
 */
package tv.caldalin.android.smartplayer.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.smartplayer.R;

public abstract class MyMediaControllerBitrate extends
		MyMediaControllerContent {

	private static final String TAG = MyMediaControllerBitrate.class
			.getSimpleName();

	/**
	 * Value sent to selectBitrate and saved to request automatic selection; setBitrate also
	 * accepts it as auto.
	 */
	public static final int BITRATE_AUTO = -1;
	/**
	 * Quality key and list position of the auto entry; being 0, it sorts before every quality
	 * level in the maps.
	 */
	private static final int SELECTED_BITRATE_AUTO = 0;

	private static final int LOW_QUALITY = 1;
	private static final int MEDIUM_QUALITY = 2;
	private static final int GOOD_QUALITY = 3;
	private static final int HIGH_QUALITY = 4;
	private static final int EXCELLENT_QUALITY = 5;

	/**
	 * Decimal units, so 1,500,000 bps shows as 1.5 Mbps and 850,000 as 850 kbps.
	 */
	private static final int BITS_IN_ONE_KBIT = 1000;
	private static final int BITS_IN_ONE_MBIT = 1000000;

	/**
	 * In TextView mode, the dialog position (0 for auto, n for bitrates[n - 1]); in quality mode,
	 * a quality level from 0 to 5.
	 */
	private int selectedBitrate = 0;
	/**
	 * List position pre-checked in the quality dialog; setBitrate keeps it in step with
	 * selectedBitrate.
	 */
	private int selectedBitrateIdx = 0;

	private SparseIntArray qualitiesForList;
	private SparseIntArray qualitiyForId;

	public MyMediaControllerBitrate(Context context) {
		super(context);
	}

	public MyMediaControllerBitrate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMediaControllerBitrate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Selects the bitrate for the given quality level
	 */

	public void setBitrate(int quality) {

		int bitrate = BITRATE_AUTO;
		// Both auto markers take this branch, so callers may pass either the list value 0 or the
		// stored value -1.
		if (quality == SELECTED_BITRATE_AUTO || quality == BITRATE_AUTO)
		{
			controlSmartPlayerListener.selectBitrate(BITRATE_AUTO);
			playerListener.saveBitrateForItem(BITRATE_AUTO);
			selectedBitrate = SELECTED_BITRATE_AUTO;
			selectedBitrateIdx = 0;
		}
		else {
			bitrate = qualitiesForList.get(quality);
			controlSmartPlayerListener.selectBitrate(bitrate);
			// Unlike the auto branch, the saved value is the quality level rather than the
			// bitrate, so restoreBitrate gets a level back.
			playerListener.saveBitrateForItem(quality);
			selectedBitrate = quality;
			// Keys of qualitiyForId are list positions 0 to size-1, so this scan finds the
			// position shown for the level; if none matches, selectedBitrateIdx keeps its previous
			// value.
			for (int i=0;i<qualitiyForId.size();i++)
			{
				if (qualitiyForId.get(i)==quality)
				{
					selectedBitrateIdx = i;
					break;
				}
			}
		}
		Log.d(TAG, "started Selected Bitrate index ="+selectedBitrateIdx
				+", quality ="+quality+","+getQualityName(quality)+", value = "+ bitrate);
	}


	public List<String> prepareBitrates() {
		int[] bitrates = controlSmartPlayerListener.getAvailableBitrates();
		//--Prepare bitrate for list view
		qualitiesForList = new SparseIntArray();
		qualitiyForId = new SparseIntArray();
		qualitiesForList.put(SELECTED_BITRATE_AUTO, BITRATE_AUTO);
		qualitiyForId.put(SELECTED_BITRATE_AUTO, SELECTED_BITRATE_AUTO);

		int q = 0;


		// Bitrates in the same quality level collapse into one entry: put overwrites, so the last
		// such bitrate in the array is kept.
		for (int i = 0; i < bitrates.length; i++)
		{
			q = getQuality(bitrates[i]);
			qualitiesForList.put(q, bitrates[i]);
		}
		int size = qualitiesForList.size();
		List<String> bitrateList	= new ArrayList<String>();

		// SparseIntArray keeps keys sorted, so positions follow rising quality with auto first.
		// Example: bitrates {500000, 550000, 3000000} give levels 1, 1, 4, the map {0:-1,
		// 1:550000, 4:3000000}, labels auto, low, high, and qualitiyForId {0:0, 1:1, 2:4}.
		for (int i = 0; i < size; i++)
		{
			q = qualitiesForList.keyAt(i);
			String	qualuty = getQualityName(q);
			bitrateList.add(qualuty);
			if (q!=BITRATE_AUTO && q!=SELECTED_BITRATE_AUTO)
				qualitiyForId.put(i,q);
		}
		return bitrateList;
	}

	public String getQualityName(int q)
	{
		String ret = "";
		// Levels 1 to 4 get their own labels; any other value outside the auto markers shows the
		// excellent label.
		if (q== BITRATE_AUTO || q == SELECTED_BITRATE_AUTO)
			ret = context.getString(R.string.bitrate_auto);
		else if (q== LOW_QUALITY)
			ret = context.getString(R.string.bitrate_low);
		else if (q== MEDIUM_QUALITY)
			ret = context.getString(R.string.bitrate_medium);
		else if (q== GOOD_QUALITY)
			ret = context.getString(R.string.bitrate_good);
		else if (q== HIGH_QUALITY)
			ret = context.getString(R.string.bitrate_high);
		else
			ret = context.getString(R.string.bitrate_excellent);
		return ret;
	}

	public int getQualityName(String q)
	{
		int ret = 0;

		// Matches the exact EZalaBitrates constant names that getQuality passes via name(); an
		// unrecognized name yields EXCELLENT_QUALITY.
		if (q.equals("SELECTED_BITRATE_AUTO"))
			ret = SELECTED_BITRATE_AUTO;
		else if (q.equals("LOW_QUALITY"))
			ret = LOW_QUALITY;
		else if (q.equals("MEDIUM_QUALITY"))
			ret = MEDIUM_QUALITY;
		else if (q.equals("GOOD_QUALITY"))
			ret = GOOD_QUALITY;
		else  if (q.equals("HIGH_QUALITY"))
			ret = HIGH_QUALITY;
		else
			ret = EXCELLENT_QUALITY;
		return ret;
	}

	public int getQuality(int v) {
		if (v == BITRATE_AUTO || v == SELECTED_BITRATE_AUTO)
		{
			return getQualityName("SELECTED_BITRATE_AUTO");
		}

		// Thresholds are ascending upper bounds: a bitrate takes the first level whose bound it
		// does not exceed, and anything above the fourth bound takes the last level. Example:
		// 1,000,000 passes 600,000 and fits 1,200,000, giving MEDIUM_QUALITY; 4,000,000 exceeds
		// 3,700,000, giving EXCELLENT_QUALITY.
		int l = EZalaBitrates.values().length;
		for (int i = 0; i < l; i++) {
			if (i < (l - 1) && v <= EZalaBitrates.values()[i].bitrate) {
				return getQualityName(EZalaBitrates.values()[i].name());
			}
			else if ((i == (l - 1)) && (v > EZalaBitrates.values()[i - 1].bitrate)) {
				return getQualityName(EZalaBitrates.values()[i].name());
			}


		}
		return getQualityName("BITRATE_AUTO");
	}

	public void resetBitrate()
	{
		// Only local state and the label change; no bitrate is sent to the player.
		selectedBitrate = SELECTED_BITRATE_AUTO;
		if (bitrate != null
				&& bitrate instanceof TextView)
		{
			((TextView) bitrate).setText(getQualityName(selectedBitrate));
		}
	}
	
	public void restoreBitrate()
	{
		// The stored value is a quality level, or -1 for auto, as saved by setBitrate.
		selectedBitrate = playerListener.getPreviousBitrateForItem();
		setBitrate(selectedBitrate);
		if (bitrate != null
				&& bitrate instanceof TextView)
		{
			((TextView) bitrate).setText(getQualityName(selectedBitrate));
		}
	}

	public void updateBitrate() {
		if (bitrate != null)
		{
			if (playerListener.isBitrateAvailable()) {
				bitrate.setVisibility(View.VISIBLE);

				updateBitrateText(controlSmartPlayerListener.getAvailableBitrates());
			} else {
				bitrate.setVisibility(View.GONE);
			}

		}

	}

	public void updateBitrateText(final int[] bitrates) {
		if (bitrate != null
				&& bitrate instanceof TextView)
		{
			if (bitrates != null && bitrates.length > 0) {

				// Position 0 of the TextView dialog is auto, so position n shows bitrates[n - 1].
				if (selectedBitrate == 0) {
					((TextView) bitrate).setText(context
							.getString(R.string.bitrate_auto));
				} else {

					((TextView) bitrate).setText(getBps(bitrates[selectedBitrate - 1]));
				}
			} else {
				// With no bitrates the current label is kept, and auto is filled in only when the
				// label is empty.
				if (TextUtils.isEmpty(((TextView) bitrate)
						.getText())) {
					((TextView) bitrate).setText(context
							.getString(R.string.bitrate_auto));
				}
			}
		}

	}

	public String getBps(int bitrate) {
		// there would be mega bits
		if (bitrate >= BITS_IN_ONE_MBIT) {
			// Mbps keeps a fraction through float division, so 2,500,000 gives 2.5, while kbps
			// uses integer division, so 999,999 gives 999.
			return context.getString(R.string.bitrate_mbps, (float) ((float) bitrate / (float)BITS_IN_ONE_MBIT));
		} else
			// there would be kilo bits
			return context.getString(R.string.bitrate_kbps, (bitrate / BITS_IN_ONE_KBIT));
	}

	public void addBitrateListener() {
		if (bitrate != null)
		{
			if (bitrate instanceof TextView) {
				bitrate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Nothing happens until the player is prepared and reports at least one
						// bitrate.
						if (controlSmartPlayerListener.isPrepared()) {
							final int[] bitrates = controlSmartPlayerListener
									.getAvailableBitrates();
							if (bitrates != null && bitrates.length != 0) {

								List<String> bitrateList = new ArrayList<String>();
								// bps - bits in second
								bitrateList.add(context
										.getString(R.string.bitrate_auto));
								for (int b : bitrates) {
									bitrateList.add(getBps(b));
								}
								final ArrayAdapter<String> adapterReg = new ArrayAdapter<String>(
										context,
										R.layout.simple_list_item_single_choice,
										bitrateList);
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle(context
										.getString(R.string.bitrate_select));
								builder.setSingleChoiceItems(adapterReg, selectedBitrate,
										new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int item) {
										if (item != -1) {
											selectedBitrate = item;
											// Positions are shifted by one for the auto entry at
											// the top of the list.
											if (item == 0) {
												controlSmartPlayerListener
												.selectBitrate(-1);
											} else {
												controlSmartPlayerListener
												.selectBitrate(bitrates[item - 1]);
											}
											updateBitrateText(bitrates);
										}
										dialog.dismiss();

									}
								});

								AlertDialog alert = builder.create();
								alert.show();
							}
						}
					}
				});
			} else {
				bitrate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (controlSmartPlayerListener.isPrepared()) {
							final int[] bitrates = controlSmartPlayerListener
									.getAvailableBitrates();
							if (bitrates != null && bitrates.length != 0) {

								// Rebuilt on every tap so that qualitiyForId matches the list this
								// dialog shows.
								List<String> bitrateList	= prepareBitrates();
								
								final ArrayAdapter<String> adapterReg = new ArrayAdapter<String>(
										context,
										R.layout.simple_list_item_single_choice,
										bitrateList);
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle(context
										.getString(R.string.bitrate_select));
								builder.setSingleChoiceItems(adapterReg, selectedBitrateIdx,
										new DialogInterface.OnClickListener() {

									@Override
									public void onClick(final DialogInterface dialog, final int item) {

										// run() executes at once on the calling thread; no other
										// thread is involved.
										new Runnable() {

													@Override
													public void run() {
														if (item != -1) {
															
															// map list index to quality
															int q = qualitiyForId.get(item);

															setBitrate(q);

														
															updateBitrateText(bitrates);
														}

														dialog.dismiss();
													}
												}.run();

									}
								});

								AlertDialog alert = builder.create();
								alert.show();
							}
						}

					}
				});
			}

		}

	}

	public void removeBitrateListener() {
		if (bitrate != null)
			bitrate.setOnClickListener(null);
	}

	/**
	 * Declaration order must stay ascending by bitrate, and the constant names must match the
	 * strings in getQualityName(String), because getQuality relies on both.
	 */
	private enum EZalaBitrates {
		LOW_QUALITY(600000), MEDIUM_QUALITY(1200000), GOOD_QUALITY(2500000), HIGH_QUALITY(
				3700000), EXCELLENT_QUALITY(5000000);

		int bitrate;

		EZalaBitrates(int bitrate) {
			this.bitrate = bitrate;
		}

	}
}
