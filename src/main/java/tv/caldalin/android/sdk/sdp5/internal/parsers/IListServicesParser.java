package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.Service;

/**
 * List parser whose elements are Service objects.
 */
public interface IListServicesParser extends IListParser<Service> {
}
