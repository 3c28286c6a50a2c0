package tv.caldalin.android.sdk.sdp.internal.parsers;

/**
 * Parses a response into the list of channel identifiers.
 */
public interface IChannelsSortOrderParser extends IListParser<Long> {
}
