package tv.caldalin.android.sdk.sdp.objects;

/**
 * Ratings of a meta content item on external sites.
 */
public class MetaRating {

	Double imdb;
	Double kinopoisk;

	public Double getImdb() {
		return imdb;
	}

	public void setImdb(final Double imdb) {
		this.imdb = imdb;
	}

	public Double getKinopoisk() {
		return kinopoisk;
	}

	public void setKinopoisk(final Double kinopoisk) {
		this.kinopoisk = kinopoisk;
	}
}
