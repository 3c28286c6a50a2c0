/*
 * Declares the queries for content bundles and their series; every method returns parsed objects
 * and reports any failure as SdkException.
 */
package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.ContentBundle;
import tv.caldalin.android.sdk.sdp.objects.ContentBundleGenre;
import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;
import tv.caldalin.android.sdk.sdp.objects.Series;

/**
 * Content bundles (serials), their genres, series and purchases.
 */
public interface IContentBundleDAO {

    List<ContentBundleGenre> getGenres() throws SdkException;

    /**
     * Bundles of a package, rows from..to.
     */
    List<ContentBundle> getBundles(Integer packageId, int from, int to) throws SdkException;

    /**
     * Selects bundles by id instead of by package and row range.
     */
    List<ContentBundle> getBundles(List<Long> idList) throws SdkException;

    /**
     * Takes no account argument, so the account comes from the implementation rather than the
     * caller.
     */
    List<PurchasedContent> getPurchasedBundlesByAcc() throws SdkException;

    List<PurchasedContent> getPurchasedEstBundlesByAcc() throws SdkException;

    /**
     * Uses the same from..to row paging as getBundles(Integer, int, int).
     */
    List<Series> getSeries(Integer packageId, int from, int to) throws SdkException;

}
