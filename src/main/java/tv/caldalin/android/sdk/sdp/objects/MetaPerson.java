package tv.caldalin.android.sdk.sdp.objects;

/**
 * A person taking part in a meta content item, with the profession and role.
 */
public class MetaPerson {

	Long personId;
	Long professionId;
	String roleName;

	public Long getPersonId() {
		return personId;
	}

	public void setPersonId(final Long personId) {
		this.personId = personId;
	}

	public Long getProfessionId() {
		return professionId;
	}

	public void setProfessionId(final Long professionId) {
		this.professionId = professionId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(final String roleName) {
		this.roleName = roleName;
	}
}
