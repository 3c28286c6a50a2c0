/*
 * Base holder for catalogue items that own assets; subclasses such as ContentBundle add their own
 * fields, while every shared value lives here as a nullable field set through setters. Related
 * catalogue entries (packages, genres, bundles, audio tracks, access level) are held as Long ids,
 * whereas the playable files are held as full Asset objects in two separate lists. The class is
 * abstract, so only a subclass can be created.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;
import java.util.List;

/**
 * Fields shared by the catalogue items that carry assets: movies, series and content bundles.
 */
public abstract class Content {

	Long id;
	String name;
	String description;
	/**
	 * Year is a String, so no numeric range or format is enforced here.
	 */
	String year;
	String actors;
	String director;
	String producer;
	/**
	 * Age level can only be set here and is kept apart from accessLevelId; setting one does not
	 * change the other.
	 */
	Long ageLevel;
	Integer newDays;
	String country;
	/**
	 * Five logo slots are stored; only logo and logo2 can be read through getters, the rest only
	 * by code in this package.
	 */
	String logo;
	String logo2;
	String logo3;
	String logo4;
	String logo5;
	Long accessLevelId;
	Boolean recommended;
	/**
	 * Both dates are stored by reference, either may be null, and no ordering between them is
	 * enforced here.
	 */
	Date startDate;
	Date endDate;
	/**
	 * Ratings are boxed Floats, so an absent rating stays null rather than 0; unboxing it without
	 * a null check throws NullPointerException.
	 */
	Float rating;
	Float imdbRating;
	Float kinopoiskRating;
	String androidId;
	/**
	 * Each id list is kept as the exact List the setter received and handed back by its getter, so
	 * changes through either reference affect this item.
	 */
	List<Long> packages;
	List<Long> genres;
	List<Long> bundles;
	List<Long> audioPIDs;
	Integer sortKey;
	/**
	 * Restriction bounds as nullable Longs, the same pair Channel and AccessLevelDictionary carry.
	 */
	Long startTimeRestrictUTCsec;
	Long endTimeRestrictUTCsec;
	/**
	 * Previews and the content itself are separate lists of Asset objects; nothing here moves an
	 * asset between them or uses Asset's type code to tell them apart.
	 */
	List<Asset> previewAssets;
	List<Asset> contentAssets;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getYear() {
		return year;
	}

	public void setYear(final String year) {
		this.year = year;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(final String actors) {
		this.actors = actors;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(final String director) {
		this.director = director;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(final String producer) {
		this.producer = producer;
	}

	public void setAgeLevel(final Long ageLevel) {
		this.ageLevel = ageLevel;
	}

	public Integer getNewDays() {
		return newDays;
	}

	public void setNewDays(final Integer newDays) {
		this.newDays = newDays;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(final String logo) {
		this.logo = logo;
	}

	public String getLogo2() {
		return logo2;
	}

	public void setLogo2(final String logo2) {
		this.logo2 = logo2;
	}

	public void setLogo3(final String logo3) {
		this.logo3 = logo3;
	}

	public void setLogo4(final String logo4) {
		this.logo4 = logo4;
	}

	public void setLogo5(final String logo5) {
		this.logo5 = logo5;
	}

	public Long getAccessLevelId() {
		return accessLevelId;
	}

	public void setAccessLevelId(final Long accessLevelId) {
		this.accessLevelId = accessLevelId;
	}

	public Boolean getRecommended() {
		return recommended;
	}

	public void setRecommended(final Boolean recommended) {
		this.recommended = recommended;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public Float getRating() {
		return rating;
	}

	public void setRating(final Float rating) {
		this.rating = rating;
	}

	public Float getImdbRating() {
		return imdbRating;
	}

	public void setImdbRating(final Float imdbRating) {
		this.imdbRating = imdbRating;
	}

	public Float getKinopoiskRating() {
		return kinopoiskRating;
	}

	public void setKinopoiskRating(final Float kinopoiskRating) {
		this.kinopoiskRating = kinopoiskRating;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(final String androidId) {
		this.androidId = androidId;
	}

	public List<Long> getPackages() {
		return packages;
	}

	public void setPackages(final List<Long> packages) {
		this.packages = packages;
	}

	public List<Long> getGenres() {
		return genres;
	}

	public void setGenres(final List<Long> genres) {
		this.genres = genres;
	}

	public List<Long> getBundles() {
		return bundles;
	}

	public void setBundles(final List<Long> bundles) {
		this.bundles = bundles;
	}

	public List<Long> getAudioPIDs() {
		return audioPIDs;
	}

	public void setAudioPIDs(final List<Long> audioPIDs) {
		this.audioPIDs = audioPIDs;
	}

	public Integer getSortKey() {
		return sortKey;
	}

	public void setSortKey(final Integer sortKey) {
		this.sortKey = sortKey;
	}

	public Long getStartTimeRestrictUTCsec() {
		return startTimeRestrictUTCsec;
	}

	public void setStartTimeRestrictUTCsec(final Long startTimeRestrictUTCsec) {
		this.startTimeRestrictUTCsec = startTimeRestrictUTCsec;
	}

	public Long getEndTimeRestrictUTCsec() {
		return endTimeRestrictUTCsec;
	}

	public void setEndTimeRestrictUTCsec(final Long endTimeRestrictUTCsec) {
		this.endTimeRestrictUTCsec = endTimeRestrictUTCsec;
	}

	public List<Asset> getPreviewAssets() {
		return previewAssets;
	}

	public void setPreviewAssets(final List<Asset> previewAssets) {
		this.previewAssets = previewAssets;
	}

	public List<Asset> getContentAssets() {
		return contentAssets;
	}

	public void setContentAssets(final List<Asset> contentAssets) {
		this.contentAssets = contentAssets;
	}
}
