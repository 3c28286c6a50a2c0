package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.MetaContent;

/**
 * Parses a response into the list of {@link MetaContent}s.
 */
public interface IMetaContentParser extends IListParser<MetaContent> {
}
