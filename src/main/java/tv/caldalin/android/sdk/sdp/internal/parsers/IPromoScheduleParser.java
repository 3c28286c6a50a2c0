package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.PromoSchedule;

/**
 * Parses a response into the list of {@link PromoSchedule}s.
 */
public interface IPromoScheduleParser extends IListParser<PromoSchedule> {
}
