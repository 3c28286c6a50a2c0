package tv.caldalin.android.sdk.sdp.internal.parsers;

/**
 * Parses a response into the list of years.
 */
public interface IMetaContentYearsParser extends IListParser<String> {
}
