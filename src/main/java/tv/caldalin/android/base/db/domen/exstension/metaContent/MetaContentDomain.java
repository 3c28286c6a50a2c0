/*
 * Maps a media catalogue item between the SDK MetaContent object, rows of a content-provider
 * table, and the MovieDomain view the rest of the app reads. Reading goes through the cursor
 * constructor, which fills the MetaContent plus the fields kept on this class and pulls trailers
 * and images from their own tables by the same id. Writing goes through toContentValues, with
 * saveMetaContent or the two list savers first trying an update by id and inserting, together with
 * related child rows, only when no row matched. Several MovieDomain getters are answered from the
 * wrapped MetaContent, so most of them need metaContent to be non-null.
 */
package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldalin.android.base.db.domen.ISearchItem;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.SearchEntryDomain;
import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.ContentResolverInserter;
import tv.caldalin.android.base.db.provider.MovieContract;
import tv.caldalin.android.base.db.provider.SearchEntryContract;
import tv.caldalin.android.base.db.provider.exstension.metaContent.MetaContentContract;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.generics.ArrayUtils;
import tv.caldalin.android.sdk.sdp.objects.MetaAsset;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;
import tv.caldalin.android.sdk.sdp.objects.MetaProvider;
import tv.caldalin.android.sdk.sdp.objects.MetaTrailer;

public class MetaContentDomain extends MovieDomain {
    /**
     * Wrapped SDK object. It is built by the cursor constructor and handed in by the MetaContent
     * constructor, and many getters and toContentValues read it directly.
     */
    public MetaContent metaContent;
    /**
     * Countries as one string, read from the country column and written back unchanged. getCountry
     * returns it too.
     */
    protected String contryNames = "";
    /**
     * Both ratings are 0 when the cursor column is null. The getters box them to Float, so callers
     * never see null from these fields.
     */
    protected float imdbRating;
    protected float kinopoiskRating;
    protected String description = "";
    /**
     * Fallback logo read from the logo column. getLogo returns it only when the wrapped images
     * have no logo of their own.
     */
    protected String logo;
    protected String actors = "";
    protected String director = "";
    /**
     * Set only by the MetaContent constructor, from the first provider in the list. It stays 0 for
     * rows read from a cursor.
     */
    protected long providerId;

    protected static final String SUFFIX_WVM = ".wvm";
    protected static final String SUFFIX_M3U8 = "/variant.m3u8";

    public MetaContentDomain() {
    }

    public static final Parcelable.Creator<MetaContentDomain> CREATOR = new Parcelable.Creator<MetaContentDomain>() {
        @Override
        public MetaContentDomain createFromParcel(Parcel in) {
            return new MetaContentDomain(in);
        }

        @Override
        public MetaContentDomain[] newArray(int size) {
            return new MetaContentDomain[size];
        }
    };

    public MetaContentDomain(Parcel in) {
    }

