/*
 * Wraps an SDK Channel together with local per-channel state (service id, availability, current
 * program, access flags, duration) and moves it between content-provider cursor rows,
 * ContentValues and Parcels. Cursor rows are read with "channel_"-prefixed column names, while
 * toContentValues writes the same data under unprefixed names. Single channels are saved by trying
 * an update on the id URI and falling back to an insert; lists are saved through
 * ContentResolverInserter instances covering channel rows, channel-subject links and
 * service-channel links. The Parcel writer and the Parcel constructor must keep the same field
 * order. UtilsAccess recomputes curProfileAccessory from a profile's locked channel ids and can
 * persist the result.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.ChannelAndChannelSubjectContract;
import tv.caldalin.android.base.db.provider.ChannelContract;
import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.ServiceChannelContract;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.ParcelUtils;
import tv.caldalin.android.base.utils.ProfileUtils;
import tv.caldalin.android.base.utils.generics.Converter;
import tv.caldalin.android.sdk.sdp.objects.Channel;

/**
 * Parcelable so instances can travel in Bundles and Intents; CREATOR rebuilds them through the
 * Parcel constructor.
 */
public class ChannelDomain implements Parcelable{
	
	/**
	 * Holds the SDK fields; most members dereference it without a check, yet it stays null after
	 * the map constructor runs with isForMap false.
	 */
	public Channel channel;
	private long serviceId;
	private boolean accessByLock;
	private boolean available;
	private long curPorgramId;
	private String curPorgramUrl;
	private String curProgramName;
	private long curProgramTime;
	private int sortFieldValue;
	private boolean accessPause;
	private boolean accessPrevious;
	private boolean accessRecord;
	private boolean curProfileAccessory;
	private int duration;
	/**
	 * Neither read from a cursor, written to ContentValues nor parceled, so it is false on every
	 * freshly loaded or unparceled instance.
	 */
	private boolean isFavorite;
    /**
     * Never filled from a cursor or a Parcel; only setServiceIds changes it, and the list save
     * turns each id into a service-channel link row, so the empty default writes no links.
     */
    private Set<Long> serviceIds = new HashSet<>();

