package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.Profile;

/**
 * List parser whose elements are Profile objects.
 */
public interface IProfileParser extends IListParser<Profile> {
}
