package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.MetaContent;

/**
 * List parser whose elements are MetaContent objects.
 */
public interface IListMetaContentParser extends IListParser<MetaContent> {
}
