package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.EPG;

/**
 * Parses a response into the list of {@link EPG}s.
 */
public interface IEPGParser extends IListParser<EPG> {
}
