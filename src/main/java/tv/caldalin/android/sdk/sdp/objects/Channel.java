/*
 * Describes one channel as a flat set of nullable fields filled one by one through setters. Links
 * to other entries (access level, subjects, audio and subtitle tracks) are kept as Long ids rather
 * than objects, so turning them into objects is left to callers. No method checks or combines
 * values.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.List;

/**
 * A TV channel of a channel package, with its stream addresses and restrictions.
 */
public class Channel {

	Long id;
	String name;
	String description;
	/**
	 * Two stream addresses are kept side by side; nothing here picks between url and hqUrl, so
	 * that choice is the caller's.
	 */
	String url;
	String hqUrl;
	Long version;
	String logo;
	String logo2;
	/**
	 * Stored as an id, not as the access level object it names.
	 */
	Long accessLevelId;
	Integer num;
	String externalId;
	/**
	 * Encryption is an Integer here, unlike the Boolean crypted of Asset, so callers compare
	 * numeric codes rather than test a flag.
	 */
	Integer crypted;
	Integer ottDvr;
	String poster;
	/**
	 * The id lists are stored and returned as the same List instance the setter received, so
	 * editing a returned list changes this channel.
	 */
	List<Long> subjects;
	List<Long> audioPIDs;
	List<Long> subtitlePIDs;
	String playListURL;
	Integer soundVolume;
	String smlURL;
	/**
	 * Same pair of nullable Long bounds as in AccessLevelDictionary and Content; either may be
	 * null, and unboxing a null one throws NullPointerException.
	 */
	Long startTimeRestrictUTCsec;
	Long endTimeRestrictUTCsec;
	/**
	 * These two fields and the audio and subtitle id lists have setters only, so only code in this
	 * package can read them, through the fields.
	 */
	Integer epgOffset;
	Integer tstvDuration;
	String nPVRChannelID;
	String promoUrl;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public String getHqUrl() {
		return hqUrl;
	}

	public void setHqUrl(final String hqUrl) {
		this.hqUrl = hqUrl;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(final Long version) {
		this.version = version;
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

	public Long getAccessLevelId() {
		return accessLevelId;
	}

	public void setAccessLevelId(final Long accessLevelId) {
		this.accessLevelId = accessLevelId;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(final Integer num) {
		this.num = num;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(final String externalId) {
		this.externalId = externalId;
	}

	public Integer getCrypted() {
		return crypted;
	}

	public void setCrypted(final Integer crypted) {
		this.crypted = crypted;
	}

	public Integer getOttDvr() {
		return ottDvr;
	}

	public void setOttDvr(final Integer ottDvr) {
		this.ottDvr = ottDvr;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(final String poster) {
		this.poster = poster;
	}

	public List<Long> getSubjects() {
		return subjects;
	}

	public void setSubjects(final List<Long> subjects) {
		this.subjects = subjects;
	}

	public void setAudioPIDs(final List<Long> audioPIDs) {
		this.audioPIDs = audioPIDs;
	}

	public void setSubtitlePIDs(final List<Long> subtitlePIDs) {
		this.subtitlePIDs = subtitlePIDs;
	}

	public String getPlayListURL() {
		return playListURL;
	}

	public void setPlayListURL(final String playListURL) {
		this.playListURL = playListURL;
	}

	public Integer getSoundVolume() {
		return soundVolume;
	}

	public void setSoundVolume(final Integer soundVolume) {
		this.soundVolume = soundVolume;
	}

	public String getSmlURL() {
		return smlURL;
	}

	public void setSmlURL(final String smlURL) {
		this.smlURL = smlURL;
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

	public void setEpgOffset(final Integer epgOffset) {
		this.epgOffset = epgOffset;
	}

	public void setTstvDuration(final Integer tstvDuration) {
		this.tstvDuration = tstvDuration;
	}

	/**
	 * The lower-case n after get makes bean introspection derive the property name nPVRChannelID,
	 * matching the field; getNPVRChannelID would yield the property NPVRChannelID instead.
	 */
	public String getnPVRChannelID() {
		return nPVRChannelID;
	}

	public void setnPVRChannelID(final String nPVRChannelID) {
		this.nPVRChannelID = nPVRChannelID;
	}

	public String getPromoUrl() {
		return promoUrl;
	}

	public void setPromoUrl(final String promoUrl) {
		this.promoUrl = promoUrl;
	}
}
