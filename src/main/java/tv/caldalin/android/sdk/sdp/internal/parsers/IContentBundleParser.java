package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.ContentBundle;

/**
 * Parses a response into the list of {@link ContentBundle}s.
 */
public interface IContentBundleParser extends IListParser<ContentBundle> {
}
