/*
 * Value object: every field is public and set by the constructor alone, and the class has no logic
 * of its own.
 */
package tv.caldalin.android.base.event;

/**
 * A movie chosen to be shown and played. movieGenres is a comma-separated list of genre ids.
 */
public class SelectedMovieEvent {

    public long movieId;
    public String movieName;
    public String movieUrl;
    public String movieUrlTr;
    public String movieGenres;
    public boolean moviePurchased;
    /**
     * The logo reference is stored as given, and no format is checked.
     */
    public String movieLogo;
    public boolean fromRecommended;
    public int movieDuration;

    /**
     * Copies each argument into the field of the same role without checks, so null strings and any
     * duration value pass through unchanged.
     */
    public SelectedMovieEvent(long movieId, String movieName, String movieUrl, String movieUrlTr, String movieGenres,
                              boolean moviePurchased, String movieLogo, boolean fromRecommended, int movieDuration) {
        this.movieId = movieId;
        this.movieName = movieName;
        this.movieUrl = movieUrl;
        this.movieUrlTr = movieUrlTr;
        this.movieGenres = movieGenres;
        this.moviePurchased = moviePurchased;
        this.movieLogo = movieLogo;
        this.fromRecommended = fromRecommended;
        this.movieDuration = movieDuration;
    }
}
