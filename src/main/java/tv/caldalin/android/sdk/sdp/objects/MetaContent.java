/*
 * Holds one meta catalogue entry as nullable fields set through setters, with its kind given by a
 * MetaContentType value. Dictionary links (genres, groups, countries, rubrics, services) are Long
 * id lists, while providers, persons, awards, trailers, images and ratings are nested objects. The
 * hierarchy is kept as ids too, in parent, seasonId, seriesId and seriesUniqueId, and no method
 * keeps them in step.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;
import java.util.List;

/**
 * An item of the meta content catalogue: a movie, a series, a season or an episode.
 */
public class MetaContent {

	Long id;
	MetaContentType type;
	String name;
	String originalName;
	String year;
	/**
	 * Named accessLevel here, not accessLevelId as in Channel, EPG and Content, though it is
	 * likewise a Long.
	 */
	Long accessLevel;
	Boolean recommended;
	/**
	 * Start and end Dates are stored by reference, with no ordering check.
	 */
	Date startDate;
	Date endDate;
	/**
	 * Version is a nullable Long; no comparison or increment happens here.
	 */
	Long version;
	/**
	 * Every list field is stored and returned as the same instance the setter got, so edits
	 * through a getter change this item.
	 */
	List<Long> genres;
	List<Long> groups;
	List<Long> countries;
	List<Long> rubrics;
	/**
	 * Providers come as full MetaProvider objects, whereas seasonFirstEpisodeProviders is a list
	 * of Long ids with a setter only.
	 */
	List<MetaProvider> providers;
	List<Long> seasonFirstEpisodeProviders;
	/**
	 * Season and episode numbers are boxed Integers; unboxing a null one throws
	 * NullPointerException.
	 */
	Integer seasonNumber;
	Integer episodeNumber;
	String episodeName;
	/**
	 * Parent is a bare Long id, not a MetaContent reference, so walking up the hierarchy needs a
	 * lookup by id.
	 */
	Long parent;
	Long seriesUniqueId;
	List<MetaPerson> persons;
	List<MetaAward> awards;
	/**
	 * Despite their plural names, images and ratings are single MetaImage and MetaRating objects,
	 * not lists.
	 */
	MetaImage images;
	MetaRating ratings;
	List<MetaTrailer> trailers;
	/**
	 * The Google Play id has a setter only and is read only by same-package code through the
	 * field.
	 */
	String googlePlayId;
	List<Long> services;
	/**
	 * seasonId and seriesId sit beside parent and seriesUniqueId; setting one leaves the others as
	 * they were.
	 */
	Long seasonId;
	Long seriesId;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public MetaContentType getType() {
		return type;
	}

	public void setType(final MetaContentType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(final String originalName) {
		this.originalName = originalName;
	}

	public String getYear() {
		return year;
	}

	public void setYear(final String year) {
		this.year = year;
	}

	public Long getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(final Long accessLevel) {
		this.accessLevel = accessLevel;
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

	public Long getVersion() {
		return version;
	}

	public void setVersion(final Long version) {
		this.version = version;
	}

	public List<Long> getGenres() {
		return genres;
	}

	public void setGenres(final List<Long> genres) {
		this.genres = genres;
	}

	public List<Long> getGroups() {
		return groups;
	}

	public void setGroups(final List<Long> groups) {
		this.groups = groups;
	}

	public List<Long> getCountries() {
		return countries;
	}

	public void setCountries(final List<Long> countries) {
		this.countries = countries;
	}

	public List<Long> getRubrics() {
		return rubrics;
	}

	public void setRubrics(final List<Long> rubrics) {
		this.rubrics = rubrics;
	}

	public List<MetaProvider> getProviders() {
		return providers;
	}

	public void setProviders(final List<MetaProvider> providers) {
		this.providers = providers;
	}

	public void setSeasonFirstEpisodeProviders(final List<Long> seasonFirstEpisodeProviders) {
		this.seasonFirstEpisodeProviders = seasonFirstEpisodeProviders;
	}

	public Integer getSeasonNumber() {
		return seasonNumber;
	}

	public void setSeasonNumber(final Integer seasonNumber) {
		this.seasonNumber = seasonNumber;
	}

	public Integer getEpisodeNumber() {
		return episodeNumber;
	}

	public void setEpisodeNumber(final Integer episodeNumber) {
		this.episodeNumber = episodeNumber;
	}

	public String getEpisodeName() {
		return episodeName;
	}

	public void setEpisodeName(final String episodeName) {
		this.episodeName = episodeName;
	}

	public Long getParent() {
		return parent;
	}

	public void setParent(final Long parent) {
		this.parent = parent;
	}

	public Long getSeriesUniqueId() {
		return seriesUniqueId;
	}

	public void setSeriesUniqueId(final Long seriesUniqueId) {
		this.seriesUniqueId = seriesUniqueId;
	}

	public List<MetaPerson> getPersons() {
		return persons;
	}

	public void setPersons(final List<MetaPerson> persons) {
		this.persons = persons;
	}

	public List<MetaAward> getAwards() {
		return awards;
	}

	public void setAwards(final List<MetaAward> awards) {
		this.awards = awards;
	}

	public MetaImage getImages() {
		return images;
	}

	public void setImages(final MetaImage images) {
		this.images = images;
	}

	public MetaRating getRatings() {
		return ratings;
	}

	public void setRatings(final MetaRating ratings) {
		this.ratings = ratings;
	}

	public List<MetaTrailer> getTrailers() {
		return trailers;
	}

	public void setTrailers(final List<MetaTrailer> trailers) {
		this.trailers = trailers;
	}

	public void setGooglePlayId(final String googlePlayId) {
		this.googlePlayId = googlePlayId;
	}

	public List<Long> getServices() {
		return services;
	}

	public void setServices(final List<Long> services) {
		this.services = services;
	}

	public Long getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(final Long seasonId) {
		this.seasonId = seasonId;
	}

	public Long getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(final Long seriesId) {
		this.seriesId = seriesId;
	}
}
