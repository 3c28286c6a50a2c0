/*
 * Maps one recorded-program row between the content provider, a cursor, a Parcel and the wrapped
 * RecordedProgram object. Rows are read through the Cursor constructor, either one at a time by
 * the static load methods or in bulk by getList. They are written back through toContentValues,
 * which save feeds to insert or update depending on whether _id is still 0. The Parcel constructor
 * and writeToParcel must read and write the same fields in the same order. Dates travel as epoch
 * milliseconds in both the database and the Parcel, and boolean flags as 1/0 integers, except that
 * assetIsCrypted is put into ContentValues as a boolean.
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
import java.util.Date;
import java.util.List;

import tv.caldalin.android.base.db.provider.RecordedProgramContract;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.sdp.objects.RecordedProgram;

/**
 * Inherits the dateStr and timeStr fields that initTransientFields fills. The provider row id is
 * kept here in _id, separate from the ids inside recordedProgram.
 */
public class RecordedProgramDomain extends ATransientFields implements Parcelable{

    /**
     * Row id in the provider table; 0 means the record has not been inserted yet, which both save
     * and toContentValues rely on.
     */
    private long _id;
    /**
     * Public and mutable; every database, Parcel and toString mapping reads through it, so it must
     * not be null when those run.
     */
    public RecordedProgram recordedProgram;

    /**
     * Kept only in memory: neither toContentValues nor writeToParcel carries it.
     */
    private String channelLogo;


