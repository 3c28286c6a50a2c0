/*
 * Converts media position rows to objects and back through a ContentResolver and the
 * MediaPositionContract URIs, and makes them Parcelable so they can be passed between components.
 * The load methods query, build one object per row through the Cursor constructor and close the
 * cursor in finally. save updates by id and inserts when nothing matched. The now-playing helpers
 * select the positions whose resource_id equals a device uid, keep the newest one from the last
 * three hours, and accept it only if it is PLAY or PAUSE and at most two minutes old. They then
 * resolve a title from the movie, meta content or EPG tables. Ages are measured against
 * getLocalTime, which shifts the system clock by an offset taken from the service account.
 */
package tv.caldalin.android.base.db.domen.exstension;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.db.provider.exstension.MediaPositionContract;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.ActionType;
import tv.caldalin.android.sdk.sdp.objects.Device;
import tv.caldalin.android.sdk.sdp.objects.MediaPosition;

public class MediaPositionDomain implements Parcelable {
    private static final String TAG = MediaPositionDomain.class.getSimpleName();

    /**
     * Also used as the content key: the now-playing text passes it to MovieDomain,
     * MetaContentDomain and EPGDomain, and static save fills it from MediaPosition.getContentId.
     */
    public Long id;
    public ContentType contentType;
    public Long value;
    public String resourceId;
    public ActionType action;
    public String logo;
    /**
     * Compared to pick the newest position and to measure age against getLocalTime.
     */
    public Date date;
    public String profileName;

    /**
     * Stored by name in the type column and restored with valueOf, so renaming a constant breaks
     * loading of existing rows.
     */
    public enum ContentType {
        VIDEOMOVIE,
        PROGRAM,
        UGC
    }

