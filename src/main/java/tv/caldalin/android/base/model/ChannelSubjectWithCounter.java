/*
 * Pairs a Dictionary subject, holding an id and a name, with an integer count, and makes the pair
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order: id, a
 * name-present flag, the name if the flag is 1, then count.
 */
package tv.caldalin.android.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import tv.caldalin.android.base.db.domen.ChannelSubjectDomain;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public class ChannelSubjectWithCounter implements Parcelable {


    /**
     * Copies only the id and name of csd's subject into a new Dictionary, and count stays 0.
     */
    public ChannelSubjectWithCounter(ChannelSubjectDomain csd) {
        subject = new Dictionary();
        subject.setName(csd.subject.getName());
        subject.setId(csd.subject.getId());
    }

    public ChannelSubjectWithCounter() {
    }

    public ChannelSubjectWithCounter(Parcel src) {
        subject = new Dictionary();
        subject.setId(src.readLong());
        // If the flag is 0, no string is read and the name is restored as null, so a null name
        // survives the round trip.
        subject.setName(src.readInt() == 1 ? src.readString() : null);
        count = src.readInt();
    }

    public static final Creator<ChannelSubjectWithCounter> CREATOR = new Creator<ChannelSubjectWithCounter>() {
        @Override
        public ChannelSubjectWithCounter createFromParcel(Parcel source) {
            return new ChannelSubjectWithCounter(source);
        }

        @Override
        public ChannelSubjectWithCounter[] newArray(int size) {
            return new ChannelSubjectWithCounter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Requires subject to be set, and the no-argument constructor leaves it null.
        dest.writeLong(subject.getId());
        if (subject.getName() == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(subject.getName());
        }
        dest.writeInt(count);

    }

    @Override
    public String toString() {
        return "ChannelSubject [id=" + subject.getId() + ", name=" + subject.getName() + ", count=" + count + "]";
    }

    public Dictionary subject;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
