/*
 * Holds a language's name, ids and ISO codes; the external id is the only field with a getter, and
 * the others can only be set.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * A language of the dictionary with its ISO codes.
 */
public class Language {

	Long id;
	String name;
	String externalId;
	String isoName;
	/**
	 * ISO codes are kept as the given strings, with no check of length or case.
	 */
	String iso6391;
	String iso6392B;
	String iso6392T;

	public void setId(final Long id) {
		this.id = id;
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

	public void setIsoName(final String isoName) {
		this.isoName = isoName;
	}

	public void setIso6391(final String iso6391) {
		this.iso6391 = iso6391;
	}

	public void setIso6392B(final String iso6392B) {
		this.iso6392B = iso6392B;
	}

	public void setIso6392T(final String iso6392T) {
		this.iso6392T = iso6392T;
	}
}
