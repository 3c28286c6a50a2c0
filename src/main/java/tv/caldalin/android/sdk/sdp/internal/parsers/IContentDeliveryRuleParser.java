/*
 * Narrows IListParser to Dictionary elements and declares no methods of its own.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Dictionary;

public interface IContentDeliveryRuleParser extends IListParser<Dictionary> {
}
