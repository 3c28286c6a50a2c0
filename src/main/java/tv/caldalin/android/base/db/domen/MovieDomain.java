/*
 * Converts a movie between three forms: the server Movie object plus app-side fields (package,
 * rental period, purchase state, playable asset), a row of the movie content provider, and a
 * Parcel. Sync code builds instances from a Movie and stores them with save, one at a time or in
 * batches together with genre links and search entries. load and getList rebuild instances from
 * cursor rows read under "movie_"-prefixed aliases, while toContentValues writes the unprefixed
 * contract columns. The Parcel form carries only the app-side fields, so an instance made from a
 * Parcel or by the no-arg constructor has a null movie until one is assigned.
 */
package tv.caldalin.android.base.db.domen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.MovieAndGenreDictionaryContract;
import tv.caldalin.android.base.db.provider.MovieContract;
import tv.caldalin.android.base.db.provider.SearchEntryContract;
import tv.caldalin.android.base.db.provider.exstension.serials.SerialSeasonContract;
import tv.caldalin.android.base.utils.ParcelUtils;
import tv.caldalin.android.sdk.sdp.objects.Asset;
import tv.caldalin.android.sdk.sdp.objects.Movie;

/**
 * A movie of the default catalogue with what the app knows about it beside the server data: the
 * package it is sold in, the rental period, the purchase state and the asset to play. The unified
 * catalogue's MetaContentDomain extends it.
 */
public class MovieDomain implements Parcelable, ISearchItem {

	public Movie movie;

	/**
	 * Written and read as a plain long; a no-arg or parcelled instance starts at 0 unless set.
	 */
	protected long contentPackageId;
	/**
	 * The abonement the movie comes with, or -1.
	 */
	protected long abonementId;
	/**
	 * periodStart and periodEnd are stored, parcelled and compared as opaque longs; nothing in
	 * this class derives or checks them.
	 */
	protected long periodStart;
	protected long periodEnd;
	/**
	 * genresIds and genresNames start as "" rather than null, but the cursor constructor can set
	 * them to null when the column is SQL NULL.
	 */
	protected String genresIds = "";
	protected String genresNames = "";
	protected boolean purchased;
	protected boolean purchasedWithAbonement;
	protected long purchaseTime;
	/**
	 * 0 when the first non-null content asset is missing or has no type; see fillAssetType.
	 */
	protected long assetType;
	protected String filmUrl;
	/**
	 * Boxed so a null can be held. getFilmDuration maps null to 0, so toContentValues and
	 * writeToParcel always emit a number.
	 */
	protected Integer filmDuration = 0;
	protected String trailerUrl;
	protected boolean serial;

	/**
	 * Leaves movie null. Callers must assign it before calling buildUri, toContentValues, save or
	 * the rating, country, year and newDays getters.
	 */
	public MovieDomain() {
	}

	/**
	 * The asset type, play path and duration come from the first content asset, and the trailer
	 * from the first preview asset. A movie that belongs to a bundle is an episode of a serial.
	 */
	public MovieDomain(Movie movie, long contentPackageId, long abonementId, long periodStart, long periodEnd, String genresIds, String genresNames) {
		this.movie = movie;
		this.contentPackageId = contentPackageId;
		this.abonementId = abonementId;
		this.periodStart = periodStart;
		this.periodEnd = periodEnd;
		this.genresIds = genresIds;
		this.genresNames = genresNames;
		// For example, content assets [null, asset of type 3] give 3. A null list gives 0.
		this.assetType = fillAssetType(movie.getContentAssets());
		Asset content = firstAsset(movie.getContentAssets());
		if (content != null) {
			filmUrl = content.getName();
			// A content asset with no duration stores 0, not null.
			filmDuration = content.getDuration() == null ? 0 : content.getDuration();
		}
		Asset preview = firstAsset(movie.getPreviewAssets());
		if (preview != null) {
			trailerUrl = preview.getName();
		}
		// A null bundle list and an empty one both give false.
		serial = movie.getBundles() != null && movie.getBundles().size() > 0;
	}

