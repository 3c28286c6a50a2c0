/*
 * ISingleParser fixed to BasicResponse, sharing its result type with IErrorCommonResponseParser.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;

public interface ISingleCommonResponseParser extends ISingleParser<BasicResponse> {
}