	/**
	 * Builds a full domain from the cursor's current row without moving the cursor; every listed
	 * column must be in the projection or getColumnIndexOrThrow throws IllegalArgumentException,
	 * which is why load passes ChannelContract.PROJECTION.
	 */
	public ChannelDomain(Cursor cur) {
		
		// idCol indexes the name column and teleIdCol the description column; the indexes are
		// looked up once and reused for the isNull checks below.
		int idCol = cur.getColumnIndexOrThrow("channel_name");
		int teleIdCol = cur.getColumnIndexOrThrow("channel_description");
		int logoCol = cur.getColumnIndexOrThrow("channel_logo");
		int logo2Col = cur.getColumnIndexOrThrow("channel_logo_2");
		int urlCol = cur.getColumnIndexOrThrow("channel_url");
		int hqUrlCol = cur.getColumnIndexOrThrow("channel_hq_url");
		int playListUrlCol = cur.getColumnIndexOrThrow("channel_play_list_url");
		int smlUrlCol = cur.getColumnIndexOrThrow("channel_sml_url");
		int promoUrlCol = cur.getColumnIndexOrThrow("channel_promo_url");
		int posterCol = cur.getColumnIndexOrThrow("channel_poster");
		int nPVRID = cur.getColumnIndexOrThrow("channel_nprv_id");
		
		channel = new Channel();
		channel.setId(cur.getLong(cur.getColumnIndexOrThrow("channel__id")));
		channel.setVersion(cur.getLong(cur.getColumnIndexOrThrow("channel_version")));
		// Only the nullable text columns are guarded with isNull so a missing value stays null
		// instead of being read as text.
		channel.setName(cur.isNull(idCol) ? null : cur.getString(idCol));
		channel.setDescription(cur.isNull(teleIdCol) ? null : cur.getString(teleIdCol));
		channel.setLogo(cur.isNull(logoCol) ? null : cur.getString(logoCol));
		channel.setLogo2(cur.isNull(logo2Col) ? null : cur.getString(logo2Col));
		channel.setAccessLevelId(cur.getLong(cur.getColumnIndexOrThrow("channel_access_level_id")));
		channel.setNum(cur.getInt(cur.getColumnIndexOrThrow("channel_num")));
		channel.setExternalId(cur.getString(cur.getColumnIndexOrThrow("channel_bceid")));
		channel.setCrypted(cur.getInt(cur.getColumnIndexOrThrow("channel_is_crypted")));
		channel.setUrl(cur.isNull(urlCol) ? null : cur.getString(urlCol));
		channel.setHqUrl(cur.isNull(hqUrlCol) ? null : cur.getString(hqUrlCol));
		channel.setPlayListURL(cur.isNull(playListUrlCol) ? null : cur.getString(playListUrlCol));
		channel.setSmlURL(cur.isNull(smlUrlCol) ? null : cur.getString(smlUrlCol));
		channel.setPromoUrl(cur.isNull(promoUrlCol) ? null : cur.getString(promoUrlCol));
		channel.setSoundVolume(cur.getInt(cur.getColumnIndexOrThrow("channel_sound_volume")));
		channel.setOttDvr(cur.getInt(cur.getColumnIndexOrThrow("channel_ott_dvr")));
		channel.setPoster(cur.isNull(posterCol) ? null : cur.getString(posterCol));
		channel.setStartTimeRestrictUTCsec(cur.getLong(cur.getColumnIndexOrThrow("channel_start_time_restrict_utc_sec")));
		channel.setEndTimeRestrictUTCsec(cur.getLong(cur.getColumnIndexOrThrow("channel_end_time_restrict_utc_sec")));
		channel.setnPVRChannelID(cur.isNull(nPVRID) ? null : cur.getString(nPVRID));

		serviceId = cur.getLong(cur.getColumnIndexOrThrow("channel_service_id"));
		// Flags are stored as integers and only exactly 1 counts as true, matching the 1/0 that
		// toContentValues and writeToParcel produce.
		available = cur.getInt(cur.getColumnIndexOrThrow("channel_available")) == 1; 
		curPorgramId = cur.getLong(cur.getColumnIndexOrThrow("channel_cur_program_id"));
		curPorgramUrl = cur.getString(cur.getColumnIndexOrThrow("channel_cur_program_url"));
		curProgramName = cur.getString(cur.getColumnIndexOrThrow("channel_cur_program_name"));
		curProgramTime = cur.getLong(cur.getColumnIndexOrThrow("channel_cur_program_time"));
		accessByLock = cur.getInt(cur.getColumnIndexOrThrow("channel_access_by_block")) == 1; 
		sortFieldValue = cur.getInt(cur.getColumnIndexOrThrow("channel_sort_field"));
		accessPause = cur.getInt(cur.getColumnIndexOrThrow("channel_access_pause")) == 1; 
		accessPrevious = cur.getInt(cur.getColumnIndexOrThrow("channel_access_previous")) == 1; 
		accessRecord = cur.getInt(cur.getColumnIndexOrThrow("channel_access_records")) == 1;
		curProfileAccessory = cur.getInt(cur.getColumnIndexOrThrow("channel_cur_profile_accessory")) == 1; 
		duration = cur.getInt(cur.getColumnIndexOrThrow("channel_duration"));
	}
	
	/**
	 * Lightweight form that reads only id, logo, name, ott_dvr, duration and
	 * cur_profile_accessory, so the cursor needs only those columns; every other field keeps its
	 * Java default. With isForMap false nothing is read and channel stays null.
	 */
	public ChannelDomain(Cursor cur, boolean isForMap) {
		
		if (isForMap) {
			int logoCol = cur.getColumnIndexOrThrow("channel_logo");
			int idCol = cur.getColumnIndexOrThrow("channel_name");
			int durationCol = cur.getColumnIndexOrThrow("channel_duration");
			int curProfileAccessoryCol = cur.getColumnIndexOrThrow("channel_cur_profile_accessory");
			int ottDvrCol = cur.getColumnIndexOrThrow("channel_ott_dvr");
				
			channel = new Channel();
			channel.setId(cur.getLong(cur.getColumnIndexOrThrow("channel__id")));
			channel.setLogo(cur.isNull(logoCol) ? null : cur.getString(logoCol));
			channel.setName(cur.isNull(idCol) ? null : cur.getString(idCol));
			channel.setOttDvr(cur.isNull(ottDvrCol) ? null : cur.getInt(ottDvrCol));
			
			// A null duration becomes 0 here, whereas the full cursor constructor reads it with
			// getInt without a check.
			duration = cur.isNull(durationCol) ? 0 : cur.getInt(durationCol);
			curProfileAccessory = cur.getInt(curProfileAccessoryCol) == 1;
		}
	}

