/*
 * Holds the frontend and proxy URLs, the device type and the home and current placement values the
 * server reports; toString renders all seven fields in declaration order.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * Network configuration of the device: the frontend and proxy addresses and where the server places the device.
 */
public class NetworkConfig {

	String frontendUrl;
	String proxyUrl;
	String deviceType;
	String homeMrf;
	String curMrf;
	Long curLocation;
	Long curSubLocation;

	public String getFrontendUrl() {
		return frontendUrl;
	}

	public void setFrontendUrl(final String frontendUrl) {
		this.frontendUrl = frontendUrl;
	}

	public void setProxyUrl(final String proxyUrl) {
		this.proxyUrl = proxyUrl;
	}

	public void setDeviceType(final String deviceType) {
		this.deviceType = deviceType;
	}

	public void setHomeMrf(final String homeMrf) {
		this.homeMrf = homeMrf;
	}

	public void setCurMrf(final String curMrf) {
		this.curMrf = curMrf;
	}

	public Long getCurLocation() {
		return curLocation;
	}

	public void setCurLocation(final Long curLocation) {
		this.curLocation = curLocation;
	}

	public Long getCurSubLocation() {
		return curSubLocation;
	}

	public void setCurSubLocation(final Long curSubLocation) {
		this.curSubLocation = curSubLocation;
	}

	/**
	 * String fields are wrapped in single quotes, the numeric fields are not, and nulls print as
	 * the word null: with only frontendUrl set to "a" the result starts
	 * NetworkConfig{frontendUrl='a', proxyUrl='null' and ends curLocation=null,
	 * curSubLocation=null}.
	 */
	@Override
	public String toString() {
		return "NetworkConfig{" +
				"frontendUrl='" + frontendUrl + '\'' +
				", proxyUrl='" + proxyUrl + '\'' +
				", deviceType='" + deviceType + '\'' +
				", homeMrf='" + homeMrf + '\'' +
				", curMrf='" + curMrf + '\'' +
				", curLocation=" + curLocation +
				", curSubLocation=" + curSubLocation +
				'}';
	}
}
