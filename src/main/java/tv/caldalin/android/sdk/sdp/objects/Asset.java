/*
 * Holds one media file's id, name, duration, type code and encryption flag, each as a boxed value
 * that stays null until set; a getter and setter pair exposes every field, and no logic ties them
 * together.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * A media file of a movie, series or bundle: a preview or the content itself.
 */
public class Asset {

	Long id;
	String name;
	Integer duration;
	Integer assetType;
	Boolean crypted;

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

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(final Integer duration) {
		this.duration = duration;
	}

	public Integer getAssetType() {
		return assetType;
	}

	public void setAssetType(final Integer assetType) {
		this.assetType = assetType;
	}

	public Boolean getCrypted() {
		return crypted;
	}

	public void setCrypted(final Boolean crypted) {
		this.crypted = crypted;
	}
}