	public boolean getCurProfileAccessory() {
		return curProfileAccessory;
	}

	public void setCurProfileAccessory(boolean curProfileAccessory) {
		this.curProfileAccessory = curProfileAccessory;
	}

	/**
	 * _serviceId is unboxed into the long field, so a null argument throws NullPointerException;
	 * sortFieldValue is set to 0 even though that is already its default.
	 */
	public ChannelDomain(Channel _channel, Long _serviceId, boolean _accessByLock) {
		channel = _channel;
		serviceId = _serviceId;
		accessByLock = _accessByLock;
		sortFieldValue = 0;
	}
	
	/**
	 * Sets only id, name and logo; serviceId and every flag keep their defaults, so saving this
	 * instance writes zeros and false for them.
	 */
	public ChannelDomain(long id, String name, String logo) {
		channel = new Channel();
		channel.setId(id);
		channel.setName(name);
		channel.setLogo(logo);

	}

	/**
	 * Returns null when id is not positive, when no row matches, or when the query throws
	 * SQLiteException, which is swallowed. Only the first row is used, and the finally block
	 * closes the cursor even on the early return.
	 */
	public static ChannelDomain load(final ContentResolver contentResolver, final long id) {
		if (id > 0) {
			Cursor cur = null;
			try {
				cur = contentResolver.query(ChannelContract.buildUri(id), ChannelContract.PROJECTION, null, null, null);
				if (cur != null && cur.moveToFirst()) {
					final ChannelDomain result = new ChannelDomain(cur);
					return result;
				}
			} catch (SQLiteException e) {
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		return null;
	}
    
    /**
     * Returns every channel row whose channel_service_id equals serviceId, never null: a
     * non-positive id, a null or empty cursor, or a swallowed SQLiteException all yield an empty
     * list.
     */
    public static List<ChannelDomain> loadChannels(final ContentResolver contentResolver, long serviceId) {
        List<ChannelDomain> res = new ArrayList<>();
		if (serviceId > 0) {
            Cursor cursor = null;
            try {
                // The id is bound through selectionArgs rather than concatenated, so it always
                // arrives as one string argument.
                String selection = "channel_service_id = ? ";
                String[] selectionArgs = { String.valueOf(serviceId) };
                cursor = contentResolver.query(ChannelContract.CONTENT_URI, ChannelContract.PROJECTION, selection, selectionArgs, null);

                if (cursor != null && cursor.getCount() > 0) {
                    // Rewinding to -1 makes the first moveToNext land on row 0 wherever the cursor
                    // was left.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        ChannelDomain channel = new ChannelDomain(cursor);
                        res.add(channel);
                    }
                }
            } catch (SQLiteException e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
		}
		return res;
	}

	/**
	 * Targets the row by channel id; with id 0 the URI still gets built and simply matches nothing
	 * on update.
	 */
	public Uri buildUri() {
		return ChannelContract.buildUri(channel.getId());
	}

    public Set<Long> getServiceIds() {
        return serviceIds;
    }

    public void setServiceIds(Set<Long> serviceIds) {
        this.serviceIds = serviceIds;
    }

    /**
     * Column names here are unprefixed counterparts of the "channel_" names the cursor constructor
     * reads; serviceIds and isFavorite are not included, and booleans are stored as 1/0.
     */
    public ContentValues toContentValues() {
		final ContentValues contentValues = new ContentValues();
		// An id of 0 is treated as unset and stored as null instead of 0.
		contentValues.put("_id", (channel.getId() == 0) ? null : channel.getId());
		contentValues.put("version", channel.getVersion());
		contentValues.put("name", channel.getName());
		contentValues.put("description", channel.getDescription());
		contentValues.put("logo", channel.getLogo());
		contentValues.put("logo_2", channel.getLogo2());
		contentValues.put("access_level_id", channel.getAccessLevelId());
		contentValues.put("num", channel.getNum());
		contentValues.put("bceid", channel.getExternalId());
		contentValues.put("is_crypted", channel.getCrypted());
		contentValues.put("url", channel.getUrl());
		contentValues.put("hq_url", channel.getHqUrl());
		contentValues.put("play_list_url", channel.getPlayListURL());
		contentValues.put("sml_url", channel.getSmlURL());
		contentValues.put("promo_url", channel.getPromoUrl());
		contentValues.put("sound_volume", channel.getSoundVolume());
		contentValues.put("ott_dvr", channel.getOttDvr());
		contentValues.put("poster", channel.getPoster());
		contentValues.put("start_time_restrict_utc_sec", channel.getStartTimeRestrictUTCsec());
		contentValues.put("end_time_restrict_utc_sec", channel.getEndTimeRestrictUTCsec());
		contentValues.put("nprv_id", channel.getnPVRChannelID());
		contentValues.put("service_id", serviceId);
		contentValues.put("available", available ? 1 : 0);
		contentValues.put("cur_program_id", curPorgramId);
		contentValues.put("cur_program_url", curPorgramUrl);
		contentValues.put("cur_program_name", curProgramName);
		contentValues.put("cur_program_time", curProgramTime);
		contentValues.put("access_by_block", accessByLock ? 1 : 0);
		contentValues.put("sort_field", sortFieldValue);
		contentValues.put("access_pause", accessPause ? 1 : 0);
		contentValues.put("access_previous", accessPrevious ? 1 : 0);
		contentValues.put("access_records", accessRecord ? 1 : 0);
		contentValues.put("cur_profile_accessory", curProfileAccessory ? 1 : 0);
		contentValues.put("duration", duration);
		return contentValues;
	}

	/**
	 * Upsert: update by the id URI first, and only when zero rows change insert at CONTENT_URI,
	 * replacing savedUri with the URI the insert returns. Each subject id in channel.getSubjects
	 * then gets its own association save, skipped when the list is null.
	 */
	public void save(final ContentResolver contentResolver) {
		Uri savedUri = buildUri();
		if (contentResolver.update(savedUri, toContentValues(), null, null) == 0) {
			savedUri = contentResolver.insert(ChannelContract.CONTENT_URI, toContentValues());
		}

		if (channel.getSubjects() != null) {
			for (long subjectId : channel.getSubjects()) {
				ChannelAndChannelSubjectDomain association = new ChannelAndChannelSubjectDomain(channel.getId(), subjectId);
				association.save(contentResolver);
			}
		}

		// Notifying after the channel and all association writes means observers see both
		// together; the URI is the update URI, or the insert result when the update hit no row.
		contentResolver.notifyChange(savedUri, null);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0 is the only flag needed.
		return 0;
	}

	/**
	 * Writes fields in a fixed order that the Parcel constructor reads back one for one; changing,
	 * adding or dropping a field here without the same change there shifts every later read.
	 * serviceIds and isFavorite are not written.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(channel.getId());
        dest.writeLong(channel.getVersion());
        // Nullable strings go through ParcelUtils, and the reader uses ParcelUtils.readString at
        // the same positions; externalId, nPVRChannelID and the current-program strings use plain
        // writeString and readString instead.
        ParcelUtils.writeString(dest, channel.getName());
        ParcelUtils.writeString(dest, channel.getDescription());
        ParcelUtils.writeString(dest, channel.getLogo());
        ParcelUtils.writeString(dest, channel.getLogo2());
        dest.writeLong(channel.getAccessLevelId());
        dest.writeInt(channel.getNum());
        dest.writeString(channel.getExternalId());
        dest.writeInt(channel.getCrypted());
        ParcelUtils.writeString(dest, channel.getUrl());
        ParcelUtils.writeString(dest, channel.getHqUrl());
        ParcelUtils.writeString(dest, channel.getPlayListURL());
        ParcelUtils.writeString(dest, channel.getSmlURL());
        ParcelUtils.writeString(dest, channel.getPromoUrl());
        dest.writeInt(channel.getSoundVolume());
        dest.writeInt(channel.getOttDvr());
        ParcelUtils.writeString(dest, channel.getPoster());
        dest.writeLong(channel.getStartTimeRestrictUTCsec());
        dest.writeLong(channel.getEndTimeRestrictUTCsec());
        dest.writeString(channel.getnPVRChannelID());
        dest.writeLong(serviceId);
        // Booleans travel as 1/0 ints, mirroring the ContentValues encoding.
        dest.writeInt(available ? 1 : 0);
        dest.writeLong(curPorgramId);
        dest.writeString(curPorgramUrl);
        dest.writeString(curProgramName);
        dest.writeLong(curProgramTime);
        dest.writeInt(accessByLock ? 1 : 0);
        dest.writeInt(sortFieldValue);
        dest.writeInt(accessPause ? 1 : 0);
        dest.writeInt(accessPrevious ? 1 : 0);
        dest.writeInt(accessRecord ? 1 : 0);
        dest.writeInt(curProfileAccessory ? 1 : 0);
        dest.writeInt(duration);
    }   

    /**
     * Reads back in exactly the writeToParcel order; serviceIds comes back as the empty default
     * set and isFavorite as false.
     */
    public ChannelDomain(Parcel in) {

        channel = new Channel();
        channel.setId(in.readLong());
        channel.setVersion(in.readLong());
        channel.setName(ParcelUtils.readString(in));
        channel.setDescription(ParcelUtils.readString(in));
        channel.setLogo(ParcelUtils.readString(in));
        channel.setLogo2(ParcelUtils.readString(in));
        channel.setAccessLevelId(in.readLong());
        channel.setNum(in.readInt());
        channel.setExternalId(in.readString());
        channel.setCrypted(in.readInt());
        channel.setUrl(ParcelUtils.readString(in));
        channel.setHqUrl(ParcelUtils.readString(in));
        channel.setPlayListURL(ParcelUtils.readString(in));
        channel.setSmlURL(ParcelUtils.readString(in));
        channel.setPromoUrl(ParcelUtils.readString(in));
        channel.setSoundVolume(in.readInt());
        channel.setOttDvr(in.readInt());
        channel.setPoster(ParcelUtils.readString(in));
        channel.setStartTimeRestrictUTCsec(in.readLong());
        channel.setEndTimeRestrictUTCsec(in.readLong());
        channel.setnPVRChannelID(in.readString());

        serviceId = in.readLong();
        available = in.readInt() == 1;
        curPorgramId = in.readLong();
        curPorgramUrl = in.readString();
        curProgramName = in.readString();
        curProgramTime = in.readLong();
        accessByLock = in.readInt() == 1;
        sortFieldValue = in.readInt();
        accessPause = in.readInt() == 1;
        accessPrevious = in.readInt() == 1;
        accessRecord = in.readInt() == 1;
        curProfileAccessory = in.readInt() == 1;
        duration = in.readInt();
    }

	/**
	 * Required by Parcelable; newArray only allocates the array, leaving its slots null.
	 */
	public static final Creator<ChannelDomain> CREATOR = new Creator<ChannelDomain>() {
        @Override
        public ChannelDomain createFromParcel(Parcel in) {
            return new ChannelDomain(in);
        }

        @Override
        public ChannelDomain[] newArray(int size) {
            return new ChannelDomain[size];
        }           
    };

	/**
	 * Prints only the wrapped Channel's fields, not the local state such as serviceId or access
	 * flags.
	 */
	@Override
	public String toString() {
		return "ChannelSubject [id=" + channel.getId() + ",, getVersion=" + channel.getVersion()
				+ " name=" + channel.getName() + " getDescription=" + channel.getDescription() + " getPipUrl="
				+ " getLogo=" + channel.getLogo() + " getLogo2=" + channel.getLogo2()
				+ " getAccessLevelId=" + channel.getAccessLevelId() + " getNum=" + channel.getNum() + " getBceid=" + channel.getExternalId() 
				+ " getCrypted=" + channel.getCrypted() + " getUrl=" + channel.getUrl() + " getHqUrl=" + channel.getHqUrl()
				+ " getPlayListURL=" + channel.getPlayListURL() + " getSmlURL=" + channel.getSmlURL() + " getPromoUrl=" + channel.getPromoUrl() 
				+ " getSoundVolume=" + channel.getSoundVolume() + " getOttDvr=" + channel.getOttDvr() + " getPoster=" + channel.getPoster()
				+ "]";
	}

	/**
	 * Builds map-form domains from every row and then closes the cursor, so the caller must not
	 * use it afterwards; the cursor must be non-null, and an empty one yields an empty list and is
	 * still closed.
	 */
	public static List<ChannelDomain> getListForMap(Cursor cursor) {
		List<ChannelDomain> channels = new ArrayList<ChannelDomain>();
		final Cursor cur = cursor;
		cur.moveToPosition(-1);
        
        while (cur.moveToNext()) {
			final ChannelDomain channel = new ChannelDomain(cur, true);
			channels.add(channel);
		}
		cursor.close();

		return channels;
	}

    /**
     * Builds full domains from every row; a null or empty cursor returns an empty list, and the
     * cursor is closed only when it had rows, so an empty one is left for the caller to close.
     */
    public static List<ChannelDomain> getList(Cursor cursor) {
        List<ChannelDomain> channels = new ArrayList<>();
        if (cursor != null  && cursor.getCount() > 0) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                final ChannelDomain channel = new ChannelDomain(cursor);
                channels.add(channel);
            }
            cursor.close();
        }
        return channels;
    }

