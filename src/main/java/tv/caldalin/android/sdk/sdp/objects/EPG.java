/*
 * Represents one scheduled programme as nullable fields filled through setters: its channel,
 * access level, genre and schedule are linked by Long ids, its time slot by two Dates, and its
 * credits by plain strings. No method validates the slot or relates fields to each other.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * One programme of a channel's schedule.
 */
public class EPG {

	Long id;
	String name;
	String originalName;
	String description;
	String logo;
	/**
	 * Holds only the channel's id; matching a programme to its Channel means comparing this value
	 * with Channel.getId().
	 */
	Long channelId;
	String bundle;
	/**
	 * Start and end are mutable Dates stored by reference, so changing the caller's Date
	 * afterwards moves this slot too.
	 */
	Date startDate;
	Date endDate;
	Long accessLevelId;
	Long genreId;
	/**
	 * Country is an Integer while the genre and category ids are Longs, so equals across these
	 * types is false even for the same number.
	 */
	Integer country;
	/**
	 * Category has a setter only, so only code in this package can read it.
	 */
	Long category;
	/**
	 * Both flags are boxed, so null means not given; unboxing a null flag throws
	 * NullPointerException rather than reading as false.
	 */
	Boolean tstvAllowed;
	Boolean plAllowed;
	Long scheduleId;
	/**
	 * Credits are free text, one string per role, not ids of person records.
	 */
	String actors;
	String director;
	String producer;
	String screenwriter;
	String anchorperson;
	Boolean recommended;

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

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(final String originalName) {
		this.originalName = originalName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(final String logo) {
		this.logo = logo;
	}

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(final Long channelId) {
		this.channelId = channelId;
	}

	public String getBundle() {
		return bundle;
	}

	public void setBundle(final String bundle) {
		this.bundle = bundle;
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

	public Long getAccessLevelId() {
		return accessLevelId;
	}

	public void setAccessLevelId(final Long accessLevelId) {
		this.accessLevelId = accessLevelId;
	}

	public Long getGenreId() {
		return genreId;
	}

	public void setGenreId(final Long genreId) {
		this.genreId = genreId;
	}

	public Integer getCountry() {
		return country;
	}

	public void setCountry(final Integer country) {
		this.country = country;
	}

	public void setCategory(final Long category) {
		this.category = category;
	}

	public Boolean getTstvAllowed() {
		return tstvAllowed;
	}

	public void setTstvAllowed(final Boolean tstvAllowed) {
		this.tstvAllowed = tstvAllowed;
	}

	public Boolean getPlAllowed() {
		return plAllowed;
	}

	public void setPlAllowed(final Boolean plAllowed) {
		this.plAllowed = plAllowed;
	}

	public Long getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(final Long scheduleId) {
		this.scheduleId = scheduleId;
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

	public String getScreenwriter() {
		return screenwriter;
	}

	public void setScreenwriter(final String screenwriter) {
		this.screenwriter = screenwriter;
	}

	public String getAnchorperson() {
		return anchorperson;
	}

	public void setAnchorperson(final String anchorperson) {
		this.anchorperson = anchorperson;
	}

	public Boolean getRecommended() {
		return recommended;
	}

	public void setRecommended(final Boolean recommended) {
		this.recommended = recommended;
	}
}
