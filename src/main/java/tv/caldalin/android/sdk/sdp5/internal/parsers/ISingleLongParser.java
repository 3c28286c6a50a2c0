/*
 * ISingleParser fixed to Long, the wider counterpart of ISingleIntegerParser.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

public interface ISingleLongParser extends ISingleParser<Long> {
}
