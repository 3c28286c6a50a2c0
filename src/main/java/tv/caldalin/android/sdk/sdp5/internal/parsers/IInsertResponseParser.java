package tv.caldalin.android.sdk.sdp5.internal.parsers;

/**
 * Yields the id of the created item.
 */
public interface IInsertResponseParser extends ISingleParser<Long> {
}
