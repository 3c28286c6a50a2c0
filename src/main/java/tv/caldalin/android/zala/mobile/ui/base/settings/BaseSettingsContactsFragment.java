/*
 * Inflates the layout the subclass stored in mResIdLayout and binds its site, phone and e-mail
 * text views through ButterKnife. It unbinds them when the view is destroyed, and it sets the
 * contacts string as the screen title.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.ui.base.fragments.BaseFragment;
import tv.caldalin.android.zala.mobile.R;

/**
 * Abstract base for the Contacts screen: site, phone and e-mail rows of the subclass layout.
 * Subclasses pick the frame and layout.
 */
public abstract class BaseSettingsContactsFragment extends BaseFragment {

	/**
	 * ButterKnife writes these fields directly from its generated binding, so they must not be
	 * private.
	 */
	@BindView(R.id.tvSite)
	TextView tvSite;
	@BindView(R.id.tvPhone)
	TextView tvPhone;
	@BindView(R.id.tvEmail)
	TextView tvEmail;

	private Unbinder unbinder;

	public BaseSettingsContactsFragment(IFrame iFrame) {
		super(iFrame);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResIdTitle = R.string.settings_act_contacts;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// By now mResIdLayout must name a layout containing tvSite, tvPhone and tvEmail, or
		// binding throws.
		final View view = inflater.inflate(mResIdLayout, container, false);
		unbinder = ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound fields, so the fragment holds no views between onDestroyView and the
		// next onCreateView.
		unbinder.unbind();
	}
}
