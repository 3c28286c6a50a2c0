package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Service;

/**
 * Parses a response into the list of {@link Service}s.
 */
public interface IListServicesParser extends IListParser<Service> {
}
