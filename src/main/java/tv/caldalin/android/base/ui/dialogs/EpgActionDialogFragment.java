/*
 * Offers record and notify actions for a broadcast, with labels reflecting the current states and
 * the record button shown only when requested. Only the EPG listener is registered, so any OK,
 * Cancel or Close buttons in its layout fall back to the no-op default listener.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldalin.android.base.R;

public class EpgActionDialogFragment extends ADialogFragment {

	public static ADialog newInstance(String broadcastName, boolean recordState, boolean notifyState,
									  boolean visibilityRecordBtn, IBtnEpgActionListener listener) {
		EpgActionDialogFragment fragment = new EpgActionDialogFragment();
		fragment.setArguments(bundleEpgAction(broadcastName, recordState, notifyState, visibilityRecordBtn));
		fragment.setBtnEpgActionListener(listener);

		return fragment;
	}

	@Override
	protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.dialog_fragment_epg_action, container, false);
	}
}
