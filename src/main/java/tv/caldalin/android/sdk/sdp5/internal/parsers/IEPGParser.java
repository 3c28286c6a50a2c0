package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.EPG;

/**
 * List parser whose elements are EPG objects.
 */
public interface IEPGParser extends IListParser<EPG> {
}
