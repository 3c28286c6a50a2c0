package tv.caldalin.android.sdk.sdp.objects;

import java.util.List;

/**
 * A bundle of movies and series, such as a serial season, sold as one package.
 */
public class ContentBundle extends Content {

	List<Long> series;
	List<Long> movies;
	Boolean purchaseAllOnly;

	public List<Long> getSeries() {
		return series;
	}

	public void setSeries(final List<Long> series) {
		this.series = series;
	}

	public List<Long> getMovies() {
		return movies;
	}

	public void setMovies(final List<Long> movies) {
		this.movies = movies;
	}

	public void setPurchaseAllOnly(final Boolean purchaseAllOnly) {
		this.purchaseAllOnly = purchaseAllOnly;
	}
}
