package tv.caldalin.android.base.db.domen;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Base of the domains shown in dated lists. It keeps the display strings and the section header
 * id of a row, which are derived from stored values, and whether the row is selected in a list;
 * none of them is stored.
 */
public abstract class ATransientFields {

	public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("dd.MM.yyyy");

	public static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("HH:mm");

	/**
	 * Today and tomorrow in the default time zone, as of the moment this class was loaded.
	 */
	protected static final Interval TODAY = new Interval(new DateTime().withTimeAtStartOfDay(),
			new DateTime().withTimeAtStartOfDay().plusDays(1));

	protected static final Interval TOMORROW = new Interval(new DateTime().withTimeAtStartOfDay().plusDays(1),
			new DateTime().withTimeAtStartOfDay().plusDays(2));

	protected String dateStr;

	protected String timeStr;

	protected long headerIdForRecyclerView;

	/**
	 * Reminder and recording lists keep a row while it is selected and drop it when the user
	 * unmarks it, so a row starts selected.
	 */
	protected boolean selected = true;

	/**
	 * Fills dateStr, timeStr and the header id from the subclass's own data.
	 */
	protected abstract void initTransientFields();

	/**
	 * Rows with the same value are shown under one section header.
	 */
	protected abstract long initHeaderIdForRecyclerView();

	/**
	 * For example, 1 March 2017 gives "01.03.2017".
	 */
	protected String initDateStr(long millis) {
		return DATE_FORMATTER.print(millis);
	}

	/**
	 * For example, 09:05 gives "09:05".
	 */
	protected String initTimeStr(long millis) {
		return TIME_FORMATTER.print(millis);
	}

	public String getDateStr() {
		return dateStr;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public long getHeaderIdForRecyclerView() {
		return headerIdForRecyclerView;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
