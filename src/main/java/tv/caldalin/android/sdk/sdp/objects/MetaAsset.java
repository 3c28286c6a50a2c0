/*
 * Describes one playable file by file name and play URL, with protocol and DRM given as Long ids
 * and encryption as a nullable Boolean; protocol id and crypted can only be set here.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * A playable file of a meta content provider: its address and the DRM that protects it.
 */
public class MetaAsset {

	String assetFileName;
	String playURL;
	Long protocolId;
	Boolean crypted;
	/**
	 * Stored as an id and null when not given.
	 */
	Long drmId;
	Integer duration;

	public String getAssetFileName() {
		return assetFileName;
	}

	public void setAssetFileName(final String assetFileName) {
		this.assetFileName = assetFileName;
	}

	public String getPlayURL() {
		return playURL;
	}

	public void setPlayURL(final String playURL) {
		this.playURL = playURL;
	}

	public void setProtocolId(final Long protocolId) {
		this.protocolId = protocolId;
	}

	public void setCrypted(final Boolean crypted) {
		this.crypted = crypted;
	}

	public Long getDrmId() {
		return drmId;
	}

	public void setDrmId(final Long drmId) {
		this.drmId = drmId;
	}

	public Integer getDuration() {
		return duration;
	}
}
