/*
 * ISingleParser fixed to DRMToken; the JSON factory supplies an array-named implementation.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.DRMToken;

public interface IDRMTokenParser extends ISingleParser<DRMToken> {
}
