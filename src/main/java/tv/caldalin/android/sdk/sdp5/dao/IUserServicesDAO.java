/*
 * Declares profile management and service subscription. Profiles are listed, created (returning
 * the new id), updated, deleted and made current. Services are listed, and their subscribe options
 * are read before subscribing or unsubscribing. The mutating profile calls report their outcome as
 * a BasicResponse.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import java.util.List;

import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp5.objects.Language;
import tv.caldalin.android.sdk.sdp5.objects.Profile;
import tv.caldalin.android.sdk.sdp5.objects.Service;
import tv.caldalin.android.sdk.sdp5.objects.SubscribeOption;
import tv.caldalin.android.sdk.sdp5.objects.SubscriptionResponse;

public interface IUserServicesDAO {
	List<Profile> getProfiles() throws SdpException;
	Long createProfile(Profile newProfile) throws SdpException;
	BasicResponse updateProfile(Profile updatedProfile) throws SdpException;
	BasicResponse deleteProfile(Long profileId) throws SdpException;
	BasicResponse setCurrentProfile(Long profileId) throws SdpException;
	List<Service> getServices() throws SdpException;
	List<SubscribeOption> getServiceSubscribeOptions(Long serviceId) throws SdpException;
	List<SubscribeOption> getServiceSubscribeOptions(Long serviceId, Language language) throws SdpException;
	/**
	 * Service and content ids are Integer here, while profile and service ids elsewhere in this
	 * interface are Long.
	 */
	SubscriptionResponse subscribe(Integer serviceId, Integer contentId, Boolean confirm) throws SdpException;
	SubscriptionResponse unsubscribe(Integer serviceId, Integer contentId, Boolean confirm) throws SdpException;
}
