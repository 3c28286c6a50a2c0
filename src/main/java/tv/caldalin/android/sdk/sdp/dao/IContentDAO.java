package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.ContentRentalPeriod;
import tv.caldalin.android.sdk.sdp.objects.Genre;
import tv.caldalin.android.sdk.sdp.objects.MediaPosition;
import tv.caldalin.android.sdk.sdp.objects.Movie;
import tv.caldalin.android.sdk.sdp.objects.PurchaseRule;
import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;
import tv.caldalin.android.sdk.sdp.objects.VideoServer;

/**
 * Movie, purchase, media-position and rental queries. Since getMovies and getPurchaseRules each
 * have an Integer and a Long overload, passing a bare null literal as the first argument does not
 * compile. Cast it, for example (Long) null, to get all available movies.
 */
public interface IContentDAO {
    /**
     * Method gets list of movies for serial or season or all available movies.
     * @param categoryId the id of the serial/season or 'null' to get all available movies.
     * @param page the page number. Start from 1.
     * @param limit the page size or movie count on the page.
     * @return list of movies or <code>null</code>
     * @see <code>{@link IContentDAO#getGenres()} to get a list of genres</code>
     * @throws SdkException exception
     */
    @Deprecated
    List<Movie> getMovies(Integer categoryId, int page, int limit) throws SdkException;

    /**
     * Method gets list of movies for serial or season or all available movies.
     * @param categoryId the id of the serial/season or 'null' to get all available movies.
     * @param page the page number. Start from 1.
     * @param limit the page size or movie count on the page.
     * @return list of movies or <code>null</code>
     * @see <code>{@link IContentDAO#getGenres()} to get a list of genres</code>
     * @throws SdkException exception
     */
    List<Movie> getMovies(Long categoryId, int page, int limit) throws SdkException;

    /**
     * Method gets a list of all genres.
     * @return list of genres
     * @throws SdkException exception
     */
    List<Genre> getGenres() throws SdkException;

    /**
     * Returns movie descriptions in a map keyed by Long.
     */
    Map<Long, String> getMoviesDescription(List<Long> id) throws SdkException;

    /**
     * Method gets a list of movie ids and their positions.
     * @return list of movie list
     * @throws SdkException exception
     */
    List<MediaPosition> getMediaPositions() throws SdpException;

    /**
     * This overload passes account credentials explicitly. The one-argument overload below takes a
     * service type instead.
     */
    @Deprecated
    List<MediaPosition> getMediaPositions(String accountId, String serviceLogin, String devicePassword) throws SdpException;

    List<MediaPosition> getMediaPositions(String serviceType) throws SdpException;

    /**
     * Method gets movies by movie ids.
     * @param ids the movie id to get movie.
     * @return list of movies or <code>null</code>
     * @throws SdkException exception
     */
    List<Movie> getMovies(List<Long> ids) throws SdkException;

    /**
     * Long movie id. The deprecated overload below takes Integer, so a null movie id must be cast
     * to pick one.
     */
    List<PurchaseRule> getPurchaseRules(Long movieId, Long billingRuleId) throws SdkException;

    @Deprecated
    List<PurchaseRule> getPurchaseRules(Integer movieId, Long billingRuleId) throws SdkException;

    /**
     * Method make a call to SDP, that can change an passed movie status. After that movie appears in View Purchased tab.
     * @param movieId id of purchased movie
     * @param accountId assigned service id
     * @param ruleId billing rule ID of movie
     * @param price purchased price
     * @exception SdkException - thrown in case of error response or object mapping errors
     */
    @Deprecated
    void purchase(Long movieId, Integer price, Long ruleId, String accountId) throws SdkException;

    /**
     * Method make a call to SDP, that can change an passed movie status. After that movie appears in View Purchased tab.
     * @param movieId id of purchased movie
     * @param accountId assigned service id
     * @param ruleId billing rule ID of movie
     * @param price purchased price
     * @exception SdkException may be thrown if credit is not enough
     */
    void purchase(Long movieId, Integer price, Long ruleId, String accountId, Integer catalogItemId) throws SdkException;

    /**
     * The overloads differ only in which account and credential values are passed with the
     * position.
     */
    void setMediaPosition(MediaPosition mediaPosition) throws SdpException;

    @Deprecated
    void setMediaPosition(MediaPosition mediaPosition, String accountId, String serviceLogin, String devicePassword) throws SdpException;

    void setMediaPosition(MediaPosition mediaPosition, String accountId) throws SdpException;

    /**
     * Removes one position. The variant with credentials mirrors the deprecated setMediaPosition.
     */
    void deleteMediaPosition(MediaPosition mediaPosition, String accountId) throws SdpException;

    void deleteMediaPosition(MediaPosition mediaPosition, String accountId, String serviceLogin, String devicePassword) throws SdpException;

    /**
     * Removes every media position for the given account.
     */
    void deleteAllMediaPositions(String accountId) throws SdpException;

    /**
     * Method gets list of purchased movies by account.
     * @return lits of purchased movies
     * @exception SdkException if asynchronous process fails
     */
    List<PurchasedContent> getPurchasedMoviesByAcc() throws SdkException;

    /**
     * Method gets list of movies added to EST for SubAccount
     * @return list of movies added to EST for SubAccount
     * @throws SdkException in case of error
     */
    List<PurchasedContent> getEstPurchasedMoviesByAcc() throws SdkException;

    /**
     * Method to get new added movies on SDP
     * from last check time to current date
     * @return list of new movies by sub accounts
     */
    List<Movie> getDelta();

    /**
     * Deprecated, and declares no checked exception.
     */
    @Deprecated
    List<Movie> getPurchasedMovies();

    /**
     * Get content length by specified URL
     * @param url URL to get content from
     * @return content size in bytes
     * @throws SdkException
     */
    long getContentLengthFromServer(String url) throws SdkException;

    /**
     * Returns an Integer result rather than void, unlike purchase.
     */
    Integer purchaseBySubscription(Long movieId, Long receiptId, Integer serviceId) throws SdpException;

    /**
     * Method gets list of video server by ids.
     * @param movieId the movie id
     * @exception SdkException in case of error
     */
    List<VideoServer> getVideoServers(Long movieId) throws SdkException;

    /**
     * Rental periods are looked up by movie catalog item id, not by movie id.
     */
    List<ContentRentalPeriod> getRentalPeriods(Long movieCatalogItemId) throws SdpException;
}
