package tv.caldalin.android.sdk.sdp.objects;

/**
 * A movie genre of the dictionary.
 */
public class Genre extends Dictionary {
}