    /**
     * Writes only the channel rows through one inserter, with no subject or service links;
     * flushAll after the loop hands over whatever the inserter still holds.
     */
    public static void update(List<ChannelDomain> channels, ContentResolver contentResolver) {
        ContentResolverInserter channelInserter = new ContentResolverInserter(contentResolver, 1000);
        
        for (ChannelDomain channel : channels) {
            channelInserter.insert(ChannelContract.CONTENT_URI, channel.toContentValues());
        }
        
        channelInserter.flushAll();        
    }
	
	/**
	 * Bulk counterpart of the instance save: each channel contributes a channel row, one row per
	 * subject and one row per service id, routed to three separate inserters and flushed at the
	 * end, channels first.
	 */
	public static void save(List<ChannelDomain> channels, ContentResolver contentResolver) {
        long start = System.currentTimeMillis();
		ContentResolverInserter channelInserter = new ContentResolverInserter(contentResolver, 1000);
        ContentResolverInserter serviceChannelInserter = new ContentResolverInserter(contentResolver, 1000);
		ContentResolverInserter assocInserter = new ContentResolverInserter(contentResolver, 1000);
        
        for (ChannelDomain channel : channels) {			
			channelInserter.insert(ChannelContract.CONTENT_URI, channel.toContentValues());

            // Unlike the instance save there is no null check, so every channel's getSubjects must
            // return a non-null list here.
            for (long subjectId : channel.channel.getSubjects()) {
				assocInserter.insert(ChannelAndChannelSubjectContract.CONTENT_URI,
						ChannelAndChannelSubjectDomain.toContentValues(channel.channel.getId(),
								channel.channel.getNum() + Math.abs(channel.channel.getName() == null ? 0 : channel.channel.getName().hashCode()), subjectId));
			}

            // An empty serviceIds set writes no link row for that channel.
            for (long serviceId : channel.getServiceIds()) {
                ContentValues cv = new ContentValues();
                cv.put("CHANNELL", channel.channel.getId());
                // The link row key pairs channel id and service id, so each pair keeps one row
                // however often the channels are saved again.
                cv.put("_id", BaseDbProvider.linkId(channel.channel.getId(), serviceId));
                cv.put("SERVICE", serviceId);
                serviceChannelInserter.insert(ServiceChannelContract.CONTENT_URI, cv);
            }
		}
        
        // Channel rows are flushed before the subject and service links that refer to them.
        channelInserter.flushAll();
		assocInserter.flushAll();
        serviceChannelInserter.flushAll();
        
        // Logs elapsed milliseconds for the whole batch, measured from before the inserters were
        // created.
        Logger.e("TIMING channels", "save to db(ms): " + (System.currentTimeMillis() - start));
	}

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public long getCurPorgramId() {
		return curPorgramId;
	}

