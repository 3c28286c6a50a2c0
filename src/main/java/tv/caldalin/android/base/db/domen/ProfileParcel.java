/*
 * Wraps a Profile so it can cross process or component boundaries as a Parcelable, and offers
 * static helpers that let a caller flag one profile in a list and pick it out again. writeToParcel
 * and the Parcel constructor share a fixed field order. Nullable numbers get a presence byte (0x00
 * absent, 0x01 present) before the value. Nullable Booleans get one byte: 0x00 false, 0x01 true,
 * 0x02 null. The change date is a long, with -1 for none.
 */
package tv.caldalin.android.base.db.domen;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.caldalin.android.sdk.sdp.objects.Profile;

// A profile is marked by negating its id; checkMarker finds a marked profile and restores its id.

public class ProfileParcel implements Parcelable {

    /**
     * Multiplying by this negates the id: id 42 becomes -42, and checkMarker turns -42 back into
     * 42.
     */
    private static final long MARKER = -1;
    /**
     * Reserved negative id that checkMarker never treats as a marker. No marked id can equal it,
     * since negating a positive long never gives Long.MIN_VALUE.
     */
    public static final long ITEM_ID_NEW_PROFILE = Long.MIN_VALUE;
    /**
     * Held by reference from the public constructor, so getProfile returns the same object that
     * was passed in.
     */
    private Profile mProfile;

    /**
     * Both named entry points run the same search, so whichever one is called returns the first
     * marked profile in the list.
     */
    public static Profile checkMarkerForNewProfileObject(List<Profile> profileList) {
        return checkMarker(profileList);
    }

    public static Profile checkMarkerForDelete(List<Profile> profileList) {
        return checkMarker(profileList);
    }

    /**
     * Restores and returns only the first marked profile; any later marked ones keep their
     * negative ids. Returns null for a null list or when nothing is marked. Every profile id must
     * be non-null, since the comparison unboxes it.
     */
    public static Profile checkMarker(List<Profile> profileList) {
        if (profileList != null) {
            for (Profile profile : profileList) {
                if (profile.getId()<0 && profile.getId() != ITEM_ID_NEW_PROFILE) {
                    profile.setId(profile.getId()*MARKER);
                    return profile;
                } else {
                    continue;
                }
            }
        }
        return null;
    }

    /**
     * Marks only the first profile whose id equals newProfileObjectId. Nothing happens when none
     * matches or the list is null, and ids must be non-null for the comparison.
     */
    public static void setMarkerForNewProfileObject(List<Profile> profileList, long newProfileObjectId) {
        if (profileList != null) {
            for (Profile profile : profileList) {
                if (profile.getId()==newProfileObjectId) {
                    setMarker(profile);
                    return;
                } else {
                    continue;
                }
            }
        }
    }

    public static void setMarkerForRemoveProfileObject(Profile profile) {
        setMarker(profile);
    }

    /**
     * Negating twice restores the id. Long.MIN_VALUE stays unchanged because its negation
     * overflows to itself. An id of 0 stays 0, so checkMarker cannot find it.
     */
    public static void setMarker(Profile profile) {
        profile.setId(profile.getId()*MARKER);
    }