    /**
     * Returns null when id is not positive or no row matches. Sorting by date descending makes the
     * first row the newest if several come back.
     */
    public static MediaPositionDomain load(final ContentResolver resolver,
            final long id) {
        MediaPositionDomain si = null;
        Cursor cursor = null;

        if(id > 0) {
            try {
                cursor = resolver.query(MediaPositionContract.buildUri(id),
                        MediaPositionContract.PROJECTION, null, null, "media_position.date  DESC");

                if (cursor != null && cursor.moveToFirst()) {
                    si = new MediaPositionDomain(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return si;
    }

    /**
     * Returns all rows, newest first. A null cursor gives an empty list.
     */
    public static List<MediaPositionDomain> loadMediaPositions(final ContentResolver resolver) {
        final List<MediaPositionDomain> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaPositionContract.CONTENT_URI,
                    MediaPositionContract.PROJECTION, null, null, "media_position.date  DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        final MediaPositionDomain si = new MediaPositionDomain(cursor);
                        list.add(si);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The argument is matched against the resource_id column, not a device column. No sort order
     * is given, so callers choose the newest themselves.
     */
    public static List<MediaPositionDomain> loadMediaPositions(final ContentResolver resolver,
            final String deviceUid) {
        final List<MediaPositionDomain> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            final String selection = "media_position_resource_id = ? ";

            final String[] selectionArgs = {
                    deviceUid
            };

            cursor = resolver.query(MediaPositionContract.CONTENT_URI,
                    MediaPositionContract.PROJECTION, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        final MediaPositionDomain si = new MediaPositionDomain(cursor);
                        list.add(si);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public MediaPositionDomain() {
        super();
    }

    public MediaPositionDomain(final Cursor cursor) {
        super();

        // Indexes are looked up once before reading, and each lookup throws
        // IllegalArgumentException if the projection lacks the column.
        final int position_type = cursor
                .getColumnIndexOrThrow("media_position_type");
        final int position_action = cursor
                .getColumnIndexOrThrow("media_position_action");
        final int position_logo = cursor
                .getColumnIndexOrThrow("media_position_logo");
        final int position_resourceId = cursor
                .getColumnIndexOrThrow("media_position_resource_id");
        final int profileName = cursor
                .getColumnIndexOrThrow("media_position_profile_name");

        this.id = cursor.getLong(cursor.getColumnIndexOrThrow("media_position__id"));

        // Entries stored as CHANNEL are treated as programs
        String contentType = cursor.isNull(position_type) ? null : cursor.getString(position_type);
        // The enum has no CHANNEL, so CHANNEL rows load as PROGRAM. A null type leaves contentType
        // null, and any other unknown name throws IllegalArgumentException.
        this.contentType = contentType == null ? null : ContentType.valueOf("CHANNEL".equals(contentType) ? ContentType.PROGRAM.name() : contentType);

        this.value = cursor.getLong(cursor.getColumnIndexOrThrow("media_position_value"));
        this.resourceId = cursor.isNull(position_resourceId) ? null : cursor.getString(position_resourceId);
        // A null action column leaves action null.
        this.action = cursor.isNull(position_action) ? null : ActionType.valueOf(cursor.getString(position_action));
        this.logo = cursor.isNull(position_logo) ? null : cursor.getString(position_logo);
        this.date = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("media_position_date")));
        this.profileName = cursor.isNull(profileName) ? null : cursor.getString(profileName);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one side must be
     * mirrored in the other.
     */
    public MediaPositionDomain(Parcel parcelable) {
        id = parcelable.readLong();
        contentType = ContentType.valueOf(parcelable.readString());
        value = parcelable.readLong();
        resourceId = parcelable.readString();
        action = ActionType.valueOf(parcelable.readString());
        logo = parcelable.readString();
        date = new Date(parcelable.readLong());
        profileName = parcelable.readString();
    }

    public MediaPositionDomain(Long id, ContentType contentType, Long value,
            String resourceId, ActionType action, String logo,
            Date date, String profileName) {
        super();

        this.id = id;
        this.contentType = contentType;
        this.value = value;
        this.resourceId = resourceId;
        this.action = action;
        this.logo = logo;
        this.date = date;
        this.profileName = profileName;
    }

    public Uri buildUri() {
        return MediaPositionContract.buildUri(this.id);
    }

    /**
     * Static form used by static save, where only a content id is at hand.
     */
    private static Uri buildUri(final long id) {
        return MediaPositionContract.buildUri(id);
    }

    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // Precondition: id, contentType, action and date must be non-null, or unboxing or the
        // name/getTime calls throw. An id of 0 becomes a null _id.
        values.put("_id", this.id == 0 ? null : this.id);
        values.put("type", this.contentType.name());
        values.put("value", this.value);
        values.put("resource_id", this.resourceId);
        values.put("action", this.action.name());
        values.put("logo", this.logo);
        values.put("date", this.date.getTime());
        values.put("profile_name", this.profileName);

        return values;
    }

    private static ContentValues toContentValues(Long id, ContentType contentType, Long value,
            String resourceId, ActionType action, String logo, Date date, String profileName) {
        ContentValues values = new ContentValues();
        // Any exception while filling is caught and printed. The values put before the failing
        // field are still returned, so a partly filled set can reach update or insert.
        try {
            values.put("_id", id == 0 ? null : id);
            values.put("type", contentType.name());
            values.put("value", value);
            values.put("resource_id", resourceId);
            values.put("action", action.name());
            values.put("logo", logo);
            values.put("date", date.getTime());
            values.put("profile_name", profileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return values;
    }

    private static ContentValues toContentValues(Long id, String contentType, Long value,
            String resourceId, String action, String logo, Date date, String profileName) {
        ContentValues values = new ContentValues();
        try {
            values.put("_id", id == 0 ? null : id);
            // Type and action are stored as given, so they must already be valid enum names for
            // the Cursor constructor to load them back.
            values.put("type", contentType);
            values.put("value", value);
            values.put("resource_id", resourceId);
            values.put("action", action);
            values.put("logo", logo);
            values.put("date", date.getTime());
            values.put("profile_name", profileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the Parcel layout read by the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(contentType.name());
        dest.writeLong(value);
        dest.writeString(resourceId);
        dest.writeString(action.name());
        dest.writeString(logo);
        dest.writeLong(date.getTime());
        dest.writeString(profileName);
    }

    public static final Parcelable.Creator<MediaPositionDomain> CREATOR = new Parcelable.Creator<MediaPositionDomain>() {

        @Override
        public MediaPositionDomain createFromParcel(Parcel in) {
            return new MediaPositionDomain(in);
        }

        @Override
        public MediaPositionDomain[] newArray(int size) {
            return new MediaPositionDomain[size];
        }
    };

    @Override
    public String toString() {
        return "ChannelSubject [id=" + id + ", position=" + contentType.name() + "]";
    }

    public static List<MediaPositionDomain> getList(final Cursor cursor) {
        final List<MediaPositionDomain> list = new ArrayList<>();
        // Unlike the other list builders, this one needs a non-null cursor and closes it itself,
        // so the caller must not use it afterwards.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            final MediaPositionDomain si = new MediaPositionDomain(cursor);
            list.add(si);
        }
        cursor.close();
        return list;
    }

    public void save(final ContentResolver resolver) {
        // Updates the row at this object's id URI first and inserts only when no row changed.
        int result = resolver.update(this.buildUri(), this.toContentValues(), null, null);

        if (result == 0) {
            resolver.insert(MediaPositionContract.CONTENT_URI, this.toContentValues());
        }
    }

    public static void save(final MediaPosition mp, final String logo,
            final ContentResolver resolver) {

        // The logo is supplied separately because it is stored alongside the MediaPosition fields
        // rather than read from them.
        ContentValues values = MediaPositionDomain.toContentValues(mp.getContentId(), mp.getType(),
                mp.getValue(), mp.getResourceId(), mp.getAction(), logo, mp.getDate(),
                mp.getProfileName());

        int result = resolver.update(buildUri(mp.getContentId()), values, null, null);

        if (result == 0) {
            resolver.insert(MediaPositionContract.CONTENT_URI, values);
        } else {
            resolver.update(MediaPositionContract.CONTENT_URI, values, null, null);
        }
    }

    /**
     * Returns null when no recent PLAY or PAUSE position exists for the device. Example, with
     * local time 12:00:00: a PLAY entry dated 11:59:00 is 60000 ms old, within both 10800000 ms
     * and 120000 ms, so it is returned. One dated 11:57:00 is 180000 ms old; it is kept as the
     * newest but then rejected, giving null.
     */
    public static MediaPositionDomain getNowPlayingPosition(Context context, Device device) {
        final List<MediaPositionDomain> positions = MediaPositionDomain
                .loadMediaPositions(context.getContentResolver(), device.getUid());

        MediaPositionDomain mp = null;

        // Pick the latest position from the last three hours
        for (int i = 0; i < positions.size(); i++) {
            final MediaPositionDomain result = positions.get(i);
            if ((getLocalTime() - result.date.getTime()) < 10800000L) {
                if (mp == null) {
                    mp = result;
                } else {
                    // The strict comparison keeps the earlier list entry when two dates are equal.
                    if (result.date.getTime() > mp.date.getTime()) {
                        mp = result;
                    }
                }
            }
        }

        // 120000 ms is two minutes. A newer STOP-type or older entry is not skipped in favour of
        // an earlier PLAY; the newest entry alone decides.
        if (mp != null
                && ((ActionType.PLAY == mp.action || ActionType.PAUSE == mp.action) && (getLocalTime() - mp.date
                .getTime()) <= 120000L)) {
            return mp;
        }

        return null;
    }

    public static String getNowPlayingText(Context context, MediaPositionDomain mp) {
        // Defaults to the empty_str resource, which is returned when mp is null, UGC, or has no
        // matching title row.
        String result = context.getString(R.string.empty_str);

        if (mp != null && mp.contentType != null) {
            switch (mp.contentType) {
                case VIDEOMOVIE:
                    // For VIDEOMOVIE, CheckCatalogUtil.isUCCatalog chooses whether the title comes
                    // from meta content or the movie table, both keyed by mp.id.
                    if (CheckCatalogUtil.isUCCatalog()) {
                        final MetaContentDomain metaContentDomain = MetaContentDomain.load(
                                context.getContentResolver(), mp.id);
                        if (metaContentDomain != null) {
                            result = metaContentDomain.metaContent.getName();
                        }
                    } else {
                        final MovieDomain movie = MovieDomain.load(context.getContentResolver(),
                                mp.id);
                        if (movie != null) {
                            result = movie.movie.getName();
                        }
                    }
                    break;
                case PROGRAM:
                    final EPGDomain epg = EPGDomain.load(context.getContentResolver(), mp.id);
                    if (epg != null) {
                        result = epg.epg.getName();
                    }
                    break;
                case UGC:
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    public void remove(final ContentResolver resolver) {
        resolver.delete(this.buildUri(), null, null);
    }

    public static void removeAll(final ContentResolver resolver) {
        resolver.delete(MediaPositionContract.CONTENT_URI, null, null);
    }

    /**
     * Repeats the selection of getNowPlayingPosition and the lookup of the other getNowPlayingText
     * inline, so changes to the time windows or title lookup must be made in all three places.
     */
    public static String getNowPlayingText(Context context, Device device) {
        String result = context.getString(R.string.empty_str);

        final List<MediaPositionDomain> positions = MediaPositionDomain
                .loadMediaPositions(context.getContentResolver(), device.getUid());

        MediaPositionDomain mp = null;
        MediaPositionDomain mr = null;

        // Pick the latest position from the last three hours
        for (int i = 0; i < positions.size(); i++) {
            mr = positions.get(i);
            if ((getLocalTime() - mr.date.getTime()) < 10800000L) {
                if (mp == null) {
                    mp = mr;
                } else {
                    if (mr.date.getTime() > mp.date.getTime()) {
                        mp = mr;
                    }
                }
            }
        }

        // The inverse of the test in getNowPlayingPosition: any position that is not PLAY or
        // PAUSE, or older than 120000 ms, is dropped.
        if (mp == null
                || ((ActionType.PLAY != mp.action && ActionType.PAUSE != mp.action) || (getLocalTime() - mp.date
                        .getTime()) > 120000L)) {
            mp = null;
        }

        if (mp != null && mp.contentType != null) {
            switch (mp.contentType) {
                case VIDEOMOVIE:
                    if (CheckCatalogUtil.isUCCatalog()) {
                        final MetaContentDomain metaContentDomain = MetaContentDomain.load(
                                context.getContentResolver(), mp.id);
                        if (metaContentDomain != null) {
                            result = metaContentDomain.metaContent.getName();
                        }
                    } else {
                        final MovieDomain movie = MovieDomain.load(context.getContentResolver(),
                                mp.id);
                        if (movie != null) {
                            result = movie.movie.getName();
                        }
                    }
                    break;
                case PROGRAM:
                    final EPGDomain epg = EPGDomain.load(context.getContentResolver(), mp.id);
                    if (epg != null) {
                        result = epg.epg.getName();
                    }
                    break;
                case UGC:
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    // Difference between the server time and the account's local time
    private static long getTimeOffset() {
        long serverDate;
        long systemDate;
        try {
            // The expression reduces to unixtime times 1000, since datetime minus (datetime minus
            // unixtime·1000) cancels. For example, unixtime 1000 seconds gives 1000000 ms.
            serverDate = (MetaDataManager.factoryDAO.getServiceAccountDAO()
                    .getServiceAccount().getDatetime().getTime())
                    - ((MetaDataManager.factoryDAO.getServiceAccountDAO()
                            .getServiceAccount().getDatetime().getTime()) - (MetaDataManager
                    .factoryDAO.getServiceAccountDAO().getServiceAccount()
                    .getUnixtime() * 1000L));
            systemDate = (MetaDataManager.factoryDAO.getServiceAccountDAO()
                    .getServiceAccount().getLocalDateTime().getTime());
            return serverDate - systemDate;
        } catch (SdkException e) {
            e.printStackTrace();
        }

        return 0;
    }

    private static long getLocalTime() {
        // Adds the offset to the system clock. For example, an offset of 5000 ms returns
        // currentTimeMillis plus 5000. The offset is recomputed on each call, including once per
        // loop iteration in the now-playing helpers.
        return System.currentTimeMillis() + getTimeOffset();
    }
}
