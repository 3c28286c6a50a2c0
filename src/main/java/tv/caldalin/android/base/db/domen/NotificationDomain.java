/*
 * Models one scheduled programme notification and stores it through the notifications content
 * provider. An instance is built from a provider cursor row, an EPG entry, a recorded programme or
 * a server reminder. The EPG and reminder constructors look up channel rows, and the reminder one
 * also EPG rows, to fill in names. The static load methods query the provider and turn each row
 * into an object through the Cursor constructor, while save and remove write back by the row id.
 * Objects can also travel in a Parcel, which carries the eight stored columns but not channelLogo.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.NotificationsContract;
import tv.caldalin.android.sdk.sdp.objects.Reminder;

public class NotificationDomain extends ATransientFields implements Parcelable {

    /**
     * Provider row id. 0 means the object has not been stored yet: toContentValues writes it as a
     * null _id, and save replaces it with the id from the insert Uri.
     */
    private long id;
    private long channelId;
    /**
     * Start time in epoch milliseconds, taken from Date.getTime() of the source object.
     */
    private long notifTime;
    private long programmId;
    private String channelName;
    private String epgName;
    private String description;
    private String programmImageUrl;

    /**
     * Display-only value that is written neither to the provider nor to the parcel, so it is null
     * after loading or unparceling until setChannelLogo is called.
     */
    private String channelLogo;

    @Override
    protected void initTransientFields() {
        // A zero time is left unformatted, so the inherited date, time and header fields keep
        // their defaults.
        if (notifTime != 0) {
            dateStr = initDateStr(notifTime);
            timeStr = initTimeStr(notifTime);
            headerIdForRecyclerView = initHeaderIdForRecyclerView();
        }
    }

    @Override
    protected long initHeaderIdForRecyclerView() {
        // Returns 0 for every notification, so all of them get the same header id.
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. initTransientFields is not called here, so the formatted
     * date and time are not set.
     */
    protected NotificationDomain(Parcel in) {
        id = in.readLong();
        channelId = in.readLong();
        notifTime = in.readLong();
        programmId = in.readLong();
        channelName = in.readString();
        epgName = in.readString();
        description = in.readString();
        programmImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(channelId);
        dest.writeLong(notifTime);
        dest.writeLong(programmId);
        dest.writeString(channelName);
        dest.writeString(epgName);
        dest.writeString(description);
        dest.writeString(programmImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationDomain> CREATOR = new Creator<NotificationDomain>() {
        @Override
        public NotificationDomain createFromParcel(Parcel in) {
            return new NotificationDomain(in);
        }

        @Override
        public NotificationDomain[] newArray(int size) {
            return new NotificationDomain[size];
        }
    };

    /**
     * Never returns null: a null or empty cursor gives an empty list. Rows come in provider order,
     * since no sort order is passed.
     */
    public static List<NotificationDomain> load(Context context) {
        List<NotificationDomain> notificationList;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(NotificationsContract.buildByUri(), NotificationsContract.PROJECTION, null, null, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                notificationList = getList(cursor);
            } else {
                notificationList = new ArrayList<>();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return notificationList;
    }

    /**
     * Returns only the first row whose programm_id matches, or null when none does. The cursor is
     * closed on every path.
     */
    public static NotificationDomain loadByEpgId(Context context, long epgId) {
        final String selection = "programm_id = ? ";
        String[] selectionArgs = new String[]{String.valueOf(epgId)};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(NotificationsContract.CONTENT_URI, NotificationsContract.PROJECTION, selection, selectionArgs, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                return new NotificationDomain(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Rows are ordered by notification_time ascending. The caller owns the returned cursor, which
     * may be null, and must close it.
     */
    public static Cursor loadCursor(ContentResolver contentResolver) {
        return contentResolver.query(NotificationsContract.buildByUri(), NotificationsContract.PROJECTION, null, null, "notification_time  ASC");
    }

    /**
     * Same as load(Context), but the list is sorted earliest first because it goes through
     * loadCursor.
     */
    public static List<NotificationDomain> load(ContentResolver contentResolver) {
        List<NotificationDomain> notificationList;
        Cursor cursor = null;

        try {
            cursor = loadCursor(contentResolver);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                notificationList = getList(cursor);
            } else {
                notificationList = new ArrayList<>();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return notificationList;
    }

    /**
     * Queries the single-row Uri for this id and returns null when no row comes back.
     */
    public static NotificationDomain load(Context context, long id) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(NotificationsContract.buildUri(id), NotificationsContract.PROJECTION, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                return new NotificationDomain(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Both programme id and channel id must match. When several rows do, the first one the
     * provider returns is used.
     */
    public static NotificationDomain load(Context context, long epgId, long channelId) {
        final String selection = "programm_id = ?  AND "
                + "channel_id = ? ";

        String[] selectionArgs = new String[]{String.valueOf(epgId), String.valueOf(channelId)};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(NotificationsContract.CONTENT_URI, NotificationsContract.PROJECTION, selection, selectionArgs, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                return new NotificationDomain(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * id stays 0 and no image URL is set, so a later save inserts a new row.
     */
    public NotificationDomain(RecordedProgramDomain rProgramm, ContentResolver contentResolver) {
        this.channelId = rProgramm.recordedProgram.getChannelId();
        this.programmId = rProgramm.recordedProgram.getProgramId();
        this.notifTime = rProgramm.recordedProgram.getStartDate().getTime();
        this.epgName = rProgramm.recordedProgram.getProgramName();
        this.description = rProgramm.recordedProgram.getProgramDescription();
        this.programmImageUrl = null;
        this.channelName = rProgramm.recordedProgram.getChannelName();
    }

    public NotificationDomain(EPGDomain epgDomain, ContentResolver contentResolver) {
        this.channelId = epgDomain.epg.getChannelId();
        this.programmId = epgDomain.epg.getId();
        this.notifTime = epgDomain.epg.getStartDate().getTime();
        this.epgName = epgDomain.epg.getName();
        this.description = epgDomain.epg.getDescription();
        this.programmImageUrl = epgDomain.epg.getLogo();

        // A missing channel row gives an empty channel name rather than null.
        final ChannelDomain channelDomain = ChannelDomain.load(contentResolver, this.channelId);
        this.channelName = (channelDomain == null) ? "" : channelDomain.channel.getName();
    }

    /**
     * Each column lookup throws IllegalArgumentException if the projection lacks that column, so
     * the cursor must include all eight columns and already sit on a row. Text columns keep SQL
     * NULL as null.
     */
    public NotificationDomain(Cursor cursor) {

        final int NAME_COLUMN = cursor.getColumnIndexOrThrow("channel_name");
        final int COLUMN_EPG_NAME = cursor.getColumnIndexOrThrow("epg_name");
        final int COLUMN_DESCRIPTION = cursor.getColumnIndexOrThrow("description");
        final int COLUMN_IMAGE_URL = cursor.getColumnIndexOrThrow("image_url");

        this.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.channelId = cursor.getLong(cursor.getColumnIndexOrThrow("channel_id"));
        this.notifTime = cursor.getLong(cursor.getColumnIndexOrThrow("notification_time"));
        this.programmId = cursor.getLong(cursor.getColumnIndexOrThrow("programm_id"));
        this.channelName = cursor.isNull(NAME_COLUMN) ? null : cursor.getString(NAME_COLUMN);
        this.epgName = cursor.isNull(COLUMN_EPG_NAME) ? null : cursor.getString(COLUMN_EPG_NAME);
        this.description = cursor.isNull(COLUMN_DESCRIPTION) ? null : cursor.getString(COLUMN_DESCRIPTION);
        this.programmImageUrl = cursor.isNull(COLUMN_IMAGE_URL) ? null : cursor.getString(COLUMN_IMAGE_URL);

        // Formatting happens here so that objects read from the provider carry their date and time
        // strings.
        initTransientFields();
    }

    /**
     * Channel and EPG rows are looked up separately. When either is missing, its text fields
     * become empty strings, not null.
     */
    public NotificationDomain(Reminder reminder, ContentResolver contentResolver) {
        this.id = 0;
        this.channelId = reminder.getChannelId();
        this.programmId = reminder.getProgramId();
        this.notifTime = reminder.getDate().getTime();


        final ChannelDomain channelDomain = ChannelDomain.load(contentResolver, this.channelId);
        final EPGDomain epgDomain = EPGDomain.load(contentResolver, this.programmId);

        this.channelName = (channelDomain == null) ? "" : channelDomain.channel.getName();
        this.epgName = (epgDomain == null) ? "" : epgDomain.epg.getName();
        this.description = (epgDomain == null) ? "" : epgDomain.epg.getDescription();
        this.programmImageUrl = (epgDomain == null) ? "" : epgDomain.epg.getLogo();
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();

        // An id of 0 is sent as a null _id so the row is written without an explicit key.
        cv.put("_id", (id == 0) ? null : id);
        cv.put("channel_id", channelId);
        cv.put("notification_time", notifTime);
        cv.put("programm_id", programmId);
        cv.put("channel_name", channelName);
        cv.put("epg_name", epgName);
        cv.put("description", description);
        cv.put("image_url", programmImageUrl);

        return cv;
    }

    public Uri buildUri() {
        return NotificationsContract.buildUri(id);
    }

    /**
     * Tries an update of the row at buildUri() first. If that changes zero rows, it inserts
     * instead and adopts the id parsed from the returned Uri. For example, a new object with id 0
     * whose insert returns a Uri ending in 17 ends with id 17. Returns false only when the insert
     * returns null.
     */
    public boolean save(ContentResolver contentResolver) {
        boolean operationResult = false;
        int update = contentResolver.update(buildUri(), toContentValues(), null, null);

        if (update == 0) {
            Uri insert = contentResolver.insert(NotificationsContract.CONTENT_URI, toContentValues());

            if (insert != null) {
                id = ContentUris.parseId(insert);
                operationResult = true;
            }

        } else {
            operationResult = true;
        }

        return operationResult;
    }

    public void remove(ContentResolver contentResolver) {
        contentResolver.delete(buildUri(), null, null);
    }

    /**
     * Rewinds to before the first row so every row is read even if the cursor was already moved.
     * The cursor is closed before returning, so callers must not use it afterwards.
     */
    public static List<NotificationDomain> getList(Cursor cursor) {
        cursor.moveToPosition(-1);

        List<NotificationDomain> notificationList = new ArrayList<>();
        while (cursor.moveToNext()) {
            notificationList.add(new NotificationDomain(cursor));
        }

        cursor.close();
        return notificationList;
    }

    /**
     * Pairs ids and descriptions by index and stops at the shorter list, so 5 ids and 3
     * descriptions write 3 rows. Each row carries only _id and description and goes through a
     * ContentResolverInserter built with 3000.
     */
    public static void updateDescription(List<Long> ids, List<String> descriptions, ContentResolver localContentResolver) {
        final ContentResolverInserter contentResolverInserter = new ContentResolverInserter(localContentResolver, 3000);
        for (int i = 0; i < ids.size(); i++) {
            if (i >= descriptions.size()) {
                break;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", ids.get(i));
            contentValues.put("description", descriptions.get(i));
            contentResolverInserter.insert(NotificationsContract.CONTENT_URI, contentValues);
        }
        // Called once after the loop, so any rows the inserter still holds are sent.
        contentResolverInserter.flushAll();
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public long getNotifTime() {
        return notifTime;
    }

    public void setNotifTime(long notifTime) {
        this.notifTime = notifTime;
    }

    public long getProgrammId() {
        return programmId;
    }

    public void setProgrammId(long programmId) {
        this.programmId = programmId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getEpgName() {
        return epgName;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProgrammImageUrl() {
        return programmImageUrl;
    }

    public void setProgrammImageUrl(String programmImageUrl) {
        this.programmImageUrl = programmImageUrl;
    }
}