    public ProfileParcel(Profile profile) {
        mProfile = profile;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must be added at the same
     * position on both sides or every later value shifts.
     */
    protected ProfileParcel(Parcel in) {
        mProfile = new Profile();
        mProfile.setId(in.readByte() == 0x00 ? null : in.readLong());
        mProfile.setName(in.readString());
        byte tmpMaster = in.readByte();
        // Byte 0x02 becomes null, any other non-zero byte true, and 0x00 false.
        mProfile.setMaster(tmpMaster == 0x02 ? null : tmpMaster != 0x00 );
        byte tmpCurrent = in.readByte();
        mProfile.setCurrent(tmpCurrent == 0x02 ? null : tmpCurrent != 0x00 );
        mProfile.setLastChannelId(in.readByte() == 0x00 ? null : in.readLong());
        byte tmpAccessLevelPersistent = in.readByte();
        mProfile.setAccessLevelPersistent(tmpAccessLevelPersistent == 0x02 ? null : tmpAccessLevelPersistent != 0x00 );
        mProfile.setMaxPermittedAccessLevelId(in.readByte() == 0x00 ? null : in.readLong());
        mProfile.setLastAccessLevelId(in.readByte() == 0x00 ? null : in.readLong());
        mProfile.setPurchaseVodAllow(in.readByte() == 0x00 ? null : in.readInt());
        byte tmpPurchaseKaraokeAllow = in.readByte();
        mProfile.setPurchaseKaraokeAllow(tmpPurchaseKaraokeAllow == 0x02 ? null : tmpPurchaseKaraokeAllow != 0x00 );
        byte tmpSubscribeAllow = in.readByte();
        mProfile.setSubscribeAllow(tmpSubscribeAllow == 0x02 ? null : tmpSubscribeAllow != 0x00 );
        byte tmpPinEnable = in.readByte();
        mProfile.setPinEnable(tmpPinEnable == 0x02 ? null : tmpPinEnable != 0x00 );
        mProfile.setPin(in.readString());
        mProfile.setLang(in.readString());
        mProfile.setNickName(in.readString());
        byte tmpPurchaseLimited = in.readByte();
        mProfile.setPurchaseLimited(tmpPurchaseLimited == 0x02 ? null : tmpPurchaseLimited != 0x00 );
        mProfile.setPurchaseLimitedPeriod(in.readByte() == 0x00 ? null : in.readInt());
        // -1 stands for a null change date, matching the sentinel written on the other side.
        final long date = in.readLong();
        mProfile.setPurchaseLimitedChangeDate(date != -1 ? new Date(date) : null);
        mProfile.setPurchaseLimitedBalance(in.readByte() == 0x00 ? null : in.readLong());
        mProfile.setPurchaseLimitedQuota(in.readByte() == 0x00 ? null : in.readLong());
        // The list is read only after a 0x01 flag; otherwise it stays null rather than becoming
        // empty.
        List<Long> channelsSortOrder = null;
        if (in.readByte() == 0x01) {
            channelsSortOrder = new ArrayList<>();
            in.readList(channelsSortOrder, Long.class.getClassLoader());
        }
        mProfile.setChannelsSortOrder(channelsSortOrder);
        byte tmpIsPublic = in.readByte();
        mProfile.setPublic(tmpIsPublic == 0x02 ? null : tmpIsPublic != 0x00 );
    }

    /**
     * Each presence byte or Boolean byte lets the reader tell null from a value without extra
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mProfile.getId() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mProfile.getId());
        }
        dest.writeString(mProfile.getName());
        if (mProfile.getMaster() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mProfile.getMaster() ? 0x01 : 0x00));
        }
        if (mProfile.getCurrent() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mProfile.getCurrent() ? 0x01 : 0x00));
        }
        if (mProfile.getLastChannelId() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mProfile.getLastChannelId());
        }
        if (mProfile.getAccessLevelPersistent() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mProfile.getAccessLevelPersistent() ? 0x01 : 0x00));
        }
        if (mProfile.getMaxPermittedAccessLevelId() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mProfile.getMaxPermittedAccessLevelId());
        }
        if (mProfile.getLastAccessLevelId() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mProfile.getLastAccessLevelId());
        }
        if (mProfile.getPurchaseVodAllow() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mProfile.getPurchaseVodAllow());
        }
        if (mProfile.getPurchaseKaraokeAllow() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mProfile.getPurchaseKaraokeAllow() ? 0x01 : 0x00));
        }
        if (mProfile.getSubscribeAllow() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mProfile.getSubscribeAllow() ? 0x01 : 0x00));
        }
        if (mProfile.getPinEnable() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mProfile.getPinEnable() ? 0x01 : 0x00));
        }
        dest.writeString(mProfile.getPin());
        dest.writeString(mProfile.getLang());
        dest.writeString(mProfile.getNickName());
        if (mProfile.getPurchaseLimited() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mProfile.getPurchaseLimited() ? 0x01 : 0x00));
        }
        if (mProfile.getPurchaseLimitedPeriod() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mProfile.getPurchaseLimitedPeriod());
        }

        // Writes the date's epoch milliseconds, or -1 when the date is null.
        dest.writeLong(mProfile.getPurchaseLimitedChangeDate() != null
                ? mProfile.getPurchaseLimitedChangeDate().getTime() : -1L);
        if (mProfile.getPurchaseLimitedBalance() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mProfile.getPurchaseLimitedBalance());
        }
        if (mProfile.getPurchaseLimitedQuota() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mProfile.getPurchaseLimitedQuota());
        }
        // The list goes through writeList and is read back with Long's class loader, so it is
        // expected to hold Long values.
        if (mProfile.getChannelsSortOrder() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mProfile.getChannelsSortOrder());
        }
        if (mProfile.getPublic() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mProfile.getPublic() ? 0x01 : 0x00));
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProfileParcel> CREATOR = new Creator<ProfileParcel>() {
        @Override
        public ProfileParcel createFromParcel(Parcel in) {
            return new ProfileParcel(in);
        }

        @Override
        public ProfileParcel[] newArray(int size) {
            return new ProfileParcel[size];
        }
    };

    public Profile getProfile() {
        return mProfile;
    }
}
