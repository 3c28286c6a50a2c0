/*
 * Holds a video server's ip and port, the prefix, postfix, protocol and schema strings kept with
 * them, and the locid and pkgid values; every field except locid and pkgid has a getter.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * A video server of a package and location, with the parts of its stream addresses.
 */
public class VideoServer {

	String ip;
	Long locid;
	Long pkgid;
	Integer port;
	String postfix;
	String prefix;
	String protocol;
	String schema;

	public String getIp() {
		return ip;
	}

	public void setIp(final String ip) {
		this.ip = ip;
	}

	public void setLocid(final Long locid) {
		this.locid = locid;
	}

	public void setPkgid(final Long pkgid) {
		this.pkgid = pkgid;
	}

	/**
	 * Returns the boxed port, which is null when setPort was never called, so unboxing it to int
	 * then throws NullPointerException.
	 */
	public Integer getPort() {
		return port;
	}

	public void setPort(final Integer port) {
		this.port = port;
	}

	public String getPostfix() {
		return postfix;
	}

	public void setPostfix(final String postfix) {
		this.postfix = postfix;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(final String prefix) {
		this.prefix = prefix;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(final String protocol) {
		this.protocol = protocol;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(final String schema) {
		this.schema = schema;
	}
}
