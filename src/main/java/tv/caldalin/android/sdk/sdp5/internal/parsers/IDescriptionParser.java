package tv.caldalin.android.sdk.sdp5.internal.parsers;

import java.util.Map;

/**
 * Yields descriptions keyed by the id they describe.
 */
public interface IDescriptionParser extends ISingleParser<Map<Long, String>> {
}
