/*
 * ISingleParser fixed to Integer, for responses whose parsed result is one boxed int.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

public interface ISingleIntegerParser extends ISingleParser<Integer> {
}
