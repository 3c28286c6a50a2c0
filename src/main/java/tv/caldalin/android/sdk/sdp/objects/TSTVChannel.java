/*
 * Holds the parts of a time-shifted channel's stream location as boxed fields filled through
 * setters; only id and duration can be read back, and any field never set stays null.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * A channel with time-shifted TV, with the address of its server and how far back it goes.
 */
public class TSTVChannel {

	Long id;
	String schema;
	String protocol;
	String prefix;
	String postfix;
	String type;
	Integer duration;
	String address;
	Integer port;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setSchema(final String schema) {
		this.schema = schema;
	}

	public void setProtocol(final String protocol) {
		this.protocol = protocol;
	}

	public void setPrefix(final String prefix) {
		this.prefix = prefix;
	}

	public void setPostfix(final String postfix) {
		this.postfix = postfix;
	}

	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * Returns the boxed value as stored, so it is null if setDuration was never called; unboxing
	 * it to int then throws NullPointerException.
	 */
	public Integer getDuration() {
		return duration;
	}

	public void setDuration(final Integer duration) {
		this.duration = duration;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setPort(final Integer port) {
		this.port = port;
	}
}
