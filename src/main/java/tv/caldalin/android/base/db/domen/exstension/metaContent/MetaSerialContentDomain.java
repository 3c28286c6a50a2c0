/*
 * Builds a series view of meta content, either from the content provider or from an in-memory
 * MetaContent, and answers the SerialDomain getters from it. The cursor constructor fills a
 * MetaContent from the row's columns, then runs three further queries by the row's id for
 * trailers, ratings and images, so every row read costs extra provider round trips. The load
 * methods and getListContentDomains walk cursors through that constructor. The MetaContent
 * constructor takes the play URL and duration from the first provider's first non-null asset.
 * Parcel state lives in the superclass only, and save writes nothing.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldalin.android.base.db.domen.exstension.serials.SerialDomain;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaContentContract;
import tv.caldalin.android.sdk.sdp.objects.MetaAsset;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;
import tv.caldalin.android.sdk.sdp.objects.MetaImage;
import tv.caldalin.android.sdk.sdp.objects.MetaProvider;
import tv.caldalin.android.sdk.sdp.objects.MetaTrailer;

public class MetaSerialContentDomain extends SerialDomain {

	public String description = "";
	protected String contryNames = "";
	protected String genresIds = "";
	protected String genresNames = "";
	protected int filmDuration = 0;
	protected String filmUrl = "";
	protected String director = "";
	protected String actors = "";
	protected String logo = "";

	private static final String SUFFIX_WVM = ".wvm";
	private static final String SUFFIX_M3U8 = "/variant.m3u8";

	/**
	 * Most getters dereference this, so it must be set before they are called; the cursor and
	 * MetaContent constructors set it, the no-argument and parcel ones do not.
	 */
	public MetaContent metaContent;

	public MetaSerialContentDomain() {
	}

	public MetaSerialContentDomain(ContentResolver resolver, Cursor c) {
		long metaContentId = c.getLong(c.getColumnIndexOrThrow("_id"));

		// Each lookup throws IllegalArgumentException if the projection lacks that column, so the
		// row must come from a query using MetaContentContract.PROJECTION or one with the same
		// columns.
		int indexType = c.getColumnIndexOrThrow("Meta\u0421ontent_type");
		int indexSeasonId = c.getColumnIndexOrThrow("Meta\u0421ontent_seasonId");
		int indexSeriesId = c.getColumnIndexOrThrow("Meta\u0421ontent_seriesId");
		int indexName = c.getColumnIndexOrThrow("Meta\u0421ontent_name");
		int indexOriginal_name = c.getColumnIndexOrThrow("Meta\u0421ontent_originalName");
		int indexYear = c.getColumnIndexOrThrow("Meta\u0421ontent_year");
		int indexSeriesUniqueId = c.getColumnIndexOrThrow("Meta\u0421ontent_seriesUniqueId");
		int indexAccessLevel = c.getColumnIndexOrThrow("Meta\u0421ontent_accessLevel");
		int indexRecommended = c.getColumnIndexOrThrow("Meta\u0421ontent_recommended");
		int indexStart_date = c.getColumnIndexOrThrow("Meta\u0421ontent_startDate");
		int indexEnd_date = c.getColumnIndexOrThrow("Meta\u0421ontent_endDate");
		int indexVersion = c.getColumnIndexOrThrow("Meta\u0421ontent_version");
		int indexDuration = c.getColumnIndexOrThrow("Meta\u0421ontent_duration");
		int indexParent = c.getColumnIndexOrThrow("Meta\u0421ontent_parent");
		int indexFilm_url = c.getColumnIndexOrThrow("Meta\u0421ontent_film_url");
		int indexGenresIds = c.getColumnIndexOrThrow("Meta\u0421ontent_genres_ids");
		int indexGenresNames = c.getColumnIndexOrThrow("Meta\u0421ontent_genres_names");
		int indexContryNames = c.getColumnIndexOrThrow("Meta\u0421ontent_country");
		int indexActors = c.getColumnIndexOrThrow("Meta\u0421ontent_actors");
		int indexDirectors = c.getColumnIndexOrThrow("Meta\u0421ontent_directors");
		int indexLogo = c.getColumnIndexOrThrow("Meta\u0421ontent_logo");

		metaContent = new MetaContent();
		metaContent.setId(metaContentId);
		// valueOf throws IllegalArgumentException for a stored type string that names no
		// MetaContentType constant.
		metaContent.setType(c.isNull(indexType) ? null : MetaContentType.valueOf(c.getString(indexType)));
		metaContent.setSeasonId(c.isNull(indexSeasonId) ? null : c.getLong(indexSeasonId));
		metaContent.setSeriesId(c.isNull(indexSeriesId) ? null : c.getLong(indexSeriesId));
		metaContent.setName(c.isNull(indexName) ? null : c.getString(indexName));
		metaContent.setOriginalName(c.isNull(indexOriginal_name) ? null : c.getString(indexOriginal_name));
		metaContent.setYear(c.isNull(indexYear) ? null : c.getString(indexYear));
		metaContent.setSeriesUniqueId(c.isNull(indexSeriesUniqueId) ? null : c.getLong(indexSeriesUniqueId));
		metaContent.setAccessLevel(c.isNull(indexAccessLevel) ? null : c.getLong(indexAccessLevel));
		// A stored 0 becomes true and any other value false; for example 0 maps to recommended and
		// 1 to not recommended.
		metaContent.setRecommended(c.isNull(indexRecommended) ? null : c.getInt(indexRecommended) == 0);
		// Both dates are stored as epoch milliseconds.
		metaContent.setStartDate(c.isNull(indexStart_date) ? null : new Date(c.getLong(indexStart_date)));
		metaContent.setEndDate(c.isNull(indexEnd_date) ? null : new Date(c.getLong(indexEnd_date)));
		metaContent.setVersion(c.isNull(indexVersion) ? null : c.getLong(indexVersion));
		// A missing duration becomes 0, while a missing film URL on the next field becomes null
		// rather than the empty default.
		filmDuration = c.isNull(indexDuration) ? 0 : c.getInt(indexDuration);
		metaContent.setParent(c.isNull(indexParent) ? null : c.getLong(indexParent));

		filmUrl = c.isNull(indexFilm_url) ? null : c.getString(indexFilm_url);

		setGenresIds(c.isNull(indexGenresIds) ? null : c.getString(indexGenresIds));
		setGenresNames(c.isNull(indexGenresNames) ? null : c.getString(indexGenresNames));
		setContryNames(c.isNull(indexContryNames) ? null : c.getString(indexContryNames));
		setActors(c.isNull(indexActors) ? null : c.getString(indexActors));
		setDirector(c.isNull(indexDirectors) ? null : c.getString(indexDirectors));
		setLogo(c.isNull(indexLogo) ? null : c.getString(indexLogo));

		// Trailers are set only when loadByMeta returns a list, and then even if it is empty;
		// ratings and images below are set only when a row is found and are otherwise left unset.
		List<MetaTrailerDomain> metaTrailerDomainList = MetaTrailerDomain.loadByMeta(resolver, metaContentId);
		List<MetaTrailer> metaTrailerList = new ArrayList<MetaTrailer>();
		if (metaTrailerDomainList != null) {
			int count = metaTrailerDomainList.size();
			for (int i = 0; i < count; i++) {
				MetaTrailerDomain metaTrailerDomain = metaTrailerDomainList.get(i);
				MetaTrailer metaTrailer = metaTrailerDomain.getMetaTrailer();
				metaTrailerList.add(metaTrailer);
			}
			metaContent.setTrailers(metaTrailerList);
		}

		MetaRatingsDomain metaRatingsDomain = MetaRatingsDomain.loadByMeta(resolver, metaContentId);
		if (metaRatingsDomain != null) {
			metaContent.setRatings(metaRatingsDomain.getMetaRating());
		}

		MetaImageDomain metaImageDomain = MetaImageDomain.loadByMeta(resolver, metaContentId);
		if (metaImageDomain != null) {
			MetaImage metaImage = metaImageDomain.getMetaImage();
			metaContent.setImages(metaImage);
		}
	}

	/**
	 * Restores only the superclass state; metaContent stays null and the local fields keep their
	 * defaults.
	 */
	public MetaSerialContentDomain(Parcel in) {
		super(in);
	}

	/**
	 * Holds the given object directly. Description, genres and the other local fields, apart from
	 * film URL and duration, keep their empty defaults.
	 */
	public MetaSerialContentDomain(MetaContent c) {
		metaContent = c;
		List<MetaProvider> providersList = c.getProviders();
		if (providersList != null && providersList.size() > 0) {
			List<MetaAsset> assets = providersList.get(0).getAssets();
			filmUrl = fillVideoURL(assets, filmUrl);
			filmDuration = getVideoDuration(assets);
		}
	}

	/**
	 * Returns null for a non-positive id or no match; the cursor is closed on every path,
	 * including when the constructor throws.
	 */
	public static MetaSerialContentDomain load(ContentResolver resolver, long id) {
		if (id > 0) {
			Cursor cursor = null;
			try {
				cursor = resolver.query(MetaContentContract.buildUri(id), MetaContentContract.PROJECTION, null, null, null);

				if (cursor != null && cursor.moveToFirst()) {
					return new MetaSerialContentDomain(resolver, cursor);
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
	 * Reads every row of type series. A failure part way through, including one in a row's nested
	 * queries, is swallowed and the rows built so far are returned, so an empty list means either
	 * no rows or an early failure.
	 */
	public static List<MetaSerialContentDomain> load(ContentResolver resolver) {
		List<MetaSerialContentDomain> result = new ArrayList<MetaSerialContentDomain>();

		Cursor cursor = null;
		try {
			cursor = resolver.query(MetaContentContract.buildUriByType(MetaContentType.series.toString()),
					MetaContentContract.PROJECTION, null, null, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
				}
				while (!cursor.isAfterLast()) {
					result.add(new MetaSerialContentDomain(resolver, cursor));
					cursor.moveToNext();
				}
			}
		} catch (Throwable e) {
			// on any failure return what was read so far
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Writes nothing; changes to this object are not persisted by this method.
	 */
	@Override
	public void save(ContentResolver resolver) {
	}

	/**
	 * Uses the first non-null asset only: for assets [null, A with duration 120, B with 300] the
	 * result is 120, and a null duration on A gives 0 rather than B's value.
	 */
	private static int getVideoDuration(List<MetaAsset> assetList) {
		int duration = 0;
		if (assetList != null) {
			int size = assetList.size();
			for (int i = 0; i < size; i++) {
				MetaAsset asset = assetList.get(i);
				if (asset != null) {
					Integer assetDuration = assetList.get(i).getDuration();
					duration = assetDuration == null ? 0 : assetDuration;
					break;
				}
			}
		}
		return duration;
	}

	/**
	 * Takes the play URL of the first non-null asset, even when that URL is null; defaultUrl is
	 * kept only when the list is null or holds only null entries.
	 */
	private static String fillVideoURL(List<MetaAsset> assetList, String defaultUrl) {
		String result = defaultUrl;
		if (assetList != null) {
			int size = assetList.size();
			for (int i = 0; i < size; i++) {
				MetaAsset asset = assetList.get(i);
				if (asset != null) {
					result = assetList.get(i).getPlayURL();
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Prefers the logo from the content's images and falls back to the stored logo field when
	 * there are no images or their logo is null.
	 */
	public String getLogo() {
		MetaImage metaImage = metaContent.getImages();
		String logo = metaImage != null ? metaImage.getLogo() : null;
		return logo == null ? this.logo : logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	/**
	 * These overrides only delegate to SerialDomain, so the URI, parcel content and text form come
	 * entirely from the superclass.
	 */
	public Uri buildUri() {
		return super.buildUri();
	}

	public int describeContents() {
		return super.describeContents();
	}

	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
	}

	public String toString() {
		return super.toString();
	}

	public List<MetaTrailer> getTrailers() {
		return metaContent.getTrailers();
	}

	public void setContentType(MetaContentType metaContentType) {
		metaContent.setType(metaContentType);
	}

	/**
	 * Falls back to the local genresIds only when the superclass value is null or empty.
	 */
	@Override
	public String getGenresIds() {
		String genresIdsS = super.getGenresIds();
		return TextUtils.isEmpty(genresIdsS) ? genresIds : genresIdsS;
	}

	@Override
	public Float getKinopoiskRating() {
		// Missing ratings or a missing Kinopoisk value yield 0 rather than null; the IMDb getter
		// below follows the same rule.
		return metaContent.getRatings() != null && metaContent.getRatings().getKinopoisk() != null ? metaContent.getRatings().getKinopoisk().floatValue() : 0;
	}

	@Override
	public Float getImdbRating() {
		return metaContent.getRatings() != null && metaContent.getRatings().getImdb() != null ? metaContent.getRatings().getImdb().floatValue() : 0;
	}

	@Override
	public Float getRating() {
		return 0f;
	}

	@Override
	public String getCountry() {
		return contryNames;
	}

	@Override
	public String getYear() {
		return metaContent.getYear();
	}

	@Override
	public Integer getNewDays() {
		// Throws NullPointerException when the start date is null.
		long newMillis = metaContent.getStartDate().getTime();
		long todayMillis = System.currentTimeMillis();
		// toDays truncates toward zero: a start 36 hours ago gives 1, 5 hours ago gives 0, and a
		// start 5 hours ahead also gives 0. Only a start at least one full day ahead goes negative
		// and is then clamped to -1.
		int days = (int) TimeUnit.MILLISECONDS.toDays(todayMillis - newMillis);
		days = days < 0 ? -1 : days;
		return days;
	}

	public static List<MetaSerialContentDomain> getListContentDomains(Context context, Cursor cursor) {
		List<MetaSerialContentDomain> resultList = new ArrayList<MetaSerialContentDomain>();

		// Rewinds to before the first row so every row is read, whatever position the caller left
		// the cursor at.
		cursor.moveToPosition(-1);
		try {
			while (cursor.moveToNext()) {
				MetaSerialContentDomain serialContentDomain = new MetaSerialContentDomain(context.getContentResolver(), cursor);
				resultList.add(serialContentDomain);
			}
		} finally {
			// The cursor is closed here, so the caller must not use it afterwards. It is closed even
			// if a row throws.
			cursor.close();
		}

		return resultList;
	}

	public static final Parcelable.Creator<MetaSerialContentDomain> CREATOR = new Parcelable.Creator<MetaSerialContentDomain>() {
		public MetaSerialContentDomain createFromParcel(Parcel in) {
			return new MetaSerialContentDomain(in);
		}

		public MetaSerialContentDomain[] newArray(int size) {
			return new MetaSerialContentDomain[size];
		}
	};

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getContryNames() {
		return contryNames;
	}
	public void setContryNames(String coutryNames) {
		this.contryNames = coutryNames;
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
	public int getFilmDuration() {
		return filmDuration;
	}
	public void setFilmDuration(int filmDuration) {
		this.filmDuration = filmDuration;
	}
	public String getFilmUrl() {
		return filmUrl;
	}
	public void setFilmUrl(String filmUrl) {
		this.filmUrl = filmUrl;
	}
}
