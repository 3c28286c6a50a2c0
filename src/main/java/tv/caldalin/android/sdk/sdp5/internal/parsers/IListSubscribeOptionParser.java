package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.SubscribeOption;

/**
 * List parser whose elements are SubscribeOption objects.
 */
public interface IListSubscribeOptionParser extends IListParser<SubscribeOption> {
}