	public void setCurPorgramId(long curPorgramId) {
		this.curPorgramId = curPorgramId;
	}

	public String getCurPorgramUrl() {
		return curPorgramUrl;
	}

	public void setCurPorgramUrl(String curPorgramUrl) {
		this.curPorgramUrl = curPorgramUrl;
	}

	public String getCurProgramName() {
		return curProgramName;
	}

	public void setCurProgramName(String curProgramName) {
		this.curProgramName = curProgramName;
	}

	public long getCurProgramTime() {
		return curProgramTime;
	}

	public void setCurProgramTime(long curProgramTime) {
		this.curProgramTime = curProgramTime;
	}

	public boolean isAccessByLock() {
		return accessByLock;
	}

	public void setAccessByLock(boolean accessByLock) {
		this.accessByLock = accessByLock;
	}

	public boolean isAccessPause() {
		return accessPause;
	}

	public boolean isAccessPrevious() {
		return accessPrevious;
	}

	public boolean isAccessRecord() {
		return accessRecord;
	}

	public boolean isCurProfileAccessory() {
		return curProfileAccessory;
	}

	public int getSortFieldValue() {
		return sortFieldValue;
	}

	public void setSortFieldValue(int sortFieldValue) {
		this.sortFieldValue = sortFieldValue;
	}

