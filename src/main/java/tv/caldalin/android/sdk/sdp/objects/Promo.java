/*
 * Describes one promo item: its id, name, linked content id, up to six logo strings and two type
 * strings, all filled through setters only.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * A promo item shown in the interface.
 */
public class Promo {

	Long id;
	String name;
	Long contentId;
	/**
	 * The six logo fields are independent; setting one leaves the others null, and this class has
	 * no getter for any of them.
	 */
	String logo;
	String logo2;
	String logo3;
	String logo4;
	String logo5;
	String logo6;
	String discr;
	String linkedType;

	public void setId(final Long id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setContentId(final Long contentId) {
		this.contentId = contentId;
	}

	public void setLogo(final String logo) {
		this.logo = logo;
	}

	public void setLogo2(final String logo2) {
		this.logo2 = logo2;
	}

	public void setLogo3(final String logo3) {
		this.logo3 = logo3;
	}

	public void setLogo4(final String logo4) {
		this.logo4 = logo4;
	}

	public void setLogo5(final String logo5) {
		this.logo5 = logo5;
	}

	public void setLogo6(final String logo6) {
		this.logo6 = logo6;
	}

	public void setDiscr(final String discr) {
		this.discr = discr;
	}

	public void setLinkedType(final String linkedType) {
		this.linkedType = linkedType;
	}
}