	/**
	 * Reads the "movie_" aliases of MovieContract.PROJECTION at the cursor's current row.
	 */
	public MovieDomain(Cursor cursor) {
		movie = new Movie();
		// The id is read as a plain long; the nullable columns below go through getString,
		// getFloat or an isNull check so that SQL NULL stays null.
		movie.setId(cursor.getLong(cursor.getColumnIndexOrThrow("movie__id")));
		movie.setName(getString(cursor, "movie_name"));
		movie.setDescription(getString(cursor, "movie_description"));
		movie.setYear(getString(cursor, "movie_year"));
		movie.setActors(getString(cursor, "movie_actors"));
		movie.setDirector(getString(cursor, "movie_director"));
		movie.setCountry(getString(cursor, "movie_country"));
		movie.setLogo(getString(cursor, "movie_logo"));
		movie.setAccessLevelId(cursor.getLong(cursor.getColumnIndexOrThrow("movie_access_level_id")));
		// Only the stored value 1 means recommended. Any other value, 0 included, gives false.
		movie.setRecommended(cursor.getInt(cursor.getColumnIndexOrThrow("movie_ir")) == 1);
		movie.setRating(getFloat(cursor, "movie_rating"));
		movie.setImdbRating(getFloat(cursor, "movie_imdb_rating"));
		movie.setKinopoiskRating(getFloat(cursor, "movie_kinopoisk_rating"));
		// newDays and sortKey are nullable Integers, so each is checked with isNull before getInt.
		int newDaysCol = cursor.getColumnIndexOrThrow("movie_new_days");
		movie.setNewDays(cursor.isNull(newDaysCol) ? null : cursor.getInt(newDaysCol));
		movie.setAndroidId(getString(cursor, "movie_android_id"));
		int sortKeyCol = cursor.getColumnIndexOrThrow("movie_sort_key");
		movie.setSortKey(cursor.isNull(sortKeyCol) ? null : cursor.getInt(sortKeyCol));

		genresIds = getString(cursor, "movie_genres_ids");
		genresNames = getString(cursor, "movie_genres_names");
		contentPackageId = cursor.getLong(cursor.getColumnIndexOrThrow("movie_content_package_id"));
		abonementId = cursor.getLong(cursor.getColumnIndexOrThrow("movie_abonement_id"));
		periodStart = cursor.getLong(cursor.getColumnIndexOrThrow("movie_period_start"));
		periodEnd = cursor.getLong(cursor.getColumnIndexOrThrow("movie_period_end"));
		purchased = cursor.getInt(cursor.getColumnIndexOrThrow("movie_purchased")) == 1;
		purchasedWithAbonement = cursor.getInt(cursor.getColumnIndexOrThrow("movie_purchased_with_abonement")) == 1;
		purchaseTime = cursor.getLong(cursor.getColumnIndexOrThrow("movie_purchase_time"));
		assetType = cursor.getLong(cursor.getColumnIndexOrThrow("movie_asset_type"));
		filmUrl = getString(cursor, "movie_film_url");
		// Read with getInt, not isNull, so filmDuration never holds null after this constructor.
		filmDuration = cursor.getInt(cursor.getColumnIndexOrThrow("movie_film_duration"));
		trailerUrl = getString(cursor, "movie_trailer_url");
		serial = cursor.getInt(cursor.getColumnIndexOrThrow("movie_serial")) == 1;
	}

	/**
	 * Reads the fields writeToParcel writes, in the same order. The Movie is not carried.
	 */
	public MovieDomain(Parcel in) {
		// Must read the same types in the same order as writeToParcel writes them. A change to one
		// side without the other shifts every later field.
		contentPackageId = in.readLong();
		abonementId = in.readLong();
		periodStart = in.readLong();
		periodEnd = in.readLong();
		purchaseTime = in.readLong();
		assetType = in.readLong();
		purchased = in.readInt() == 1;
		purchasedWithAbonement = in.readInt() == 1;
		serial = in.readInt() == 1;
		filmDuration = in.readInt();
		filmUrl = ParcelUtils.readString(in);
		trailerUrl = ParcelUtils.readString(in);
		genresIds = ParcelUtils.readString(in);
		genresNames = ParcelUtils.readString(in);
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException when the alias is missing from the
	 * projection, so the query must use MovieContract.PROJECTION or the same aliases.
	 */
	private static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndexOrThrow(column);
		return cursor.isNull(index) ? null : cursor.getString(index);
	}