    /**
     * Builds the domain from the cursor's current row and also queries trailer and image rows for
     * the same id through cr. The caller must place the cursor on a row first. A missing column
     * throws from getColumnIndexOrThrow. An unknown type string throws from
     * MetaContentType.valueOf.
     */
    public MetaContentDomain(ContentResolver cr, Cursor cursor) {
        int index;
        int colIndex;

        long id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));

        colIndex = cursor.getColumnIndexOrThrow("Meta\u0421ontent_type");
        index = cursor.getColumnIndexOrThrow("Meta\u0421ontent_seasonId");
        int index1 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_seriesId");
        int index2 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_name");
        int index3 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_originalName");
        int index4 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_year");
        int index5 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_seriesUniqueId");
        int index6 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_accessLevel");
        int index7 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_recommended");
        int index8 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_startDate");
        int index9 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_endDate");
        int index10 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_version");
        int index11 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_duration");
        int index12 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_parent");
        int index13 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_film_url");
        int index14 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_genres_ids");
        int index15 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_genres_names");
        int index16 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_country");
        int index17 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_services");
        int index18 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_actors");
        int index19 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_directors");
        int index20 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_description");
        int index21 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_logo");
        int index22 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_kinop_r");
        int index23 = cursor.getColumnIndexOrThrow("Meta\u0421ontent_imdb_r");

        // metaContent has to exist before the setters below run, because setServicesNames writes
        // its parsed list into it.
        metaContent = new MetaContent();
        metaContent.setId(id);
        metaContent.setType(cursor.isNull(colIndex) ? null : MetaContentType.valueOf(cursor.getString(colIndex)));
        metaContent.setSeasonId(cursor.isNull(index) ? null : cursor.getLong(index));
        metaContent.setSeriesId(cursor.isNull(index1) ? null : cursor.getLong(index1));
        metaContent.setName(cursor.isNull(index2) ? null : cursor.getString(index2));
        metaContent.setOriginalName(cursor.isNull(index3) ? null : cursor.getString(index3));
        metaContent.setYear(cursor.isNull(index4) ? null : cursor.getString(index4));
        metaContent.setSeriesUniqueId(cursor.isNull(index5) ? null : cursor.getLong(index5));
        metaContent.setAccessLevel(cursor.isNull(index6) ? null : cursor.getLong(index6));
        // stored inverted: 0 means recommended
        metaContent.setRecommended(cursor.isNull(index7) ? null : cursor.getInt(index7) == 0);
        metaContent.setStartDate(cursor.isNull(index8) ? null : new Date(cursor.getLong(index8)));
        metaContent.setEndDate(cursor.isNull(index9) ? null : new Date(cursor.getLong(index9)));
        metaContent.setVersion(cursor.isNull(index10) ? null : cursor.getLong(index10));
        // Duration and URL go into inherited MovieDomain fields rather than into metaContent, so
        // getFilmUrl and getFilmDuration read them from there.
        filmDuration = cursor.isNull(index11) ? null : cursor.getInt(index11);
        metaContent.setParent(cursor.isNull(index12) ? null : cursor.getLong(index12));
        filmUrl = cursor.isNull(index13) ? null : cursor.getString(index13);
        setGenresIds(cursor.isNull(index14) ? null : cursor.getString(index14));
        setGenresNames(cursor.isNull(index15) ? null : cursor.getString(index15));
        // A null services column makes setServicesNames return early, so the new MetaContent keeps
        // whatever default services value it was created with.
        setCountryNames(cursor.isNull(index16) ? null : cursor.getString(index16));
        setServicesNames(cursor.isNull(index17) ? null : cursor.getString(index17));
        setActors(cursor.isNull(index18) ? null : cursor.getString(index18));
        setDirector(cursor.isNull(index19) ? null : cursor.getString(index19));
        setDescription(cursor.isNull(index20) ? null : cursor.getString(index20));
        setLogo(cursor.isNull(index21) ? null : cursor.getString(index21));

        setImdbRating(cursor.isNull(index23) ? 0 : cursor.getFloat(index23));
        setKinopoiskRating(cursor.isNull(index22) ? 0 : cursor.getFloat(index22));

        // тут нужно проинициализировать лист
        List<MetaTrailer> metaTrailers = new ArrayList<>();

        // An empty trailer list from the loader still installs an empty list. Only a null result
        // leaves the trailers unset, and getTrailerUrl treats both cases as having no trailer.
        List<MetaTrailerDomain> metaTrailerDomains = MetaTrailerDomain.loadByMeta(cr, id);
        if (metaTrailerDomains != null) {
            for (int i = 0, size = metaTrailerDomains.size(); i < size; i++) {
                MetaTrailerDomain metaTrailerDomain = metaTrailerDomains.get(i);
                metaTrailers.add(metaTrailerDomain.getMetaTrailer());
            }
            metaContent.setTrailers(metaTrailers);
        }


        MetaImageDomain imageDomain = MetaImageDomain.loadByMeta(cr, id);
        if (imageDomain != null) {
            metaContent.setImages(imageDomain.getMetaImage());
        }
    }

    /**
     * Wraps an SDK object taken from the network side. Only the first provider counts, and its
     * assets supply the playback URL, the duration and providerId. With no providers, filmUrl and
     * filmDuration keep their inherited defaults and providerId stays 0.
     */
    public MetaContentDomain(MetaContent content) {
        this.metaContent = content;
        List<MetaProvider> providers = this.metaContent != null && this.metaContent.getProviders() != null ? this.metaContent.getProviders() : null;
        if (providers != null && providers.size() > 0) {
            List<MetaAsset> metaAssets = providers.get(0).getAssets();
            filmUrl = fillVideoURL(metaAssets, "");
            filmDuration = getVideoDuration(metaAssets);
            providerId = this.metaContent.getProviders().get(0).getProviderId();
        }
    }


    /**
     * Returns null without querying when id is 0 or negative, and also when the query returns no
     * rows. Only the first row is used, and the cursor is always closed.
     */
    public static MetaContentDomain load(ContentResolver contentResolver, long id) {
        if (id > 0) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(
                        MetaContentContract.buildUri(id),
                        MetaContentContract.PROJECTION,
                        null,
                        null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    return new MetaContentDomain(contentResolver, cursor);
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
     * Returns every row of the given type, in cursor order. If anything throws, including a
     * constructor failure on a bad row, the rows read so far are returned. The finally block still
     * closes the cursor.
     */
    public static List<MetaContentDomain> load(ContentResolver contentResolver, MetaContentType type) {
        List<MetaContentDomain> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    MetaContentContract.buildUriByType(type.toString()),
                    MetaContentContract.PROJECTION,
                    null,
                    null,
                    null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            list.add(new MetaContentDomain(contentResolver, cursor));
                            cursor.moveToNext();
                        }

                    }
                }
            }
        } catch (Throwable e) {
            // errors are swallowed, the items read so far are returned
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the duration of the first non-null asset, and 0 when that asset has no duration. For
     * example, assets [null, a] with a's duration null gives 0, and later assets are never
     * consulted.
     */
    protected static int getVideoDuration(List<MetaAsset> metaAssets) {
        if (metaAssets != null) {
            for (int i = 0; i < metaAssets.size(); ++i) {
                if (metaAssets.get(i) != null) {
                    Integer integer = metaAssets.get(i).getDuration();
                    return integer == null ? 0 : integer;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the play URL of the first non-null asset, even if that URL is itself null. The
     * passed filmUrl is returned only when the list is null or holds no non-null entry. The
     * callers here pass "" for that case.
     */
    protected static String fillVideoURL(List<MetaAsset> metaAssets, String filmUrl) {
        if (metaAssets != null) {
            for (int i = 0; i < metaAssets.size(); ++i) {
                if (metaAssets.get(i) != null) {
                    filmUrl = metaAssets.get(i).getPlayURL();
                    return filmUrl;
                }
            }
        }
        return filmUrl;
    }

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    @Override
    public Uri buildUri() {
        return super.buildUri();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Gives the URL of the first trailer. It returns null when the list is null or empty.
     */
    @Override
    public String getTrailerUrl() {
        if( metaContent.getTrailers() != null && metaContent.getTrailers().size() > 0 ) {
            return getTrailers().get(0).getUrl();
        } else {
            return null;
        }
    }

    public List<MetaTrailer> getTrailers() {
        return metaContent.getTrailers();
    }

    @Override
    public void setTrailerUrl(String trailerUrl) {

    }

    @Override
    public ISearchItem.SearchItem getSearchItem() {
        return super.getSearchItem();
    }

    @Override
    public void save(ContentResolver contentResolver) {

    }

    @Override
    public int getFilmDuration() {
        return super.getFilmDuration();
    }

    public void setFilmDuration(int filmDuration) {
        this.filmDuration = filmDuration;
    }

    @Override
    public String getFilmUrl() {
        return filmUrl;
    }

    @Override
    public boolean isSerial() {
        // Throws if the type was never set, for example when the type column was null in the row.
        if (metaContent.getType().equals(MetaContentType.series)) {
            return true;
        } else {
            return false;
        }
    }

    public void setContentType(MetaContentType type) {
        metaContent.setType(type);
    }

    @Override
    public boolean isPurchasedWithAbonement() {
        return false;
    }

    @Override
    public void setPurchasedWithAbonement(boolean purchasedWithAbonement) {

    }

    public String getContryNames() {
        return contryNames;
    }

    public void setCountryNames(String contryNames) {
        this.contryNames = contryNames;
    }

    public void setKinopoiskRating(float kinopoiskRating) {
        this.kinopoiskRating = kinopoiskRating;
    }

    public void setImdbRating(float imdbRating) {
        this.imdbRating = imdbRating;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Prefers the logo from the wrapped images and falls back to the logo field. For example,
     * images with a null logo and a field value of x give x.
     */
    public String getLogo() {
        String logo = metaContent.getImages() != null ? metaContent.getImages().getLogo() : null;
        logo = logo == null ? this.logo : logo;
        return logo;
    }

    @Override
    public boolean isPurchased() {
        return purchased;
    }

    @Override
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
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

    @Override
    public long getPurchaseTime() {
        return super.getPurchaseTime();
    }

    @Override
    public void setPurchaseTime(long purchaseTime) {
        super.setPurchaseTime(purchaseTime);
    }

    @Override
    public long getPeriodStart() {
        return super.getPeriodStart();
    }

    @Override
    public void setPeriodStart(long periodStart) {
        super.setPeriodStart(periodStart);
    }

    @Override
    public long getPeriodEnd() {
        return super.getPeriodEnd();
    }

    @Override
    public void setPeriodEnd(long periodEnd) {
        super.setPeriodEnd(periodEnd);
    }

    @Override
    public long getAssetType() {
        return 0;
    }

    @Override
    public void setAssetType(long assetType) {

    }

    @Override
    public long getContentPackageId() {
        return 0;
    }

    @Override
    public void setContentPackageId(long contentPackageId) {

    }

    @Override
    public long getAbonementId() {
        return super.getAbonementId();
    }

    @Override
    public void setAbonementId(long abonementId) {
        super.setAbonementId(abonementId);
    }

    @Override
    public String getGenresIds() {
        // An empty stored string means the ids were not loaded from a row, so the ids are taken
        // from metaContent's genre list and joined by commas. Any non-empty stored value wins over
        // the list.
        if (genresIds.equals("")) {
            List<Long> genres = metaContent.getGenres();
            if (genres != null) {
                return ArrayUtils.listToStringSeparatedByComma(genres);
            } else {
                return "";
            }
        } else return genresIds;
    }

    @Override
    public void setGenresIds(String genresIds) {
        this.genresIds = genresIds;
    }

    @Override
    public String getGenresNames() {
        return genresNames;
    }

    @Override
    public void setGenresNames(String genresNames) {
        this.genresNames = genresNames;
    }

    @Override
    public Float getKinopoiskRating() {
        return kinopoiskRating;
    }

    @Override
    public Float getImdbRating() {
        return imdbRating;
    }

    /**
     * Always 0. Callers wanting a rating should use getImdbRating or getKinopoiskRating.
     */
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
        // Counts whole days since the start date, truncating toward zero. For example, 3.5 days
        // ago gives 3. A start only 12 hours ahead gives 0, because the truncated value is 0 and
        // not negative; -1 appears only once the start is at least a full day ahead.
        long createTime = metaContent.getStartDate().getTime();
        long millis = System.currentTimeMillis();
        long diff = millis - createTime;
        int days = (int) TimeUnit.MILLISECONDS.toDays(diff);
        return  days < 0 ? -1 : days;
    }

    /**
     * Rewinds to before the first row so that every row is read whatever the cursor's earlier
     * position. It then closes the cursor, so the caller must not use it afterwards.
     */
    public static List<MetaContentDomain> getListContentDomains(Context context, Cursor cursor) {
        List<MetaContentDomain> list = new ArrayList<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            list.add(new MetaContentDomain(context.getContentResolver(), cursor));
        }
        cursor.close();

        return list;
    }

    /**
     * Builds the row that the save methods pass to update and insert. Keys here carry no table
     * prefix, unlike the column names the cursor constructor reads. Optional ids are left out when
     * null, so an update keeps their stored values. The URL and duration are likewise written only
     * when providers exist.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // An id of 0 is written as a null _ID instead of 0.
        values.put(BaseColumns._ID, metaContent.getId() == 0 ? null : metaContent.getId());
        // Throws if the type is null, so every saved item must have a type.
        values.put("type", metaContent.getType().name());
        if (metaContent.getSeasonId() != null) {
            values.put("seasonId", metaContent.getSeasonId());
        }
        if (metaContent.getSeriesId() != null) {
            values.put("seriesId", metaContent.getSeriesId());
        }
        values.put("name", metaContent.getName() == null ? "" : metaContent.getName());
        values.put("originalName", metaContent.getOriginalName() == null ? "" : metaContent.getOriginalName());
        values.put("year", metaContent.getYear());
        if (metaContent.getSeriesUniqueId() != null) {
            values.put("seriesUniqueId", metaContent.getSeriesUniqueId());
        }
        values.put("accessLevel", metaContent.getAccessLevel());
        // Writes the same inverted encoding the cursor constructor reads: true becomes 0 and false
        // becomes 1. A null getRecommended throws on unboxing here.
        values.put("recommended", !metaContent.getRecommended() ? 1 : 0);
        values.put("startDate", metaContent.getStartDate() == null ? null : metaContent.getStartDate().getTime());
        values.put("endDate", metaContent.getEndDate() == null ? null : metaContent.getEndDate().getTime());
        values.put("version", metaContent.getVersion());
        if (metaContent.getParent() != null) {
            values.put("parent", metaContent.getParent());
        }
        if (metaContent.getProviders() != null && metaContent.getProviders().size() > 0) {
            values.put("film_url", fillVideoURL(metaContent.getProviders().get(0).getAssets(), ""));
            values.put("duration", getVideoDuration(metaContent.getProviders().get(0).getAssets()));
        }
        // These string fields are written from this object's own fields, while logo and ratings
        // below come from metaContent. A row read back therefore fills the fields that these
        // columns feed.
        values.put("genres_ids", genresIds);
        values.put("genres_names", genresNames);
        values.put("country", contryNames);
        values.put("actors", actors);
        values.put("directors", director);
        // Written as ids joined by ", ", which setServicesNames splits on the same separator when
        // the row is read.
        values.put("services", getServicesNames());
        values.put("logo", metaContent.getImages() == null ? null : metaContent.getImages().getLogo());
        values.put("imdb_r", metaContent.getRatings() == null ? null : metaContent.getRatings().getImdb());
        values.put("kinop_r", metaContent.getRatings() == null ? null : metaContent.getRatings().getKinopoisk());
        return values;
    }

    /**
     * Tries an update by id first. Only when no row matched does it insert the row, a search entry
     * and every related child table. An existing item therefore never gets its genres, persons,
     * images and other child rows rewritten by this call.
     */
    public void saveMetaContent(Context context) {
        long time = System.currentTimeMillis();
        ContentResolver cr = context.getContentResolver();
        ContentValues values = toContentValues();
        Uri uri = MetaContentContract.CONTENT_URI;

        int updated = cr.update(MetaContentContract.buildUri(metaContent.getId()), values, null, null);
        if ( updated == 0 ) {
            Uri rezultUri = cr.insert(uri, values);
            // The search entry uses kind 2 for series and 1 for everything else, keyed by the same
            // id. Its text is the name, actors and director joined by " ; ", and a null name
            // appears as the text null.
            ContentValues entryValues = SearchEntryDomain.toContentValues(metaContent.getType().equals(MetaContentType.series) ? 2 : 1, metaContent.getId(),
                    metaContent.getName() + " ; " +
                            actors + " ; " +
                            director);
            cr.insert(SearchEntryContract.CONTENT_URI, entryValues);
            Log.d(MetaContentDomain.class.getName(), "saveMetaContent() called with: " + "rezultUri:" + rezultUri + "\nvalues:" + values.toString());

            // Genres, countries, groups, persons and awards are passed as they are, even when
            // null. Rubrics, images and trailers are saved only when present.
            MetaGenreDomain.save(cr, metaContent.getId(), metaContent.getGenres());
            MetaCountriesDomain.save(cr, metaContent.getId(), metaContent.getCountries());
            MetaGroupsDomain.save(cr, metaContent.getId(), metaContent.getGroups());
            MetaPersonsDomain.save(cr, metaContent.getId(), metaContent.getPersons());
            MetaAwardDomain.save(cr, metaContent.getId(), metaContent.getAwards());
            if (metaContent.getRubrics() != null) {
                MetaRubricsDomain.save(cr, metaContent.getId(), metaContent.getRubrics());
            }
            if (metaContent.getImages() != null) {
                MetaImageDomain.save(cr, metaContent.getId(), metaContent.getImages());
            }
            if (metaContent.getTrailers() != null) {
                MetaTrailerDomain.save(cr, metaContent.getId(), metaContent.getTrailers());
            }
            Logger.i("TIMING metaContent", "save to db(ms): " + (System.currentTimeMillis() - time));

        }
    }

    /**
     * Batch form of saveMetaContent. It still runs one update per item, but collects the misses
     * and inserts them in one bulkInsert. It then saves search entries and every child table for
     * the inserted items only.
     */
    public static void saveMetaContentList(Context context, List<MetaContentDomain> list) {
        List<MetaContentDomain> forInsert = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        List<ContentValues> valuesForInsert = new ArrayList<>();
        long time = System.currentTimeMillis();

        for ( int i = 0, size = list.size(); i < size; i++ ) {
            MetaContentDomain metaContentDomain = list.get(i);
            ContentValues values = metaContentDomain.toContentValues();
            // Items whose update matched at least one row are not added to forInsert, so their
            // child rows are not touched.
            int updated = cr.update(MetaContentContract.buildUri(metaContentDomain.metaContent.getId()), values, null, null);
            if (updated == 0) {
                valuesForInsert.add(values);
                forInsert.add(metaContentDomain);
            }
        }
        Logger.i("TIMING metaContent", "update to db(ms): " + (System.currentTimeMillis() - time));

        if ( forInsert.size() > 0 ) {
            long insertTime = System.currentTimeMillis();
            // Passes the raw table name to the provider's bulk insert, using the same literal that
            // prefixes the column names read in the cursor constructor.
            BaseDbProvider.bulkInsert("Meta\u0421ontent", valuesForInsert);
            Logger.i("TIMING metaContent", "bulkInsert to db(ms): " + (System.currentTimeMillis() - insertTime));

            long saveTime = System.currentTimeMillis();
            SearchEntryDomain.saveList(cr, forInsert);
            MetaGenreDomain.saveList(cr, forInsert);
            MetaCountriesDomain.saveList(cr, forInsert);
            MetaGroupsDomain.saveList(cr, forInsert);
            MetaPersonsDomain.saveList(cr, forInsert);
            MetaAwardDomain.saveList(cr, forInsert);
            MetaRubricsDomain.saveList(cr, forInsert);
            MetaImageDomain.saveList(cr, forInsert);
            MetaTrailerDomain.saveList(cr, forInsert);
            Logger.i("TIMING metaContent", "save to db(ms): " + (System.currentTimeMillis() - saveTime));
        }
    }

    /**
     * Same update-then-bulk-insert flow as saveMetaContentList. For new items it saves only
     * genres, countries, awards and images: no search entry, groups, persons, rubrics or trailers.
     */
    public static void saveShortMetaContentList(Context context, List<MetaContentDomain> list) {
        List<MetaContentDomain> forInsert = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        List<ContentValues> valuesForInsert = new ArrayList<>();
        long time = System.currentTimeMillis();

        for ( int i = 0, size = list.size(); i < size; i++ ) {
            MetaContentDomain metaContentDomain = list.get(i);
            ContentValues values = metaContentDomain.toContentValues();
            int updated = cr.update(MetaContentContract.buildUri(metaContentDomain.metaContent.getId()), values, null, null);
            if (updated == 0) {
                valuesForInsert.add(values);
                forInsert.add(metaContentDomain);
            }
        }
        Logger.i("TIMING metaContent", "update to db(ms): " + (System.currentTimeMillis() - time));

        if ( forInsert.size() > 0 ) {
            long insertTime = System.currentTimeMillis();
            BaseDbProvider.bulkInsert("Meta\u0421ontent", valuesForInsert);
            Logger.i("TIMING metaContent", "bulkInsert to db(ms): " + (System.currentTimeMillis() - insertTime));
            long saveTime = System.currentTimeMillis();
            MetaGenreDomain.saveList(cr, forInsert);
            MetaCountriesDomain.saveList(cr, forInsert);
            MetaAwardDomain.saveList(cr, forInsert);
            MetaImageDomain.saveList(cr, forInsert);
            Logger.i("TIMING metaContent", "save to db(ms): " + (System.currentTimeMillis() - saveTime));
        }
    }

    /**
     * Sends a row holding only the id and the description through a ContentResolverInserter as an
     * insert on the content URI. flushAll pushes the queued row out before the method returns.
     */
    public static void updateMetaDescription(Long id, String description, ContentResolver contentResolver){
        ContentResolverInserter contentResolverInserter = new ContentResolverInserter(contentResolver, 3000);
        ContentValues values = new ContentValues();
        values.put(BaseColumns._ID, id);
        values.put("description", description);
        contentResolverInserter.insert(MetaContentContract.CONTENT_URI, values);
        contentResolverInserter.flushAll();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reads every row of the cursor from its start into a list and then closes the cursor. It
     * works the same way as getListContentDomains.
     */
    public static List<MetaContentDomain> getListOfMetaContent(Context context, Cursor cursor) {
        List<MetaContentDomain> metaContentDomainList = new ArrayList<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            metaContentDomainList.add(new MetaContentDomain(context.getContentResolver(), cursor));
        }

        cursor.close();

        return metaContentDomainList;
    }

    /**
     * Reads every row but keeps only the last one built. It returns null when the cursor has no
     * rows, and it closes the cursor either way.
     */
    public static MetaContentDomain getMetaContent(Context context, Cursor cursor) {
        MetaContentDomain metaContentDomain = null;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            metaContentDomain = new MetaContentDomain(context.getContentResolver(), cursor);
        }
        cursor.close();
        return metaContentDomain;
    }

    /**
     * Joins the service ids with ", ", for example [5, 12] gives "5, 12". A null list and an empty
     * list both give "".
     */
    public String getServicesNames() {
        List<Long> arr = metaContent.getServices();
        String names = "";
        if ( arr == null ) {
            return names;
        }
        if ( arr.size() > 0 ) {
            names = arr.get(0).toString();
            if ( arr.size() > 1 ) {
                for (int i = 1; i < arr.size(); i++) {
                    names += ", " + arr.get(i);
                }
            }
        }
        return names;
    }

    /**
     * Parses the ", "-joined form back into ids, so "5, 12" gives [5, 12]. Null or empty input
     * leaves the services unchanged. Any part that is not a plain long, such as text joined with a
     * bare comma, makes Long.parseLong throw.
     */
    public void setServicesNames(String arrString) {
        if (TextUtils.isEmpty(arrString)) {
            return;
        }
        List<Long> arr = new ArrayList<>();
        String[] split = arrString.split(", ");
        for ( int i = 0; i < split.length; i++ ) {
            arr.add(Long.parseLong(split[i]));
        }
        metaContent.setServices(arr);
    }
}
