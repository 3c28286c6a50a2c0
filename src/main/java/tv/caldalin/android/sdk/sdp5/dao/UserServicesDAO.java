/*
 * Manages the service subscriptions and user profiles of the current account. Each method builds a
 * services or profiles path with URIBuilder and sends it with sendQueryToSdp. The reply is parsed
 * by a parser inherited from BasicDAO, and the stream is closed in finally. Every method catches
 * Exception and rethrows it as SdpException, so callers see a single exception type for failures
 * inside the try block. Overloads without a language argument use getLanguage.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp5.objects.Language;
import tv.caldalin.android.sdk.sdp5.objects.Profile;
import tv.caldalin.android.sdk.sdp5.objects.Service;
import tv.caldalin.android.sdk.sdp5.objects.SubscribeOption;
import tv.caldalin.android.sdk.sdp5.objects.SubscriptionResponse;

public class UserServicesDAO extends BasicDAO implements IUserServicesDAO {

    public UserServicesDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    @Override
    public List<Service> getServices() throws SdpException {
        return getServices(getLanguage());
    }

    /**
     * Public overload that lets a caller request the service list in an explicit language instead
     * of the current one.
     */
    public List<Service> getServices(Language language) throws SdpException {
        URIBuilder builder = new URIBuilder("services/list");
        builder.addParameter("lang", language);
        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSdp(builder.toString());
            return getServiceAccountListServicesParser().parse(resultStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public List<SubscribeOption> getServiceSubscribeOptions(Long serviceId) throws SdpException {
        return getServiceSubscribeOptions(serviceId, getLanguage());
    }

    @Override
    public List<SubscribeOption> getServiceSubscribeOptions(Long serviceId, Language language) throws SdpException {
        // The list of subscribe options is scoped to one serviceId and parsed into SubscribeOption
        // objects.
        URIBuilder builder = new URIBuilder("services/subscribeOptions/list");
        builder.addParameter("serviceId", serviceId);
        builder.addParameter("lang", language);
        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSdp(builder.toString());
            return getListSubscribeOptionParser().parse(resultStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public SubscriptionResponse subscribe(Integer serviceId, Integer subscribeOptionId, Boolean temsAccepted) throws SdpException {
        URIBuilder builder = new URIBuilder("services/subscribe");
        builder.addParameter("serviceId", serviceId);
        builder.addParameter("subscribeOptionId", subscribeOptionId);
        builder.addParameter("temsAccepted", temsAccepted);
        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSdp(builder.toString());
            return getSubscriptionResponseParser().parse(resultStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public SubscriptionResponse unsubscribe(Integer serviceId, Integer subscribeOptionId, Boolean temsAccepted) throws SdpException {
        URIBuilder builder = new URIBuilder("services/unsubscribe");
        builder.addParameter("serviceId", serviceId);
        builder.addParameter("subscribeOptionId", subscribeOptionId);
        builder.addParameter("temsAccepted", temsAccepted);
        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSdp(builder.toString());
            return getSubscriptionResponseParser().parse(resultStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public List<Profile> getProfiles() throws SdpException {
        return getProfiles(getLanguage());
    }

    /**
     * The reply is parsed with getProfileParser into a list of profiles in the requested language.
     */
    public List<Profile> getProfiles(Language language) throws SdpException {
        URIBuilder builder = new URIBuilder("profiles/list");
        builder.addParameter("lang", language);
        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSdp(builder.toString());
            return getProfileParser().parse(resultStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public Long createProfile(Profile profile) throws SdpException {
        URIBuilder builder = new URIBuilder("profiles/create");
        builder.addParameter("name", profile.getName());
        builder.addParameter("maxAccessLevelId", profile.getMaxAccessLevelId());
        builder.addParameter("pin", profile.getPin());
        builder.addParameter("pinEnabled", profile.getPinEnable());
        builder.addParameter("currentAccessLevelId", profile.getCurrentAccessLevelId());
        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSdp(builder.toString());
            return getSingleLongParser().parse(resultStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public BasicResponse updateProfile(Profile profile) throws SdpException {
        InputStream resultStream = null;
        try {
            URIBuilder builder = new URIBuilder("profiles/update");
            builder.addParameter("id", profile.getId());
            builder.addParameter("name", profile.getName());
            builder.addParameter("maxAccessLevelId", profile.getMaxAccessLevelId());
            builder.addParameter("pin", profile.getPin());
            builder.addParameter("pinEnabled", profile.getPinEnable());
            builder.addParameter("currentAccessLevelId", profile.getCurrentAccessLevelId());
            builder.addParameter("saveCurrentAccessLevel", profile.getSaveCurrentAccessLevel());
            builder.addParameter("vodPurchaseRights", profile.getVodPurchaseRights());
            builder.addParameter("servicesPurchaseRights", profile.getServicesPurchaseRights());
            builder.addParameter("isMaster", profile.isMaster());
            builder.addParameter("forbiddenChannels", profile.getForbiddenChannels());
            resultStream = sendQueryToSdp(builder.toString());
            return getCommonResponseParser().parse(resultStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public BasicResponse deleteProfile(Long profileId) throws SdpException {
        URIBuilder builder = new URIBuilder("profiles/delete");
        builder.addParameter("id", profileId);
        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSdp(builder.toString());
            return getCommonResponseParser().parse(resultStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

    @Override
    public BasicResponse setCurrentProfile(Long profileId) throws SdpException {
        URIBuilder builder = new URIBuilder("profiles/setcurrent");
        builder.addParameter("id", profileId);
        InputStream resultStream = null;
        try {
            resultStream = sendQueryToSdp(builder.toString());
            return getCommonResponseParser().parse(resultStream);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }
}
