package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;

import tv.caldalin.android.base.db.provider.PurchaseContract;

/**
 * A store purchase as its developer payload describes it. The payload is a ';'-separated record
 * that starts with an empty field: ";contentId;type;assetName;packageId;usageRuleId;sku", e.g.
 * ";42;2;A;7;3;s". Type 1 and 2 are content purchases, type 3 a service subscription.
 */
public class PurchaseDomain {

	private final String user;
	private final String payload;
	private final long time;

	private long contentId;
	private int type;
	private String assetName;
	private int packageId;
	private long usageRuleId;

	/**
	 * Splits the payload into its fields. A field that is missing or not a number leaves the
	 * field at 0 or null; "null" stands for a missing text field.
	 */
	public PurchaseDomain(String user, String payload, long time) {
		this.user = user;
		this.payload = payload;
		this.time = time;

		String[] parts = payload.split(";");
		contentId = parseLong(parts, 1);
		type = (int) parseLong(parts, 2);
		assetName = parts.length > 3 && !"null".equals(parts[3]) ? parts[3] : null;
		packageId = (int) parseLong(parts, 4);
		usageRuleId = parseLong(parts, 5);
	}

	public static PurchaseDomain parse(String payload) {
		return new PurchaseDomain("", payload, 0);
	}

	private static long parseLong(String[] parts, int index) {
		try {
			return parts.length > index ? Long.parseLong(parts[index]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(PurchaseContract.Columns.USER, user);
		values.put(PurchaseContract.Columns.PAYLOAD, payload);
		values.put(PurchaseContract.Columns.TIME, time);
		return values;
	}

	/**
	 * Keeps the purchase until the server has confirmed it.
	 */
	public void save(ContentResolver contentResolver) {
		contentResolver.insert(PurchaseContract.CONTENT_URI, toContentValues());
	}

	/**
	 * Removes the stored rows of this payload.
	 */
	public void delete(ContentResolver contentResolver) {
		contentResolver.delete(PurchaseContract.CONTENT_URI, PurchaseContract.Columns.PAYLOAD + " = ?", new String[]{payload});
	}

	public long getContentId() {
		return contentId;
	}

	public int getType() {
		return type;
	}

	public String getAssetName() {
		return assetName;
	}

	public int getPackageId() {
		return packageId;
	}

	public long getUsageRuleId() {
		return usageRuleId;
	}
}
