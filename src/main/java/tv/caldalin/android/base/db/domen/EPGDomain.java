/*
 * Wraps an EPG programme record and moves it between the content provider, Android parcels and
 * display strings. The static loaders query EPGContract.CONTENT_URI, build an instance from the
 * first matching row through the Cursor constructor and close the cursor. save and
 * updateDescription write rows in bulk through ContentResolverInserter. The Cursor constructor
 * fills the EPG from epg_-prefixed columns and then calls initTransientFields. writeToParcel and
 * the Parcel constructor must keep one shared field order. Date, start-time and duration strings
 * come from initTransientFields or from the Resources constructor, using helpers inherited from
 * ATransientFields.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DurationFieldType;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.EPGContract;
import tv.caldalin.android.base.db.provider.SearchEntryContract;
import tv.caldalin.android.sdk.sdp.objects.EPG;

public class EPGDomain extends ATransientFields implements Parcelable, ISearchItem {

	/**
	 * Holds all programme data; nearly every method dereferences it, so it must be set before use.
	 */
	public EPG epg;
	/**
	 * Optional links carried only through parcels; they are written and read as nullable
	 * parcelables and never stored in the provider.
	 */
	public RecordedProgramDomain record;
	public NotificationDomain notification;

	/**
	 * Stored in the channel_logo column and parcelled; it lives here rather than in the EPG.
	 */
	private String channelLogo;
	/**
	 * Only set through its setter; it is neither persisted nor parcelled, so it is lost after a
	 * load or a parcel round trip.
	 */
	private String channelName;
	/**
	 * Only filled by the Resources constructor; it is not parcelled and not set by
	 * initTransientFields, so getDuration returns null otherwise.
	 */
	private transient String duration;

	/**
	 * Only hours and minutes are counted, so a span of 26 hours reads as 26 hours and 0 minutes,
	 * not as a day and two hours.
	 */
	private static final PeriodType TYPE = PeriodType.forFields(new DurationFieldType[] { DurationFieldType.hours(),
			DurationFieldType.minutes() });

	/**
	 * Matches channel_id and start_date exactly and returns the first row, or null when none
	 * matches, when the query throws SQLiteException, or when channelId is not positive.
	 */
	public static EPGDomain loadByStartDate(ContentResolver contentResolver, long channelId, Long startDate) {

		Cursor cursor = null;
		// A zero or negative channel id skips the query and falls through to null.
		if (channelId > 0) {
			try {
				String selection = "channel_id = ? AND start_date = ? ";
				String[] selectionArgs = { String.valueOf(channelId), String.valueOf(startDate) };
				cursor = contentResolver.query(EPGContract.CONTENT_URI, EPGContract.PROJECTION, selection,
						selectionArgs, null);

				// moveToFirst returns false on an empty result, so an empty query yields null
				// rather than an instance.
				if (cursor != null && cursor.moveToFirst()) {
					EPGDomain epgDomain = new EPGDomain(cursor);
					return epgDomain;
				}

			} catch (SQLiteException e) {} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return null;
	}

	/**
	 * Same lookup as loadByStartDate but matches end_date exactly.
	 */
	public static EPGDomain loadByEndDate(ContentResolver contentResolver, long channelId, Long endDate) {

		Cursor cursor = null;
		if (channelId > 0) {
			try {
				String selection = "channel_id = ? AND end_date = ? ";
				String[] selectionArgs = { String.valueOf(channelId), String.valueOf(endDate) };
				cursor = contentResolver.query(EPGContract.CONTENT_URI, EPGContract.PROJECTION, selection,
						selectionArgs, null);

				if (cursor != null && cursor.moveToFirst()) {
					EPGDomain epgDomain = new EPGDomain(cursor);
					return epgDomain;
				}

			} catch (SQLiteException e) {} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return null;
	}

	/**
	 * Finds the programme on a channel that is running at the given time, with both bounds
	 * inclusive.
	 */
	public static EPGDomain loadByDate(ContentResolver contentResolver, long channelId, Long date) {

		Cursor cursor = null;
		if (channelId > 0) {
			try {
				// The values are concatenated into the clause, not bound as arguments. With a
				// boundary time such as an end that equals the next start, two rows match, and the
				// first row returned by the provider wins.
				String whereClause = "channel_id = " + channelId + " AND epg_start_date <= " + date
						+ " AND epg_end_date >= " + date;
				cursor = contentResolver.query(EPGContract.CONTENT_URI, EPGContract.PROJECTION, whereClause, null, null);

				if (cursor != null && cursor.moveToFirst()) {
					EPGDomain epgInfo = new EPGDomain(cursor);
					return epgInfo;
				}
			} catch (SQLiteException e) {} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * Same time check as loadByDate but keyed by programme _id, so it tells whether one known
	 * programme covers the given moment.
	 */
	public static EPGDomain loadEpgByDate(ContentResolver contentResolver, long epgId, Long date) {

		Cursor cursor = null;
		if (epgId > 0) {
			try {
				String whereClause = "_id = " + epgId + " AND epg_start_date <= " + date
						+ " AND epg_end_date >= " + date;
				cursor = contentResolver.query(EPGContract.CONTENT_URI, EPGContract.PROJECTION, whereClause, null, null);

				if (cursor != null && cursor.moveToFirst()) {
					EPGDomain epgInfo = new EPGDomain(cursor);
					return epgInfo;
				}
			} catch (SQLiteException e) {} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * Loads by the item URI from EPGContract.buildUri; a non-positive id returns null without
	 * querying.
	 */
	public static EPGDomain load(ContentResolver contentResolver, long epgId) {

		if (epgId > 0) {
			Cursor cursor = null;
			try {
				cursor = contentResolver.query(EPGContract.buildUri(epgId), EPGContract.PROJECTION, null, null, null);

				if (cursor != null && cursor.moveToFirst()) {
					EPGDomain epgInfo = new EPGDomain(cursor);
					return epgInfo;
				}
			} catch (SQLiteException exception) {} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	// The list holds either EPGDomain or EPG items; the channel logo at the same index is stored with each
	public static void save(List<?> epgs, List<String> epgsChannelsLogo,
			ContentResolver contentResolver) {

		if (epgs.size() > 0) {
			// The type of the first element picks the branch for the whole list, so the list must
			// not mix EPGDomain and EPG items.
			if (epgs.get(0) instanceof EPGDomain) {
				ContentResolverInserter channelInserter = new ContentResolverInserter(contentResolver, 7000);
				for (int i = 0; i < epgs.size(); i++) {
					EPGDomain epgData = (EPGDomain) epgs.get(i);
					EPG epg = epgData.epg;
					if (epg != null) {
						// The logo list is read at the same index i, so it must be at least as
						// long as epgs; a skipped null EPG still advances i, which keeps the logos
						// aligned.
						channelInserter.insert(EPGContract.CONTENT_URI, toContentValues(epg,
								epgsChannelsLogo.get(i)));
					}
				}
				// flushAll is called once, after every row has been passed to insert.
				channelInserter.flushAll();
			}
			else {
				ContentResolverInserter channelInserter = new ContentResolverInserter(contentResolver, 5000);
				for (int i = 0; i < epgs.size(); i++) {
					EPG epg = (EPG) epgs.get(i);
					if (epg != null) {
						channelInserter.insert(EPGContract.CONTENT_URI, toContentValues(epg, epgsChannelsLogo.get(i)));
					}
				}
				channelInserter.flushAll();
			}
		}
	}

	/**
	 * Rebuilds every row of the cursor, starting from the first whatever its current position, and
	 * closes the cursor, so the caller must not use it afterwards. An empty cursor gives an empty
	 * list.
	 */
	public static List<EPGDomain> getList(Cursor cursor) {
		List<EPGDomain> epgs = new ArrayList<EPGDomain>();
		// Position -1 makes the first moveToNext land on row 0.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			EPGDomain epg = new EPGDomain(cursor);
			epgs.add(epg);
		}
		cursor.close();
		return epgs;
	}

	/**
	 * Pairs ids and descriptions by index and stops at the shorter list; for lists of 3 ids and 2
	 * descriptions, only the first two ids are processed.
	 */
	public static void updateDescription(List<Long> epgIds, List<String> descriptions, ContentResolver contentResolver) {
		ContentResolverInserter inserter = new ContentResolverInserter(contentResolver, 3000);
		for (int i = 0; i < epgIds.size() && i < descriptions.size(); i++) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", epgIds.get(i));
			contentValues.put("description", descriptions.get(i));
			inserter.insert(EPGContract.CONTENT_URI, contentValues);
			// Each id also deletes its entry at SearchEntryContract.CONTENT_URI + "/" + id. The
			// delete runs at once, while the description values pass through the inserter and
			// flushAll below.
			contentResolver.delete(Uri.parse(SearchEntryContract.CONTENT_URI.toString() + "/" + epgIds.get(i)), null,
					null);
		}
		inserter.flushAll();
	}

	public EPGDomain() {
		super();
	}

	public EPGDomain(EPG epg) {
		this(epg, null);
	}

	/**
	 * With null Resources only epg is set; the display strings and duration stay unset, and
	 * initTransientFields is not called here.
	 */
	public EPGDomain(EPG epg, Resources res) {
		super();
		this.epg = epg;
		if (res != null) {
			this.duration = initDuration(res);
			this.dateStr = initDateStr(res);
			this.timeStr = initTimeStr(res);
		}
	}

	/**
	 * Builds an EPG from a recording: the programme id, name, description, access level and dates
	 * are copied, and the recorded name goes to original name. The record field itself is not
	 * assigned.
	 */
	public EPGDomain(RecordedProgramDomain record) {
		super();
		epg = new EPG();
		epg.setAccessLevelId(record.recordedProgram.getAccessLevelId());
		epg.setDescription(record.recordedProgram.getProgramDescription());
		epg.setEndDate(record.recordedProgram.getEndDate());
		epg.setId(record.recordedProgram.getProgramId());
		epg.setName(record.recordedProgram.getProgramName());
		epg.setOriginalName(record.recordedProgram.getRecordedProgramName());
		epg.setStartDate(record.recordedProgram.getStartDate());
	}

	/**
	 * Expects a cursor already positioned on a row whose projection holds every epg_-prefixed
	 * column; getColumnIndexOrThrow throws IllegalArgumentException for any that is missing.
	 */
	public EPGDomain(Cursor cursor) {
		super();
		int epgNameIndex = cursor.getColumnIndexOrThrow("epg_name");
		int epgOriginalNameIndex = cursor.getColumnIndexOrThrow("epg_original_name");
		int epgDescriptionIndex = cursor.getColumnIndexOrThrow("epg_description");
		int epgLogoIndex = cursor.getColumnIndexOrThrow("epg_logo");
		int channelsLogoIndex = cursor.getColumnIndexOrThrow("epg_channel_logo");

		int epgBundleIndex = cursor.getColumnIndexOrThrow("epg_season");
		
		int epgActorsIndex = cursor.getColumnIndexOrThrow("epg_actors");
		int epgDirectorIndex = cursor.getColumnIndexOrThrow("epg_director");
		int epgProducerIndex = cursor.getColumnIndexOrThrow("epg_producer");
		int epgScreenWriterIndex = cursor.getColumnIndexOrThrow("epg_screen_writer");
		int epgAnchorPersonIndex = cursor.getColumnIndexOrThrow("epg_anchor_person");

		epg = new EPG();
		epg.setId(cursor.getLong(cursor.getColumnIndexOrThrow("epg__id")));
		epg.setScheduleId(cursor.getLong(cursor.getColumnIndexOrThrow("epg_schedule_id")));
		// Text columns are checked with isNull so that SQL NULL stays null in the EPG.
		epg.setName(!cursor.isNull(epgNameIndex) ? cursor.getString(epgNameIndex) : null);
		epg.setOriginalName(!cursor.isNull(epgOriginalNameIndex) ? cursor.getString(epgOriginalNameIndex) : null);
		epg.setDescription(!cursor.isNull(epgDescriptionIndex) ? cursor.getString(epgDescriptionIndex) : null);
		epg.setLogo(!cursor.isNull(epgLogoIndex) ? cursor.getString(epgLogoIndex) : null);
		epg.setStartDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("epg_start_date"))));
		epg.setEndDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("epg_end_date"))));
		epg.setAccessLevelId(cursor.getLong(cursor.getColumnIndexOrThrow("epg_access_level")));
		// Integer flags become true only when the stored value is exactly 1; any other value reads
		// as false.
		epg.setRecommended(cursor.getInt(cursor.getColumnIndexOrThrow("epg_recommended")) == 1);
		epg.setBundle(!cursor.isNull(epgBundleIndex) ? cursor.getString(epgBundleIndex) : null);
		epg.setGenreId(cursor.getLong(cursor.getColumnIndexOrThrow("epg_genre_id")));
		epg.setCountry(cursor.getInt(cursor.getColumnIndexOrThrow("epg_country")));
		epg.setTstvAllowed(cursor.getInt(cursor.getColumnIndexOrThrow("epg_tstv_allowed")) == 1);
		epg.setPlAllowed(cursor.getInt(cursor.getColumnIndexOrThrow("epg_pl_allowed")) == 1);
		epg.setChannelId(cursor.getLong(cursor.getColumnIndexOrThrow("epg_channel_id")));
		epg.setActors(!cursor.isNull(epgActorsIndex) ? cursor.getString(epgActorsIndex) : null);
		epg.setDirector(!cursor.isNull(epgDirectorIndex) ? cursor.getString(epgDirectorIndex) : null);
		epg.setProducer(!cursor.isNull(epgProducerIndex) ? cursor.getString(epgProducerIndex) : null);
		epg.setScreenwriter(!cursor.isNull(epgScreenWriterIndex) ? cursor.getString(epgScreenWriterIndex) : null);
		epg.setAnchorperson(!cursor.isNull(epgAnchorPersonIndex) ? cursor.getString(epgAnchorPersonIndex) : null);
		setChannelLogo(!cursor.isNull(channelsLogoIndex) ? cursor.getString(channelsLogoIndex) : null);
		
		// Must run last, because the date, time and header id derive from the start date set
		// above.
		initTransientFields();
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or moving one field
	 * on either side shifts every later read.
	 */
	public EPGDomain(Parcel in) {
		super();
		epg = new EPG();
		epg.setId(in.readLong());
		epg.setScheduleId(in.readLong());
		epg.setName(in.readString());
		epg.setOriginalName(in.readString());
		epg.setDescription(in.readString());
		epg.setLogo(in.readString());
		setChannelLogo(in.readString());
		epg.setStartDate(new Date(in.readLong()));
		epg.setEndDate(new Date(in.readLong()));
		epg.setAccessLevelId(in.readLong());
		epg.setRecommended(in.readInt() == 1);
		epg.setBundle(in.readString());
		epg.setGenreId(in.readLong());
		epg.setCountry(in.readInt());
		epg.setTstvAllowed(in.readInt() == 1);
		epg.setPlAllowed(in.readInt() == 1);
		epg.setChannelId(in.readLong());
		epg.setActors(in.readString());
		epg.setDirector(in.readString());
		epg.setProducer(in.readString());
		epg.setScreenwriter(in.readString());
		epg.setAnchorperson(in.readString());
		// Each class loader is passed so the nested parcelable can be recreated; a null written by
		// writeParcelable comes back as null.
		record = (RecordedProgramDomain) in.readParcelable(RecordedProgramDomain.class.getClassLoader());
		notification = (NotificationDomain) in.readParcelable(NotificationDomain.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The start and end dates are written through getTime without null checks, so they must be
		// set before parcelling.
		dest.writeLong(epg.getId());
		// A null scheduleId, recommended, country or tstv flag is written as 0, so after a round
		// trip it reads back as 0 or false, not null.
		dest.writeLong(epg.getScheduleId() == null ? 0 : epg.getScheduleId());
		dest.writeString(epg.getName());
		dest.writeString(epg.getOriginalName());
		dest.writeString(epg.getDescription());
		dest.writeString(epg.getLogo());
		dest.writeString(this.channelLogo);
		dest.writeLong(epg.getStartDate().getTime());
		dest.writeLong(epg.getEndDate().getTime());
		dest.writeLong(epg.getAccessLevelId());
		if (epg.getRecommended() == null) {
			dest.writeInt(0);
		}
		else {
			dest.writeInt(epg.getRecommended() ? 1 : 0);
		}
		dest.writeString(epg.getBundle());
		dest.writeLong(epg.getGenreId());
		if (epg.getCountry() == null) {
			dest.writeInt(0);
		}
		else {
			dest.writeInt(epg.getCountry());
		}
		if (epg.getTstvAllowed() != null) {
			dest.writeInt(epg.getTstvAllowed() ? 1 : 0);
		}
		else {
			dest.writeInt(0);
		}
		dest.writeInt(epg.getPlAllowed() ? 1 : 0);
		dest.writeLong(epg.getChannelId());
		dest.writeString(epg.getActors());
		dest.writeString(epg.getDirector());
		dest.writeString(epg.getProducer());
		dest.writeString(epg.getScreenwriter());
		dest.writeString(epg.getAnchorperson());
		dest.writeParcelable(record, flags);
		dest.writeParcelable(notification, flags);
	}

	public static final Parcelable.Creator<EPGDomain> CREATOR = new Parcelable.Creator<EPGDomain>() {
		@Override
		public EPGDomain createFromParcel(Parcel in) {
			return new EPGDomain(in);
		}

		@Override
		public EPGDomain[] newArray(int size) {
			return new EPGDomain[size];
		}
	};

	public Uri buildUri() {
		return EPGContract.buildUri(epg.getId());
	}

	public static Uri buildUri(long id) {
		return EPGContract.buildUri(id);
	}

	/**
	 * Builds provider values from the instance, with column names without the epg_ prefix that the
	 * cursor projection uses. Dates are stored as epoch milliseconds.
	 */
	public ContentValues toContentValues() {
		ContentValues v = new ContentValues();
		// An id of 0 is stored as a null _id rather than 0.
		v.put("_id", epg.getId() == 0 ? null : epg.getId());
		v.put("schedule_id", epg.getScheduleId());
		v.put("name", epg.getName());
		v.put("original_name", epg.getOriginalName());
		v.put("description", epg.getDescription());
		v.put("logo", epg.getLogo());
		v.put("start_date", (epg.getStartDate() == null ? null : epg.getStartDate().getTime()));
		v.put("end_date", (epg.getEndDate() == null ? null : epg.getEndDate().getTime()));
		v.put("access_level", epg.getAccessLevelId());
		v.put("recommended", epg.getRecommended() != null ? (epg.getRecommended() ? 1 : 0) : null);
		v.put("season", epg.getBundle());
		v.put("genre_id", epg.getGenreId());
		v.put("country", epg.getCountry());
		v.put("tstv_allowed", epg.getTstvAllowed() ? 1 : 0);
		v.put("pl_allowed", epg.getPlAllowed() ? 1 : 0);
		v.put("channel_id", epg.getChannelId());
		v.put("actors", epg.getActors());
		v.put("director", epg.getDirector());
		v.put("producer", epg.getProducer());
		v.put("screen_writer", epg.getScreenwriter());
		v.put("anchor_person", epg.getAnchorperson());
		v.put("channel_logo", getChannelLogo());
		return v;
	}
	
	/**
	 * Same mapping as the instance method, but the channel logo comes from the argument, and null
	 * tstv and pl flags are written as false.
	 */
	public static ContentValues toContentValues(EPG epg, String channelLogo) {
		ContentValues v = new ContentValues();
		v.put("_id", epg.getId() == 0 ? null : epg.getId());
		v.put("schedule_id", epg.getScheduleId());
		v.put("name", epg.getName());
		v.put("original_name", epg.getOriginalName());
		v.put("description", epg.getDescription());
		v.put("logo", epg.getLogo());
		v.put("start_date", (epg.getStartDate() == null ? null : epg.getStartDate().getTime()));
		v.put("end_date", (epg.getEndDate() == null ? null : epg.getEndDate().getTime()));
		v.put("access_level", epg.getAccessLevelId());
		v.put("recommended", epg.getRecommended() != null ? (epg.getRecommended() ? 1 : 0) : null);
		v.put("season", epg.getBundle());
		v.put("genre_id", epg.getGenreId());
		v.put("country", epg.getCountry());
		v.put("actors", epg.getActors());
		v.put("director", epg.getDirector());
		v.put("producer", epg.getProducer());
		v.put("screen_writer", epg.getScreenwriter());
		v.put("anchor_person", epg.getAnchorperson());
		if (epg.getTstvAllowed() != null) {
			v.put("tstv_allowed", epg.getTstvAllowed() ? 1 : 0);
		}
		else {
			v.put("tstv_allowed", false);
		}
		if (epg.getPlAllowed() != null) {
			v.put("pl_allowed", epg.getPlAllowed() ? 1 : 0);
		}
		else {
			v.put("pl_allowed", false);
		}
		v.put("channel_id", epg.getChannelId());
		v.put("channel_logo", channelLogo);
		return v;
	}

	@Override
	public String toString() {
		return "ChannelSubject [id=" + epg.getId() + ",, getScheduleId=" + epg.getScheduleId() + ", getName="
				+ epg.getName() + ", getOriginalName=" + epg.getOriginalName() + ", getDescription="
				+ epg.getDescription() + ", getLogo=" + epg.getLogo() + ", getStartDate=" + epg.getStartDate()
				+ ", getEndDate=" + epg.getEndDate() + ", getAccessLevel=" + epg.getAccessLevelId()
				+ ", getRecommended=" + epg.getRecommended() + ", getBundle=" + epg.getBundle() + ", getGenreId="
				+ epg.getGenreId() + ", getCountry=" + epg.getCountry() + ", getTstvAllowed=" + epg.getTstvAllowed()
				+ ", getPlAllowed=" + epg.getPlAllowed() + "]";
	}

	public String getChannelLogo() {
		return channelLogo;
	}

	public void setChannelLogo(String channelLogo) {
		this.channelLogo = channelLogo;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	@Override
	public ISearchItem.SearchItem getSearchItem() {
		return ISearchItem.SearchItem.EPGS;
	}

	/**
	 * Derives the date text, time text and header id from the start date; when epg is null nothing
	 * is set.
	 */
	@Override
	protected void initTransientFields() {
		if (epg != null) {
			dateStr = initDateStr(epg.getStartDate().getTime());
			timeStr = initTimeStr(epg.getStartDate().getTime());
			headerIdForRecyclerView = initHeaderIdForRecyclerView();
		}
	}

	/**
	 * Midnight of the start day in the default time zone, in milliseconds, so every programme
	 * starting on the same day shares one header id; for example, starts at 09:10 and 22:40 on one
	 * day give equal values.
	 */
	@Override
	protected long initHeaderIdForRecyclerView() {
		return new DateTime(epg.getStartDate()).withTimeAtStartOfDay().toDate().getTime();
	}

	/**
	 * Checks today before tomorrow and falls back to the inherited date formatter for any other
	 * start; a null epg gives an empty string.
	 */
	public String initDateStr(Resources res) {

		if (epg != null) {

			// TODAY and TOMORROW are inherited and tested against the start time in milliseconds.
			if (TODAY.contains(epg.getStartDate().getTime())) return res.getString(R.string.search_item_today);

			if (TOMORROW.contains(epg.getStartDate().getTime())) return res.getString(R.string.search_item_tomorrow);

			else {
				return initDateStr(epg.getStartDate().getTime());
			}
		}
		else {
			return "";
		}
	}

	/**
	 * Puts the start time, formatted by the inherited helper, into the search_item_start_time
	 * template.
	 */
	public String initTimeStr(Resources res) {

		if (epg != null) {
			return String.format(res.getString(R.string.search_item_start_time), initTimeStr(epg.getStartDate().getTime()));
		}
		else {
			return "";
		}
	}

	/**
	 * Formats the span from start to end as hours and minutes, or as minutes alone when it is
	 * under an hour.
	 */
	public String initDuration(Resources res) {
		if (epg != null) {
			// Both dates must be set; for a start at 20:00 and an end at 21:35, the period is 1
			// hour and 35 minutes.
			Period peroid = new Period(new DateTime(epg.getStartDate()), new DateTime(epg.getEndDate()), TYPE);
			// A 45-minute show has 0 hours and takes the minutes-only template, which shows 45.
			if (peroid.getHours() != 0) {
				return String.format(res.getString(R.string.search_item_duration_h_m), peroid.getHours(),
						peroid.getMinutes());
			}
			else {
				return String.format(res.getString(R.string.search_item_duration_m), peroid.getMinutes());

			}
		}
		else {
			return "";
		}
	}

	public String getDuration() {
		return duration;
	}
}
