/*
 * Keeps movie purchase flags in the content provider in step with purchases: resetAllPurchasedVods
 * clears the flag and the time on every purchased row, and setPurchasedMovie sets them for one
 * movie. Each change is written back row by row through MovieDomain.save.
 */
package tv.caldalin.android.base.content.utils;

import android.content.ContentResolver;
import android.database.Cursor;

import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.PurchaseDomain;
import tv.caldalin.android.base.db.provider.MovieContract;

public class ContentWorkerPurchaisedContentUtils {
    /**
     * set all vods purchased flag to false
     */
    public static void resetAllPurchasedVods(ContentResolver contentRsl) {
        // The selection matches only rows currently flagged as purchased, passed as the string 1.
        String where = "movie_purchased = ? ";
        String[] selArgs = new String[]{"1"};
        Cursor cursor = contentRsl.query(MovieContract.CONTENT_URI, null, where, selArgs, null);
        try {
            if (cursor.getCount() > 0) {
                // Rewinds before the first row so that the moveToNext loop also visits row 0.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    MovieDomain movie = new MovieDomain(cursor);
                    movie.setPurchased(false);
                    movie.setPurchaseTime(0L);
                    // Each row is saved on its own, so rows handled before a failure stay updated.
                    movie.save(contentRsl);
                }}
        } finally {
            cursor.close();
        }
    }

    /**
     * set purchased flag and purchase time for the purchased movie
     */
    public static void setPurchasedMovie(PurchaseDomain purchase, ContentResolver contentRsl) {
        // A movie missing from the database is skipped; the purchase time is the device clock at
        // the moment of the call.
        MovieDomain updated = MovieDomain.load(contentRsl, purchase.getContentId());
        if (updated != null) {
            updated.setPurchased(true);
            updated.setPurchaseTime(System.currentTimeMillis());
            updated.save(contentRsl);
        }
    }
}
