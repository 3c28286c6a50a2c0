/*
 * Records one award as its own id, a year string and the Long ids of a nomination type and a
 * person, each nullable with a getter and setter; no objects are resolved here.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * An award of a meta content item.
 */
public class MetaAward {

	Long id;
	String year;
	Long nominationTypeId;
	Long personId;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public String getYear() {
		return year;
	}

	public void setYear(final String year) {
		this.year = year;
	}

	public Long getNominationTypeId() {
		return nominationTypeId;
	}

	public void setNominationTypeId(final Long nominationTypeId) {
		this.nominationTypeId = nominationTypeId;
	}

	public Long getPersonId() {
		return personId;
	}

	public void setPersonId(final Long personId) {
		this.personId = personId;
	}
}
