package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.SubscriptionResponse;

/**
 * Yields the SubscriptionResponse of a subscribe or unsubscribe call.
 */
public interface ISubscriptionResponseParser extends ISingleParser<SubscriptionResponse> {
}
