/*
 * Robolectric test of the start-up sync. A backend started for a phone device id fills the content
 * provider with subjects, channels, guide, catalogue and favourites. A second sync after a
 * server-side change must replace the favourites without duplicating channels. Values are read
 * back per column and compared sorted, so the provider's row order does not matter.
 */
package tv.caldalin.android.base.content;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.caldalin.android.base.db.provider.ChannelContract;
import tv.caldalin.android.base.db.provider.ChannelSubjectContract;
import tv.caldalin.android.base.db.provider.EPGContract;
import tv.caldalin.android.base.db.provider.FavoritesContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaContentContract;
import tv.caldalin.android.sdk.sdp.dao.ProfileDAO;
import tv.caldalin.android.zala.mobile.TestApp;
import tv.caldalin.android.zala.mobile.ui.phone.MainPhoneActivity;
import tv.caldalin.stubs.backend.BackendStub;

/** The splash's sync from the server into the app's content provider. */
@RunWith(RobolectricTestRunner.class)
public class StartUpSyncTest {

    private BackendStub backend;

    /**
     * Stops the backend started inside the test so it does not outlive the test.
     */
    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The values of one column of what the provider holds under the uri, sorted. */
    private static List<String> read(Uri uri, String column) {
        List<String> values = new ArrayList<>();
        // A full-table query with no projection or selection. Try-with-resources closes the cursor
        // even when getColumnIndexOrThrow throws on a missing column.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        // Sorting makes the list comparable with the literal lists below. Duplicates stay, so two
        // rows with one name count twice.
        Collections.sort(values);
        return values;
    }

    @Test
    public void syncFillsTheProviderAndTheNextReplacesWhatChanged() throws Exception {
        backend = TestApp.startBackend("STUB-PHONE-1");
        // syncAtStart returns the intent launched after the sync, which must target
        // MainPhoneActivity.
        assertEquals(MainPhoneActivity.class.getName(), TestApp.syncAtStart().getComponent().getClassName());

        assertEquals(List.of("Kids", "Movies", "Music", "News", "Sport"),
                read(ChannelSubjectContract.CONTENT_URI, ChannelSubjectContract.Names.NAME));
        assertEquals(List.of("Daybreak News", "Harbour Cinema", "Little Owl", "Meridian Music", "Night Reel", "Northwind Sport"),
                read(ChannelContract.CONTENT_URI, ChannelContract.Names.NAME));
        // Guide rows repeat channel ids, so only the set of ids is compared: each of the six
        // channels has at least one programme.
        assertEquals(Set.of("1", "2", "3", "4", "5", "6"), new HashSet<>(read(EPGContract.CONTENT_URI, EPGContract.Names.CHANNEL_ID)));
        // movies and serials of the catalogue, and the rented episode (named as its serial)
        assertEquals(List.of("Ember Road", "Harbour Lights", "Harbour Lights", "Owl School", "Paper Lanterns", "The Lighthouse Keeper", "Tide Tables"),
                read(MetaContentContract.CONTENT_URI, MetaContentContract.TABLE_NAME + "_" + MetaContentContract.Columns.NAME));
        assertEquals(List.of("1", "4"), read(FavoritesContract.CONTENT_URI, FavoritesContract.Columns.CHANNEL_ID));

        // another device of the account changes the profile's favourites
        ((ProfileDAO) MetaDataManager.factoryDAO.getProfileDAO()).setFavouriteChannelsList("Main", List.of(2L, 5L));
        // The favourites were changed in the profile DAO on the line above, and this second sync
        // must pick them up.
        TestApp.syncAtStart();

        assertEquals(List.of("2", "5"), read(FavoritesContract.CONTENT_URI, FavoritesContract.Columns.CHANNEL_ID));
        // There are still six channels after the second sync, so it replaced rows rather than
        // adding them again.
        assertEquals(6, read(ChannelContract.CONTENT_URI, ChannelContract.Names.NAME).size());
    }
}