	private static Float getFloat(Cursor cursor, String column) {
		int index = cursor.getColumnIndexOrThrow(column);
		return cursor.isNull(index) ? null : cursor.getFloat(index);
	}

	/**
	 * Skips null entries. A null list, an empty list, or a list of only nulls returns null.
	 */
	private static Asset firstAsset(List<Asset> assets) {
		if (assets != null) {
			for (Asset asset : assets) {
				if (asset != null) {
					return asset;
				}
			}
		}
		return null;
	}

	/**
	 * The type of the first non-null asset, or 0 when there is none or it has no type.
	 */
	public static long fillAssetType(List<Asset> assets) {
		Asset asset = firstAsset(assets);
		return asset == null || asset.getAssetType() == null ? 0 : asset.getAssetType();
	}

	/**
	 * Returns null for an id of 0 or less, or when no row matches.
	 */
	public static MovieDomain load(ContentResolver contentResolver, long id) {
		// Ids of 0 or less never reach the resolver.
		if (id > 0) {
			Cursor cursor = null;
			try {
				cursor = contentResolver.query(MovieContract.buildUri(id), MovieContract.PROJECTION, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return new MovieDomain(cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * Reads every row from the start and closes the cursor. A null cursor gives an empty list.
	 */
	public static List<MovieDomain> getList(Cursor cursor) {
		List<MovieDomain> movies = new ArrayList<>();
		if (cursor != null) {
			// Rewinds before reading, so rows that were already passed over are still included.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				movies.add(new MovieDomain(cursor));
			}
			// The cursor is closed here, so callers must not use it afterwards.
			cursor.close();
		}
		return movies;
	}

	public Uri buildUri() {
		return MovieContract.buildUri(movie.getId());
	}

	/**
	 * Puts every column on each call. save therefore overwrites all stored fields, purchase state
	 * included, with this instance's values.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(MovieContract.Columns._ID, movie.getId());
		values.put(MovieContract.Columns.NAME, movie.getName());
		values.put(MovieContract.Columns.DESCRIPTION, movie.getDescription());
		values.put(MovieContract.Columns.YEAR, movie.getYear());
		values.put(MovieContract.Columns.ACTORS, movie.getActors());
		values.put(MovieContract.Columns.DIRECTOR, movie.getDirector());
		values.put(MovieContract.Columns.COUNTRY, movie.getCountry());
		values.put(MovieContract.Columns.LOGO, movie.getLogo());
		values.put(MovieContract.Columns.ACCESS_LEVEL_ID, movie.getAccessLevelId());
		// A null recommended flag is stored as 0.
		values.put(MovieContract.Columns.RECOMMENDED, Boolean.TRUE.equals(movie.getRecommended()) ? 1 : 0);
		values.put(MovieContract.Columns.RATING, movie.getRating());
		values.put(MovieContract.Columns.IMDB_RATING, movie.getImdbRating());
		values.put(MovieContract.Columns.KINOPOISK_RATING, movie.getKinopoiskRating());
		values.put(MovieContract.Columns.NEW_DAYS, movie.getNewDays());
		values.put(MovieContract.Columns.ANDROID_ID, movie.getAndroidId());
		values.put(MovieContract.Columns.SORT_KEY, movie.getSortKey());
		values.put(MovieContract.Columns.GENRES_IDS, genresIds);
		values.put(MovieContract.Columns.GENRES_NAMES, genresNames);
		values.put(MovieContract.Columns.CONTENT_PACKAGE_ID, contentPackageId);
		values.put(MovieContract.Columns.ABONEMENT_ID, abonementId);
		values.put(MovieContract.Columns.PERIOD_START, periodStart);
		values.put(MovieContract.Columns.PERIOD_END, periodEnd);
		values.put(MovieContract.Columns.PURCHASED, purchased ? 1 : 0);
		values.put(MovieContract.Columns.PURCHASED_WITH_ABONEMENT, purchasedWithAbonement ? 1 : 0);
		values.put(MovieContract.Columns.PURCHASE_TIME, purchaseTime);
		values.put(MovieContract.Columns.ASSET_TYPE, assetType);
		values.put(MovieContract.Columns.FILM_URL, filmUrl);
		values.put(MovieContract.Columns.FILM_DURATION, getFilmDuration());
		values.put(MovieContract.Columns.TRAILER_URL, trailerUrl);
		values.put(MovieContract.Columns.SERIAL, serial ? 1 : 0);
		return values;
	}

	/**
	 * Updates the stored row, or inserts it when there is none.
	 */
	public void save(ContentResolver contentResolver) {
		// Updates by the item URI first. When no row is affected, inserts into the table URI
		// instead, building a fresh ContentValues for the insert.
		if (contentResolver.update(buildUri(), toContentValues(), null, null) == 0) {
			contentResolver.insert(MovieContract.CONTENT_URI, toContentValues());
		}
	}

	/**
	 * Writes the movies, their genre links and their search entries in batches. A movie already
	 * stored is refreshed.
	 */
	public static void save(List<MovieDomain> movies, Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentResolverInserter movieInserter = new ContentResolverInserter(contentResolver, 1000);
		ContentResolverInserter genreInserter = new ContentResolverInserter(contentResolver, 1000);
		ContentResolverInserter searchInserter = new ContentResolverInserter(contentResolver, 1000);

		// Each movie queues one movie row, one genre link per genre id, and one search entry.
		for (MovieDomain movieDomain : movies) {
			Movie movie = movieDomain.movie;
			movieInserter.insert(MovieContract.CONTENT_URI, movieDomain.toContentValues());
			if (movie.getGenres() != null) {
				for (Long genreId : movie.getGenres()) {
					genreInserter.insert(MovieAndGenreDictionaryContract.CONTENT_URI,
							MovieAndGenreDomain.toContentValues(movie.getId(), genreId));
				}
			}
			// The search text joins name, actors and director with " ; ", so name "Heat", actors
			// "A", director "B" give "Heat ; A ; B". A null field appears as "null" through string
			// concatenation.
			searchInserter.insert(SearchEntryContract.CONTENT_URI, SearchEntryDomain.toContentValues(SearchEntryContract.TYPE_MOVIE,
					movie.getId(), movie.getName() + " ; " + movie.getActors() + " ; " + movie.getDirector()));
		}

		// Movies are flushed first, then genre links, then search entries.
		movieInserter.flushAll();
		genreInserter.flushAll();
		searchInserter.flushAll();
	}

	/**
	 * Stores loaded descriptions, pairing ids, descriptions and names by index. Type 1 is a
	 * movie, whose search entry is rebuilt from its name and description; type 2 is a bundle
	 * (serial season).
	 */
	public static void updateDescription(List<Long> ids, List<String> descriptions, List<String> names, ContentResolver contentResolver, int type) {
		ContentResolverInserter inserter = new ContentResolverInserter(contentResolver, 3000);
		// Any type other than 1 targets the serial season table, not only type 2.
		Uri uri = type == 1 ? MovieContract.CONTENT_URI : SerialSeasonContract.CONTENT_URI;
		// Pairs entries by index and stops at the shorter list. For example, 3 ids and 2
		// descriptions update the first 2 ids only.
		for (int i = 0; i < ids.size() && i < descriptions.size(); i++) {
			ContentValues values = new ContentValues();
			// Only _id and description are put, so the batched insert carries no other column.
			values.put("_id", ids.get(i));
			values.put("description", descriptions.get(i));
			inserter.insert(uri, values);
			// Search entries are rebuilt only for movies whose name exists at the same index. A
			// null names list skips all of them.
			if (type == 1 && names != null && i < names.size()) {
				// The delete and insert here go straight to the resolver. They happen before the
				// batched descriptions are flushed at the end of the method.
				contentResolver.delete(Uri.parse(SearchEntryContract.CONTENT_URI.toString() + "/" + ids.get(i)), null, null);
				// With name "Heat" and description "Crime drama", the entry text is "Heat ; Crime
				// drama".
				contentResolver.insert(SearchEntryContract.CONTENT_URI,
						SearchEntryDomain.toContentValues(SearchEntryContract.TYPE_MOVIE, ids.get(i), names.get(i) + " ; " + descriptions.get(i)));
			}
		}
		inserter.flushAll();
	}

	@Override
	public ISearchItem.SearchItem getSearchItem() {
		return ISearchItem.SearchItem.MOVIES;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no flags are returned.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the contract with the Parcel constructor. The Movie itself is not
		// written.
		dest.writeLong(contentPackageId);
		dest.writeLong(abonementId);
		dest.writeLong(periodStart);
		dest.writeLong(periodEnd);
		dest.writeLong(purchaseTime);
		dest.writeLong(assetType);
		dest.writeInt(purchased ? 1 : 0);
		dest.writeInt(purchasedWithAbonement ? 1 : 0);
		dest.writeInt(serial ? 1 : 0);
		// Writes getFilmDuration rather than the field, so a null duration crosses the Parcel as
		// 0.
		dest.writeInt(getFilmDuration());
		ParcelUtils.writeString(dest, filmUrl);
		ParcelUtils.writeString(dest, trailerUrl);
		ParcelUtils.writeString(dest, genresIds);
		ParcelUtils.writeString(dest, genresNames);
	}

	/**
	 * Android needs this CREATOR to rebuild instances from a Parcel. It delegates to the Parcel
	 * constructor, so the rebuilt instance has a null movie.
	 */
	public static final Creator<MovieDomain> CREATOR = new Creator<MovieDomain>() {
		@Override
		public MovieDomain createFromParcel(Parcel in) {
			return new MovieDomain(in);
		}

		@Override
		public MovieDomain[] newArray(int size) {
			return new MovieDomain[size];
		}
	};

	@Override
	public String toString() {
		// Checks movie for null, so it works on parcelled or no-arg instances.
		return "MovieDomain [id=" + (movie == null ? null : movie.getId()) + ", name=" + (movie == null ? null : movie.getName())
				+ ", contentPackageId=" + contentPackageId + ", purchased=" + purchased + ", filmUrl=" + filmUrl + "]";
	}

	public String getTrailerUrl() {
		return trailerUrl;
	}

	public void setTrailerUrl(String trailerUrl) {
		this.trailerUrl = trailerUrl;
	}

	public int getFilmDuration() {
		// Unboxes with a 0 fallback, so callers never see null.
		return filmDuration == null ? 0 : filmDuration;
	}

	public String getFilmUrl() {
		return filmUrl;
	}

	public void setFilmUrl(String filmUrl) {
		this.filmUrl = filmUrl;
	}

	public boolean isSerial() {
		return serial;
	}

	public boolean isPurchased() {
		return purchased;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	public boolean isPurchasedWithAbonement() {
		return purchasedWithAbonement;
	}

	public void setPurchasedWithAbonement(boolean purchasedWithAbonement) {
		this.purchasedWithAbonement = purchasedWithAbonement;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public void setPurchaseTime(long purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public long getPeriodStart() {
		return periodStart;
	}

	public void setPeriodStart(long periodStart) {
		this.periodStart = periodStart;
	}

	public long getPeriodEnd() {
		return periodEnd;
	}

	public void setPeriodEnd(long periodEnd) {
		this.periodEnd = periodEnd;
	}

	public long getAssetType() {
		return assetType;
	}

	public void setAssetType(long assetType) {
		this.assetType = assetType;
	}

	public long getContentPackageId() {
		return contentPackageId;
	}

	public void setContentPackageId(long contentPackageId) {
		this.contentPackageId = contentPackageId;
	}

	public long getAbonementId() {
		return abonementId;
	}

	public void setAbonementId(long abonementId) {
		this.abonementId = abonementId;
	}

	public String getGenresIds() {
		return genresIds;
	}

	public void setGenresIds(String genresIds) {
		this.genresIds = genresIds;
	}

	public String getGenresNames() {
		return genresNames;
	}

	public void setGenresNames(String genresNames) {
		this.genresNames = genresNames;
	}

	/**
	 * This getter and the ones below read through movie and need it to be non-null.
	 */
	public Float getKinopoiskRating() {
		return movie.getKinopoiskRating();
	}

	public Float getImdbRating() {
		return movie.getImdbRating();
	}

	public Float getRating() {
		return movie.getRating();
	}

	public String getCountry() {
		return movie.getCountry();
	}

	public String getYear() {
		return movie.getYear();
	}

	public Integer getNewDays() {
		return movie.getNewDays();
	}
}
