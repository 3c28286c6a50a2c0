/*
 * Represents one serial genre with an id, name, description, sort order and selection flag, built
 * from a database Cursor row or from a Parcel. The cursor path reads only id and name, leaving
 * description at null and sortOrder at 0. The Parcel path carries all five fields in the order
 * writeToParcel writes them. getList turns every cursor row into an item and then closes the
 * cursor.
 */
package tv.caldalin.android.base.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SerialGenreItem implements Parcelable {
    /**
     * The androidTV flag picks the name column: content_bundle_genre_name when true and name when
     * false. _id is read in both cases, and a missing column makes getColumnIndexOrThrow throw.
     */
    protected SerialGenreItem(Cursor cursor, boolean androidTV) {
        if (androidTV) {
            setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            setName(cursor.getString(cursor.getColumnIndexOrThrow("content_bundle_genre_name")));
        } else {
            setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        this.setSelected(false);
    }

    protected SerialGenreItem(Parcel in) {
        id = in.readLong();
        mSelected = in.readByte() != 0;
        name = in.readString();
        description = in.readString();
        sortOrder = in.readInt();
    }

    /**
     * Same as passing androidTV as false, so the name comes from the name column.
     */
    protected SerialGenreItem(Cursor cursor) {
        this(cursor, false);
    }

    public SerialGenreItem() {
    }

    public static List<SerialGenreItem> getList(Cursor cursor, boolean androidTV) {
        List<SerialGenreItem> list = new ArrayList<SerialGenreItem>();
        // Moves before the first row so the loop starts at row 0. The cursor is closed after the
        // loop, so the caller cannot reuse it, and an empty cursor gives an empty list.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            list.add(new SerialGenreItem(cursor, androidTV));
        }
        cursor.close();
        return list;
    }

    public static final Creator<SerialGenreItem> CREATOR = new Creator<SerialGenreItem>() {
        @Override
        public SerialGenreItem createFromParcel(Parcel in) {
            return new SerialGenreItem(in);
        }

        @Override
        public SerialGenreItem[] newArray(int size) {
            return new SerialGenreItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeByte((byte) (mSelected ? 1 : 0));
        dest.writeString(name);
        dest.writeString(description);
        // The Parcel constructor must read these five fields back in exactly this order.
        dest.writeInt(sortOrder);
    }

    long id;
    boolean mSelected = false;
    String name;
    String description;
    int sortOrder;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
