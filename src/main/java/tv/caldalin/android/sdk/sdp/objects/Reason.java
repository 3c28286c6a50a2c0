/*
 * Holds one dictionary reason as an id, a name, a description and an external id, each read and
 * written through a plain getter and setter.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * A reason of the dictionary, such as why an account is blocked.
 */
public class Reason {

	Long id;
	String name;
	String description;
	/**
	 * externalId is a String, while id is a Long.
	 */
	String externalId;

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

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(final String externalId) {
		this.externalId = externalId;
	}
}
