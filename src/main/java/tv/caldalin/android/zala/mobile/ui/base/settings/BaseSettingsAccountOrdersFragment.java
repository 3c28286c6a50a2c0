/*
 * Shows the account's purchase history as a list. On activity creation the fragment restarts its
 * loader, and the loader is an AccountOrdersLoader. When initViews receives the purchase list it
 * either installs an OrdersAdapter or, for a null or empty list, shows the message block. The
 * adapter fills each row with the purchase name, a locale-dependent day label, the time and the
 * price, and stripes the rows by position.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.caldalin.android.base.app.Constants;
import tv.caldalin.android.base.enums.ELangs;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.AccountOrdersLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseListLoaderFragment;
import tv.caldalin.android.base.ui.base.fragments.adapters.BaseArrayAdapter;
import tv.caldalin.android.base.utils.MoneyUtils;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.sdp.objects.Purchase;
import tv.caldalin.android.sdk.sdp.objects.PurchaseType;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;
import tv.caldalin.android.zala.mobile.R;

/**
 * Subclasses supply the frame through the constructor. The layout inflated in onCreateView comes
 * from mResIdLayout, which this class reads but never sets.
 */
public abstract class BaseSettingsAccountOrdersFragment extends BaseListLoaderFragment<List<Purchase>> {

	protected OrdersAdapter mAdapter;

	private Unbinder unbinder;

	public BaseSettingsAccountOrdersFragment(IFrame frame) {
		super(frame);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title resource is assigned after super.onCreate has run.
		mResIdTitle = R.string.settings_act_cabinet_orders;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(mResIdLayout, container, false);
		// The unbinder is kept so onDestroyView can release the bindings, so onDestroyView relies
		// on onCreateView having run first.
		unbinder = ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// restartLoader drops any earlier loader with this id, so the orders are fetched again
		// each time the activity is created. This fragment is passed as the callbacks, so
		// onCreateLoader below is the one that builds the loader.
		mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public Loader<List<Purchase>> onCreateLoader(int id, Bundle args) {
		return new AccountOrdersLoader(mContext);
	}

	@Override
	protected void initViews(int loaderId, List<Purchase> data) {
		// The isAdded guard stops the list from being built once the fragment is no longer
		// attached to its activity.
		if (isAdded()) {
			super.initViews(loaderId, data);

			// A null list and an empty list both lead to the message block, and no adapter is set.
			if ((data != null) && (data.size() > 0)) {
				mAdapter = new OrdersAdapter(mContext, mData);
				setListAdapter(mAdapter);
			} else {
				showMessageBlock();
			}
		}
	}

	/**
	 * Binds one Purchase per row. The format strings are read from resources once, in the
	 * constructor, rather than on every getView call.
	 */
	protected class OrdersAdapter extends BaseArrayAdapter<Purchase> {

		private final String strDayMonth;
		private final String strDayMonthYear;
		private final String strOrderMovieName;
		private final String strOrderServiceName;
		private final String strBalanceValue;

		/**
		 * The calendar is captured when the adapter is built, so the "current year" used to hide
		 * the year is the year at construction time.
		 */
		private final Calendar calendar = Calendar.getInstance();
		/**
		 * The locale preference defaults to the EN enum name. The same string builds the
		 * formatters' Locale and selects the BY branch in getView.
		 */
		private final String curLocaleStr = PreferenceUtils.getString("key_app_locale", ELangs.EN.name());
		/**
		 * Despite its field name, this formatter yields the 24-hour time, for example 14:05.
		 */
		private final SimpleDateFormat ddMM = new SimpleDateFormat("HH:mm", new Locale(curLocaleStr));
		private final SimpleDateFormat dMMMM = new SimpleDateFormat("d MMMM", new Locale(curLocaleStr));
		private final SimpleDateFormat dMMMMyyyy = new SimpleDateFormat("d MMMM yyyy", new Locale(curLocaleStr));

		public OrdersAdapter(final Context context, final List<Purchase> orders) {
			super(context, R.layout.list_item_order, orders);

			strDayMonth = context.getString(R.string.date_day_month);
			strDayMonthYear = context.getString(R.string.date_day_month_year);
			strOrderMovieName = context.getString(R.string.order_movie_name);
			strOrderServiceName = context.getString(R.string.order_service_name);
			strBalanceValue = context.getString(R.string.balance_value);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			final View v;
			ViewHolder holder;

			// Rows are recycled: a new row is inflated and its holder stored as the tag only when
			// there is no convertView to reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.list_item_order, parent, false);

				holder.itemName = v.findViewById(R.id.itemName);
				holder.itemPrice = v.findViewById(R.id.itemPrice);
				holder.itemDay = v.findViewById(R.id.itemDay);
				holder.itemTime = v.findViewById(R.id.itemTime);

				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}

			Purchase purchase = getItem(position);

			// A purchase counts as a movie only when both the purchase type and the service type
			// match. Every other combination uses the service-name template.
			boolean isMovie = (purchase.getType() == PurchaseType.CONTENTSERVICEUSAGE)
					&& (purchase.getServiceType() == ServiceType.VODPACKAGE);
			String name = purchase.getDescription();

			if (isMovie) {
				holder.itemName.setText(String.format(strOrderMovieName, name));
			} else {
				holder.itemName.setText(String.format(strOrderServiceName, name));
			}

			Date date = purchase.getDate();

			// The year is read through the "yyyy" pattern and parsed, then compared with the
			// current year so that same-year purchases show only the day and month.
			int itemDateYear = Integer.parseInt(DateFormat.format("yyyy", date).toString());
			final int curYear = calendar.get(Calendar.YEAR);

			// For BY the month name is not taken from SimpleDateFormat. It is looked up in
			// Constants.BELARUS_MONTH with the 1 to 12 number from the "M" pattern, so a March
			// purchase uses key 3.
			if (curLocaleStr.equals(ELangs.BY.name())) {
				String itemDateDay = (String) DateFormat.format("d", date);
				int itemDateMonth = Integer.parseInt(DateFormat.format("M", date).toString());
				String itemDateMonthStr = Constants.BELARUS_MONTH.get(itemDateMonth);
				if (itemDateYear == curYear) {
					holder.itemDay.setText(String.format(strDayMonth, itemDateDay, itemDateMonthStr));
				} else {
					holder.itemDay.setText(String.format(strDayMonthYear, itemDateDay, itemDateMonthStr, itemDateYear));
				}
			} else {
				if (itemDateYear == curYear) {
					holder.itemDay.setText(dMMMM.format(date));
				} else {
					holder.itemDay.setText(dMMMMyyyy.format(date));
				}
			}

			holder.itemTime.setText(ddMM.format(date));
			holder.itemPrice.setText(String.format(strBalanceValue, MoneyUtils.toDouble(purchase.getPrice().longValue())));

			// Even positions get normal_1 and odd positions normal_0. The background is set on
			// every bind because a recycled row still carries its previous colour.
			if ((position % 2 == 0)) {
				v.setBackgroundResource(R.color.bg_list_item_normal_1);
			} else {
				v.setBackgroundResource(R.color.bg_list_item_normal_0);
			}

			// The name colour is forced to white on every bind, whatever the layout declares.
			holder.itemName.setTextColor(Color.WHITE);

			return v;
		}

		/**
		 * Holds the four TextViews found once per inflated row, so recycled rows skip
		 * findViewById.
		 */
		private class ViewHolder {
			public TextView itemName;
			public TextView itemPrice;
			public TextView itemDay;
			public TextView itemTime;
		}
	}
}
