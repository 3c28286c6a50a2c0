package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.ServiceAccount;

/**
 * Yields the ServiceAccount the device is authorized in.
 */
public interface IServiceAccountParser extends ISingleParser<ServiceAccount> {
}