	public void setAccessPause(boolean accessPause) {
		this.accessPause = accessPause;
	}

	public void setAccessPrevious(boolean accessPrevious) {
		this.accessPrevious = accessPrevious;
	}

	public void setAccessRecord(boolean accessRecord) {
		this.accessRecord = accessRecord;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

    /**
     * Computes curProfileAccessory for a profile: every channel is first marked accessible, then
     * those whose ids the profile locks are marked inaccessible.
     */
    public final static class UtilsAccess {

        /**
         * Same computation as the load variant, followed by a save of every channel through the
         * given context's resolver.
         */
        public static void saveLockedChannelsByProfile(Context context, List<ChannelDomain> channels, long profileId) {
            loadOrUpdateLockedChannelsByProfile(context, channels, profileId);
        }

        /**
         * Passes no context, so flags change only in memory and nothing is written.
         */
        public static void loadLockedChannelsByProfile(List<ChannelDomain> channels, long profileId) {
            loadOrUpdateLockedChannelsByProfile(null, channels, profileId);
        }

        private static void loadOrUpdateLockedChannelsByProfile(Context context, List<ChannelDomain> channels, long profileId) {
            // The reset must come first; otherwise a channel that is no longer locked would keep
            // false from an earlier run.
            resetAccess(channels);

            List<Long> lockedChannelIds = ProfileUtils.getLockedChannelsIdsByProfile(profileId);
            // A null id list leaves every channel marked accessible, but the save variant still
            // persists them.
            if (lockedChannelIds != null) {
                // Keying by channel id turns each locked-id lookup into a map get instead of a
                // list scan.
                Map<Long, ChannelDomain> channelsMap = Converter.listAsMap(channels, new Converter.ListToMapConverter<Long, ChannelDomain>() {
                    @Override
                    public Long getKey(ChannelDomain channel) {
                        return channel.channel.getId();
                    }
                });

                updateAccess(channelsMap, lockedChannelIds);
            }
            if (context != null) {
                updateChannels(context.getContentResolver(), channels);
            }
        }

        private static void updateAccess(Map<Long, ChannelDomain> channelsMap, List<Long> lockedChannelIds) {
            // Locked ids with no matching channel in the map are skipped.
            for (Long channelId : lockedChannelIds) {
                ChannelDomain channel = channelsMap.get(channelId);
                if (channel != null) {
                    channel.setCurProfileAccessory(false);
                }
            }
        }

        private static void resetAccess(List<ChannelDomain> channels) {
            for (ChannelDomain channel : channels) {
                channel.setCurProfileAccessory(true);
            }
        }

        /**
         * Calls the instance save per channel, so each one gets its own update-or-insert, subject
         * association writes and change notification.
         */
        private static void updateChannels(ContentResolver contentResolver, List<ChannelDomain> channels) {
            for (ChannelDomain channel : channels) {
                channel.save(contentResolver);
            }
        }
    }
}
