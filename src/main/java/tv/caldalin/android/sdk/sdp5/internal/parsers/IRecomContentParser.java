/*
 * IListParser fixed to RecomContent, the factory's return type for RecomContent lists.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.RecomContent;

public interface IRecomContentParser extends IListParser<RecomContent> {
}
