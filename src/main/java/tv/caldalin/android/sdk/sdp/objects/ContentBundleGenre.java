package tv.caldalin.android.sdk.sdp.objects;

/**
 * A genre of the content bundle catalogue.
 */
public class ContentBundleGenre extends Dictionary {
}
