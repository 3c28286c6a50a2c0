package tv.caldalin.android.sdk.sdp5.internal.parsers;

/**
 * List parser whose elements are the years of the catalogue.
 */
public interface IMetaContentYearsParser extends IListParser<String> {
}
