package tv.caldalin.android.sdk.sdp.objects;

/**
 * An entry of a server dictionary: channel subjects, genres, countries, providers and the like.
 */
public class Dictionary {

	Long id;
	String name;
	String externalId;
	Integer sortOrder;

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

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(final String externalId) {
		this.externalId = externalId;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(final Integer sortOrder) {
		this.sortOrder = sortOrder;
	}
}
