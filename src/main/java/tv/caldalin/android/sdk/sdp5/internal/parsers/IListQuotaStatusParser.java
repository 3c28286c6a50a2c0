/*
 * IListParser fixed to QuotaStatus; IQuotaStatusParser is the single-value counterpart.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.QuotaStatus;

public interface IListQuotaStatusParser extends IListParser<QuotaStatus> {
}
