package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Promo;
import tv.caldalin.android.sdk.sdp.objects.PromoSchedule;

/**
 * Promo banners: the schedules of a section, then the banners they name.
 */
public interface IPromoDAO {

    List<PromoSchedule> getPromoScheduleBySectionId(String sectionId) throws SdkException;

    List<Promo> getBannersById(List<Long> promoScheduleIds) throws SdkException;

}
