package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Series;

/**
 * Parses a response into the list of {@link Series}s.
 */
public interface ISeriesParser extends IListParser<Series> {
}
