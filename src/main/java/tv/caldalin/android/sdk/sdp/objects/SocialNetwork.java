package tv.caldalin.android.sdk.sdp.objects;

/**
 * A social network the account can sign in with.
 */
public class SocialNetwork {

	Long id;
	String name;
	String externalId;

	public void setId(final Long id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setExternalId(final String externalId) {
		this.externalId = externalId;
	}
}
