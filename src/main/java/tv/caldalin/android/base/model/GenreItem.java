/*
 * Represents one genre with an id, name, external id and selection flag, built from a database
 * Cursor row or from a Parcel. getList turns every cursor row into an item and then closes the
 * cursor. The Parcel constructor must read fields in the order writeToParcel writes them.
 */
package tv.caldalin.android.base.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GenreItem implements Parcelable {
    /**
     * Needs the _id, name and external_id columns, and getColumnIndexOrThrow throws
     * IllegalArgumentException if one is missing. New items start unselected.
     */
    protected GenreItem(Cursor cursor) {
        setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        setExternalId(cursor.getString(cursor.getColumnIndexOrThrow("external_id")));
        this.setSelected(false);
    }

    protected GenreItem(Parcel in) {
        id = in.readLong();
        mSelected = in.readByte() != 0;
        name = in.readString();
        externalId = in.readString();
    }
    public GenreItem() {
    }

    public static List<GenreItem> getList(Cursor cursor) {
        List<GenreItem> list = new ArrayList<GenreItem>();
        // Moves before the first row so the loop starts at row 0 wherever the cursor was left. An
        // empty cursor gives an empty list.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            list.add(new GenreItem(cursor));
        }
        cursor.close();
        return list;
    }

    public static final Creator<GenreItem> CREATOR = new Creator<GenreItem>() {
        @Override
        public GenreItem createFromParcel(Parcel in) {
            return new GenreItem(in);
        }

        @Override
        public GenreItem[] newArray(int size) {
            return new GenreItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // The flag is stored as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (mSelected ? 1 : 0));
        dest.writeString(name);
        dest.writeString(externalId);
    }

    long id;
    boolean mSelected = false;
    String name;
    String externalId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
