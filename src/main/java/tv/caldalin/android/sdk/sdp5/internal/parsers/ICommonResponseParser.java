package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;

/**
 * Yields the BasicResponse of a call that returns no data of its own.
 */
public interface ICommonResponseParser extends ISingleParser<BasicResponse> {
}
