/*
 * ISingleParser fixed to QuotaStatus; IListQuotaStatusParser handles lists of the same type.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.QuotaStatus;

public interface IQuotaStatusParser extends ISingleParser<QuotaStatus> {
}
