/*
 * Cancelable, transparent dialog that holds a ServicesDialogCallback and inflates the login dialog
 * layout. It binds no views: initViews is empty, and both loading-block overrides simply delegate
 * to the parent. The callback is stored through newInstance or the setter.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.ui.base.fragments.dialogs.BaseDialogFragment;

public class ServicesDialogFragment extends BaseDialogFragment {

	LinearLayout listofItems;
	private ServicesDialogCallback servicesDialogCallback;

	/**
	 * The callback is kept in a field, so a fragment rebuilt by the system through its empty
	 * constructor has none.
	 */
	public static ADialog newInstance(ServicesDialogCallback callback) {
		ServicesDialogFragment dialog = new ServicesDialogFragment();
		dialog.setServicesDialogCallback(callback);
		return dialog;
	}

	public void setServicesDialogCallback(ServicesDialogCallback servicesDialogCallback) {
		this.servicesDialogCallback = servicesDialogCallback;
	}

	/**
	 * Style and cancelability are set in the constructor, so they apply however the fragment is
	 * created.
	 */
	public ServicesDialogFragment() {
		setStyle(STYLE_NORMAL, R.style.Theme_TransparentDialog);
		setCancelable(true);
	}

	@Override
	protected View onCreateCustomView(LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.dialog_fragment_login, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(getView());
	}

	@Override
	protected void hideLoadingBlock() {
		super.hideLoadingBlock();
	}

	@Override
	protected void showLoadingBlock() {
		super.showLoadingBlock();
	}

	@Override
	protected void initViews(View view) {
	}

	/**
	 * Two outcomes a caller can report: a multiple-result case that carries no data, and a single
	 * result that carries its ServiceDomain.
	 */
	public interface ServicesDialogCallback {
		void isManyResults();

		void isOneResult(ServiceDomain serviceDomain);
	}
}
