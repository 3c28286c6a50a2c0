package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Reason;

/**
 * Parses a response into the list of {@link Reason}s.
 */
public interface IReasonParser extends IListParser<Reason> {
}
