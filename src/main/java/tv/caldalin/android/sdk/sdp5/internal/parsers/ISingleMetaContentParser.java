package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.MetaContent;

/**
 * Yields one MetaContent.
 */
public interface ISingleMetaContentParser extends ISingleParser<MetaContent> {
}
