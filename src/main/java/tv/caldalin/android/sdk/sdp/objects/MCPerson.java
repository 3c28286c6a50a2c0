package tv.caldalin.android.sdk.sdp.objects;

/**
 * A person of the meta content catalogue (actor, director and so on).
 */
public class MCPerson {

	Long id;
	String name;
	String externalId;
	Long version;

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

	public void setExternalId(final String externalId) {
		this.externalId = externalId;
	}

	public void setVersion(final Long version) {
		this.version = version;
	}
}