    /**
     * Starts a blank record with zero ids and null texts. The three dates are set to epoch 0
     * rather than null so toContentValues and writeToParcel can call getTime on them. _id stays 0,
     * so the first save inserts.
     */
    public RecordedProgramDomain() {
        super();
        recordedProgram = new RecordedProgram();

        recordedProgram.setAccessLevelId(0L);
        recordedProgram.setAssetDuration(0L);
        recordedProgram.setAssetId(0L);
        recordedProgram.setAssetInternalFileName(null);
        recordedProgram.setAssetIsCrypted(false);
        recordedProgram.setAssetType(0);
        recordedProgram.setChannelId(0L);
        recordedProgram.setChannelName(null);
        recordedProgram.setEndDate(new Date(0));
        recordedProgram.setFilesize(0L);
        recordedProgram.setId(0L);
        recordedProgram.setIsOtt(false);
        recordedProgram.setIsPermanent(false);
        recordedProgram.setNpvrCommandsStatus(0);
        recordedProgram.setProgramDescription(null);
        recordedProgram.setProgramId(0L);
        recordedProgram.setProgramName(null);
        recordedProgram.setRecordedProgramDescription(null);
        recordedProgram.setRecordedProgramId(0L);
        recordedProgram.setRecordedProgramName(null);
        recordedProgram.setRecordedProgramStatus(0);
        recordedProgram.setScheduleId(0L);
        recordedProgram.setStartDate(new Date(0));
        recordedProgram.setValidDate(new Date(0));
        recordedProgram.setVideoserverIpAddress(null);
        recordedProgram.setVideoserverPort(0);
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a row.
     * getColumnIndexOrThrow throws IllegalArgumentException if the projection lacks any named
     * column.
     */
    public RecordedProgramDomain(Cursor paramCursor)
    {
        // Indexes of the nullable text columns are looked up once so each can be checked with
        // isNull before getString.
        int channelName = paramCursor.getColumnIndexOrThrow("channelName");
        int recordedProgramName = paramCursor.getColumnIndexOrThrow("recordedProgramName");
        int recordedProgramDescription = paramCursor.getColumnIndexOrThrow("recordedProgramDescription");
        int programName = paramCursor.getColumnIndexOrThrow("programName");
        int programDescription = paramCursor.getColumnIndexOrThrow("programDescription");
        int logo = paramCursor.getColumnIndexOrThrow("logo");
        int assetInternalFileName = paramCursor.getColumnIndexOrThrow("assetInternalFileName");
        int videoserverIpAddress = paramCursor.getColumnIndexOrThrow("videoserverIpAddress");

        _id = paramCursor.getLong(paramCursor.getColumnIndexOrThrow("_id"));

        recordedProgram = new RecordedProgram();


        // record_id holds recordedProgram's own id, distinct from the provider row id in _id.
        recordedProgram.setId(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("record_id")));
        recordedProgram.setScheduleId(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("scheduleId")));
        recordedProgram.setChannelName(paramCursor.isNull(channelName) ? null : paramCursor.getString(channelName));
        recordedProgram.setChannelId(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("channelId")));
        recordedProgram.setRecordedProgramId(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("recordedProgramId")));
        recordedProgram.setRecordedProgramName(paramCursor.isNull(recordedProgramName) ? null : paramCursor.getString(recordedProgramName));
        recordedProgram.setRecordedProgramDescription(paramCursor.isNull(recordedProgramDescription) ? null : paramCursor.getString(recordedProgramDescription));
        recordedProgram.setStartDate(new Date(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("startDate"))));
        recordedProgram.setEndDate(new Date(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("endDate"))));
        recordedProgram.setProgramId(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("programId")));
        recordedProgram.setProgramName(paramCursor.isNull(programName) ? null : paramCursor.getString(programName));
        recordedProgram.setLogo(paramCursor.isNull(logo) ? null : paramCursor.getString(logo));
        recordedProgram.setProgramDescription(paramCursor.isNull(programDescription) ? null : paramCursor.getString(programDescription));
        recordedProgram.setAssetId(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("assetId")));
        recordedProgram.setAssetInternalFileName(paramCursor.isNull(assetInternalFileName) ? null : paramCursor.getString(assetInternalFileName));
        recordedProgram.setAssetDuration(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("assetDuration")));
        recordedProgram.setAssetType(paramCursor.getInt(paramCursor.getColumnIndexOrThrow("assetType")));
        // Flags are read as integers where only 1 means true; 0 or any other value gives false.
        recordedProgram.setAssetIsCrypted((paramCursor.getInt(paramCursor.getColumnIndexOrThrow("assetIsCrypted")) == 1));
        recordedProgram.setRecordedProgramStatus(paramCursor.getInt(paramCursor.getColumnIndexOrThrow("recordedProgramStatus")));
        recordedProgram.setVideoserverIpAddress(!paramCursor.isNull(videoserverIpAddress) ? paramCursor.getString(videoserverIpAddress) : null);
        recordedProgram.setVideoserverPort(paramCursor.getInt(paramCursor.getColumnIndexOrThrow("videoserverPort")));
        recordedProgram.setNpvrCommandsStatus(paramCursor.getInt(paramCursor.getColumnIndexOrThrow("npvrCommandsStatus")));
        recordedProgram.setFilesize(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("filesize")));
        recordedProgram.setAccessLevelId(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("accessLevelId")));
        recordedProgram.setValidDate(new Date(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("validDate"))));
        recordedProgram.setIsOtt((paramCursor.getInt(paramCursor.getColumnIndexOrThrow("is_ott")) == 1));
        recordedProgram.setIsPermanent((paramCursor.getInt(paramCursor.getColumnIndexOrThrow("isPermanent")) == 1));

        // Fills the inherited date and time strings from startDate. Only this constructor calls
        // it; the Parcel and RecordedProgram constructors do not.
        initTransientFields();
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<RecordedProgramDomain> CREATOR = new Creator<RecordedProgramDomain>() {
        @Override
        public RecordedProgramDomain createFromParcel(Parcel source) {
            return new RecordedProgramDomain(source);
        }

        @Override
        public RecordedProgramDomain[] newArray(int size) {
            return new RecordedProgramDomain[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side alone shifts every later value. channelLogo and the transient strings
     * are not restored here.
     */
    public RecordedProgramDomain(Parcel in){
        _id=in.readLong();

        recordedProgram = new RecordedProgram();

        recordedProgram.setId(in.readLong());
        recordedProgram.setScheduleId(in.readLong());
        recordedProgram.setChannelId(in.readLong());
        recordedProgram.setChannelName(in.readString());
        recordedProgram.setRecordedProgramId(in.readLong());
        recordedProgram.setRecordedProgramName(in.readString());
        recordedProgram.setRecordedProgramDescription(in.readString());
        recordedProgram.setStartDate(new Date(in.readLong()));
        recordedProgram.setEndDate(new Date(in.readLong()));
        recordedProgram.setProgramId(in.readLong());
        recordedProgram.setProgramName(in.readString());
        recordedProgram.setLogo(in.readString());
        recordedProgram.setProgramDescription(in.readString());
        recordedProgram.setAssetId(in.readLong());
        recordedProgram.setAssetInternalFileName(in.readString());
        recordedProgram.setAssetDuration(in.readLong());
        recordedProgram.setAssetType(in.readInt());
        recordedProgram.setAssetIsCrypted((in.readInt() == 1));
        recordedProgram.setRecordedProgramStatus(in.readInt());
        recordedProgram.setVideoserverIpAddress(in.readString());
        recordedProgram.setVideoserverPort(in.readInt());
        recordedProgram.setNpvrCommandsStatus(in.readInt());
        recordedProgram.setFilesize(in.readLong());
        recordedProgram.setAccessLevelId(in.readLong());
        recordedProgram.setValidDate(new Date(in.readLong()));
        recordedProgram.setIsOtt((in.readInt() == 1));
        recordedProgram.setIsPermanent((in.readInt() == 1));
    }

    /**
     * Keeps the given reference without copying it, so changes through either reference are
     * shared. _id 0 makes the next save insert a new row.
     */
    public RecordedProgramDomain(RecordedProgram recordedProgram) {
        this.recordedProgram = recordedProgram;
        _id = 0;
    }

    /**
     * Returns null when the id is not positive or no row matches; otherwise it builds from the
     * first row. The finally block closes the cursor on every path after the query, so the
     * returned object holds no cursor.
     */
    public static RecordedProgramDomain load(ContentResolver cr, long paramLong) {
        Cursor cursor = null;

        if (paramLong > 0L) {
            try {
                cursor = cr.query(RecordedProgramContract.buildUri(paramLong), RecordedProgramContract.PROJECTION, null, null, null);

                if ((cursor == null) || (!cursor.moveToFirst())) {
                    return null;
                }

                RecordedProgramDomain recordedProgramDomain = new RecordedProgramDomain(cursor);
                return recordedProgramDomain;
            } finally {
                if(cursor!=null)
                    cursor.close();
            }
        }

        return null;
    }

    /**
     * Queries every row ordered by startDate ascending. The caller owns the returned cursor, which
     * may be null, and must close it.
     */
    public static Cursor loadCursor(Context paramContext)
    {
        ContentResolver cr = paramContext.getContentResolver();

        Cursor localCursor = cr.query(RecordedProgramContract.CONTENT_URI, RecordedProgramContract.PROJECTION, null, null, "startDate  ASC");

        return localCursor;
    }

    /**
     * Returns an empty list rather than null when the cursor is null or has no rows. getList reads
     * every row and closes the cursor itself.
     */
    public static List<RecordedProgramDomain> load(Context paramContext) {
        Cursor localCursor = loadCursor(paramContext);

        if ((localCursor != null) && (localCursor.getCount() > 0)) {
            List localList = getList(localCursor);
            localCursor.close();
            return localList;
        }

        if(localCursor!=null)
            localCursor.close();
        return new ArrayList();
    }

    /**
     * Matches epgId against the programId column as a bound argument. If several rows match, only
     * the first is returned; if none match, the result is null.
     */
    public static RecordedProgramDomain loadByEpgId(Context paramContext, long epgId) {

        Cursor cursor = null;
        try {
            String[] arrayOfString = new String[1];
            arrayOfString[0] = String.valueOf(epgId);

            cursor = paramContext.getContentResolver().query(RecordedProgramContract.CONTENT_URI,
                    RecordedProgramContract.PROJECTION,
                    "programId = ? ",
                    arrayOfString, null);

            if ((cursor == null) || (!cursor.moveToFirst())) {
                return null;
            }

            RecordedProgramDomain recordedProgramDomain = new RecordedProgramDomain(cursor);
            return recordedProgramDomain;
        } finally {
            if(cursor!=null)
                cursor.close();
        }
    }

    /**
     * Each item is wrapped with _id 0, so every item is inserted as a new row rather than updating
     * one, and one notifyChange is sent per item. The elapsed milliseconds are logged through
     * Logger.e.
     */
    public static void save(List<RecordedProgram> paramList, ContentResolver paramContentResolver)
    {
        long l = System.currentTimeMillis();
        for (RecordedProgram aParamList : paramList) {
            new RecordedProgramDomain(aParamList).save(paramContentResolver);
        }
        Logger.e("TIMING records", "save to db(ms): " + (System.currentTimeMillis() - l));
    }

    /**
     * Rewinds to before the first row so all rows are read whatever the cursor's current position.
     * It then closes the cursor, so the caller must not use it afterwards.
     */
    public static List<RecordedProgramDomain> getList(Cursor paramCursor)
    {
        List localArrayList = new ArrayList();
        paramCursor.moveToPosition(-1);
        while (paramCursor.moveToNext()) {
            localArrayList.add(new RecordedProgramDomain(paramCursor));
        }
        paramCursor.close();
        return localArrayList;
    }

    public static Uri buildUriAll() {
        return RecordedProgramContract.buildByUri();
    }

    /**
     * Deletes with no selection through the URI from buildByUri.
     */
    public static void removeAll(ContentResolver paramContentResolver) {
        paramContentResolver.delete(buildUriAll(), null, null);
    }

    /**
     * Builds the column map for insert and update. _id and record_id go in as null when 0, which
     * leaves _id for the provider to assign. Start, end and valid dates must be non-null, since
     * getTime is called on each. Example: a fresh record with startDate at 1000 ms gives _id null
     * and startDate 1000.
     */
    public ContentValues toContentValues()
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", _id != 0L ? Long.valueOf(_id) : null);
        contentValues.put("record_id", recordedProgram.getId()!=0?recordedProgram.getId():null);
        contentValues.put("scheduleId", recordedProgram.getScheduleId());

        contentValues.put("channelId", recordedProgram.getChannelId());
        contentValues.put("channelName", recordedProgram.getChannelName());
        contentValues.put("recordedProgramId", recordedProgram.getRecordedProgramId());
        contentValues.put("recordedProgramName", recordedProgram.getRecordedProgramName());
        contentValues.put("recordedProgramDescription", recordedProgram.getRecordedProgramDescription());
        contentValues.put("startDate", Long.valueOf(recordedProgram.getStartDate().getTime()));
        contentValues.put("endDate", Long.valueOf(recordedProgram.getEndDate().getTime()));
        contentValues.put("programId", recordedProgram.getProgramId());
        contentValues.put("programName", recordedProgram.getProgramName());
        contentValues.put("logo", recordedProgram.getLogo());
        contentValues.put("programDescription", recordedProgram.getProgramDescription());
        contentValues.put("assetId", recordedProgram.getAssetId());
        contentValues.put("assetInternalFileName", recordedProgram.getAssetInternalFileName());
        contentValues.put("assetDuration", recordedProgram.getAssetDuration());
        contentValues.put("assetType", recordedProgram.getAssetType());
        // Put as a boolean, unlike is_ott and isPermanent, which are put as 1 or 0; the Cursor
        // constructor reads all three back as integers.
        contentValues.put("assetIsCrypted", recordedProgram.getAssetIsCrypted());
        contentValues.put("recordedProgramStatus", recordedProgram.getRecordedProgramStatus());
        contentValues.put("videoserverIpAddress", recordedProgram.getVideoserverIpAddress());
        contentValues.put("videoserverPort", recordedProgram.getVideoserverPort());
        contentValues.put("npvrCommandsStatus", recordedProgram.getNpvrCommandsStatus());
        contentValues.put("filesize", recordedProgram.getFilesize());
        contentValues.put("accessLevelId", recordedProgram.getAccessLevelId());
        contentValues.put("validDate", recordedProgram.getValidDate().getTime());
        contentValues.put("is_ott", recordedProgram.getIsOtt() ? 1 : 0);
        contentValues.put("isPermanent", recordedProgram.getIsPermanent() ? 1 : 0);

        return contentValues;
    }

    @Override
    protected void initTransientFields() {
        // Skipped when recordedProgram is null; both strings derive from the same startDate
        // milliseconds.
        if(recordedProgram !=null){
            dateStr= initDateStr(recordedProgram.getStartDate().getTime());
            timeStr= initTimeStr(recordedProgram.getStartDate().getTime());
        }
    }

    /**
     * Returns 0 for every record, so all instances report the same header id.
     */
    @Override
    protected long initHeaderIdForRecyclerView() {
        return 0;
    }

    /**
     * Inserts when _id is 0 and stores the id parsed from the returned URI, so a later save on the
     * same object updates that row instead. Example: an insert returning a URI ending in 42 sets
     * _id to 42. The change notification goes to the collection URI in both cases.
     */
    public void save(ContentResolver paramContentResolver) {
        Uri localUri = RecordedProgramContract.CONTENT_URI;

        if (_id == 0L)
            _id = ContentUris.parseId(paramContentResolver.insert(localUri, toContentValues()));
        else {
            paramContentResolver.update(ContentUris.withAppendedId(RecordedProgramContract.CONTENT_URI, _id), toContentValues(), null, null);
        }

        paramContentResolver.notifyChange(localUri, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field. Booleans become 1/0 ints and
     * dates their epoch milliseconds.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeLong(recordedProgram.getId());
        dest.writeLong(recordedProgram.getScheduleId());
        dest.writeLong(recordedProgram.getChannelId());
        dest.writeString(recordedProgram.getChannelName());
        dest.writeLong(recordedProgram.getRecordedProgramId());
        dest.writeString(recordedProgram.getRecordedProgramName());
        dest.writeString(recordedProgram.getRecordedProgramDescription());
        dest.writeLong(recordedProgram.getStartDate().getTime());
        dest.writeLong(recordedProgram.getEndDate().getTime());
        dest.writeLong(recordedProgram.getProgramId());
        dest.writeString(recordedProgram.getProgramName());
        dest.writeString(recordedProgram.getLogo());
        dest.writeString(recordedProgram.getProgramDescription());
        dest.writeLong(recordedProgram.getAssetId());
        dest.writeString(recordedProgram.getAssetInternalFileName());
        dest.writeLong(recordedProgram.getAssetDuration());
        dest.writeInt(recordedProgram.getAssetType());
        dest.writeInt(recordedProgram.getAssetIsCrypted() ? 1 : 0);
        dest.writeInt(recordedProgram.getRecordedProgramStatus());
        dest.writeString(recordedProgram.getVideoserverIpAddress());
        dest.writeInt(recordedProgram.getVideoserverPort());
        dest.writeInt(recordedProgram.getNpvrCommandsStatus());
        dest.writeLong(recordedProgram.getFilesize());
        dest.writeLong(recordedProgram.getAccessLevelId());
        dest.writeLong(recordedProgram.getValidDate().getTime());
        dest.writeInt(recordedProgram.getIsOtt() ? 1 : 0);
        dest.writeInt(recordedProgram.getIsPermanent() ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ChannelSubject [id=" + recordedProgram.getId()+","+
                ", getScheduleId=" + recordedProgram.getScheduleId()+
                ", getChannelName=" + recordedProgram.getChannelName()+
                ", getProgramName=" + recordedProgram.getProgramName()+
                ", getProgramDescription=" + recordedProgram.getProgramDescription()+"]";
    }

    /**
     * URI of this record's row, built from _id; remove deletes through it.
     */
    public Uri buildUri() {
        Uri localUri = RecordedProgramContract.buildUri(_id);
        return localUri;
    }

    public void remove(ContentResolver paramContentResolver) {
        paramContentResolver.delete(buildUri(), null, null);
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    /**
     * Returns the provider row id, not recordedProgram's id.
     */
    public long getId() {
        return _id;
    }

    public void setId(long id) {
        this._id = id;
    }
}
