/*
 * Maps rows of the content rental period table to objects holding a Period and a content id, and
 * writes them back through a ContentResolver. The Cursor constructor and getList read query
 * results, and save sends the output of toContentValues, updating the row at its own URI before
 * falling back to an insert.
 */
package tv.caldalin.android.base.db.domen.exstension;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.caldalin.android.base.db.provider.exstension.ContentRentalPeriodContract;
import tv.caldalin.android.sdk.sdp.objects.Period;

public class ContentRentalPeriodDomain {
    public Period period;
    public long id;
    public long contentId;

    public ContentRentalPeriodDomain(Period period, long contentId) {
        this.period = period;
        this.contentId = contentId;
    }

    public ContentRentalPeriodDomain(final Cursor cursor) {
        this.period = new Period();

        // Columns are read under their content_rental_period_ prefixed names, so the cursor's
        // projection must use those aliases; a missing column throws IllegalArgumentException.
        this.id = cursor.getLong(cursor.getColumnIndexOrThrow("content_rental_period__id"));
        this.contentId = cursor.getLong(cursor.getColumnIndexOrThrow("content_rental_period_content_id"));
        this.period.setStartDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("content_rental_period_date_start"))));
        this.period.setEndDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("content_rental_period_date_end"))));
    }

    public ContentValues toContentValues(){
        final ContentValues values = new ContentValues();
        // An id of 0, the default when built from a Period, is written as a null _id so the row
        // carries no explicit key.
        values.put("_id", this.id == 0 ? null : this.id);
        values.put("content_id", this.contentId);
        values.put("date_start", this.period.getStartDate().getTime());
        values.put("date_end", this.period.getEndDate().getTime());
        return values;
    }

    public Uri buildUri() {
        return ContentRentalPeriodContract.buildUri(this.id);
    }

    public void save(final ContentResolver resolver) {
        int result = resolver.update(this.buildUri(), this.toContentValues(), null, null);

        // update returns the count of changed rows, so an insert happens only when no row matched
        // this id.
        if (result == 0) {
            resolver.insert(ContentRentalPeriodContract.CONTENT_URI, this.toContentValues());
        }
    }

    public static List<?> getList(final Cursor cursor) {
        final List<ContentRentalPeriodDomain> list = new ArrayList<ContentRentalPeriodDomain>();
        if (cursor != null && cursor.getCount() > 0) {
            // Resetting to -1 makes moveToNext start at the first row. A null or empty cursor
            // yields an empty list, and the cursor is left open for the caller.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                ContentRentalPeriodDomain RentalPeriod = new ContentRentalPeriodDomain(cursor);
                list.add(RentalPeriod);
            }
        }
        return list;
    }
}
