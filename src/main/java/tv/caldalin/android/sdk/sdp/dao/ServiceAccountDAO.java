/*
 * Talks to the SDP service on behalf of a service account. Each method builds a relative query
 * path with parameters, sends it through sendQueryToSdp, parses the returned stream with a parser
 * obtained from BasicDAO and closes the stream in a finally block. authorize and authorizeByUID
 * store the parsed account with setServiceAccount, and many other calls then read its service
 * account number, resource id and session id back through getServiceAccount(). Error handling
 * differs by method: some convert only IOException into TransportException and let an SdkException
 * from parsing pass through, while others wrap every exception in SdpException or SdkException.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.DeviceUtils;
import tv.caldalin.android.sdk.internal.utils.HashUtils;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;
import tv.caldalin.android.sdk.sdp.objects.BindRequest;
import tv.caldalin.android.sdk.sdp.objects.ProductOfferBT;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountStatus;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class ServiceAccountDAO extends BasicDAO implements IServiceAccountDAO {
    /**
     * The constructors marked deprecated pass their arguments unchanged to the matching BasicDAO
     * constructor.
     */
    @Deprecated
    public ServiceAccountDAO(Context context,
                             INetworkConfigProvider networkConfigProvider) {
        super(context, networkConfigProvider);
    }

    @Deprecated
    public ServiceAccountDAO(Context context,
                             INetworkConfigProvider networkConfigProvider,
                             String serviceAccountLogin) {
        super(context, networkConfigProvider, serviceAccountLogin);
    }

    @Deprecated
    public ServiceAccountDAO(Context context,
                             String host,
                             String apiKey) {
        super(context, host, apiKey);
    }

    @Deprecated
    public ServiceAccountDAO(Context context,
                             String host,
                             String apiKey,
                             String serviceAccountLogin) {
        super(context, host, apiKey, serviceAccountLogin);
    }

    /**
     * Passes a metadata provider to BasicDAO along with the network config; authorize and
     * authorizeByUID read the app version through this.metadataProvider.
     */
    public ServiceAccountDAO(Context context,
                             INetworkConfigProvider networkConfigProvider,
                             IMetadataProvider metadataProvider) {
        super(context, networkConfigProvider, metadataProvider);
    }

    @Override
    public void bind(BindRequest bindRequest)
        throws SdkException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean loginExist(String login)
        throws SdkException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void changePassword(String login)
        throws SdkException {
        InputStream in = null;

        try {
            StringBuilder queryString = new StringBuilder();

            // Only the login is sent, URL-encoded as UTF-8, so a login "a b" goes out as "a+b".
            queryString
                    .append("WebPortal/user_change_password")
                    .append("?login=")
                    .append(URLEncoder.encode(login, "UTF-8"));

            in = sendQueryToSdp(queryString.toString());

            BasicResponse resp = getCommonResponseParser().parse(in);
        } catch (IOException e) {
            // UnsupportedEncodingException from URLEncoder is an IOException and lands here too,
            // while an SdkException thrown by the parser reaches the caller unchanged because only
            // IOException is caught.
            throw new TransportException(e);
        } finally {
            // This runs on success and on failure alike, so the response stream is released even
            // when parsing throws.
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public ServiceAccount authorize(String login,
                                    String password)
        throws SdkException {
        InputStream in = null;
        ServiceAccount result = null;

        try {
            StringBuilder queryString = new StringBuilder();

            // Login and password are URL-encoded; the device type comes from BasicDAO, the
            // terminal name from DeviceUtils and the app version from the metadata provider.
            queryString
                    .append("ServiceAccount/web_authorize")
                    .append("?login=")
                    .append(URLEncoder.encode(login, "UTF-8"))
                    .append("&password=")
                    .append(URLEncoder.encode(password, "UTF-8"))
                    .append("&deviceType=")
                    .append(getDeviceType())
                    .append("&terminalName=")
                    .append(URLEncoder.encode(DeviceUtils.getDeviceName(), "UTF-8"))
                    .append("&appVersion=")
                    .append(URLEncoder.encode(this.metadataProvider.getAppVersion(), "UTF-8"));

            in = sendQueryToSdp(queryString.toString());

            // The parsed account is stored before returning, and later calls read it back through
            // getServiceAccount(); if parsing throws, nothing is stored.
            result = getServiceAccountParser().parse(in);
            setServiceAccount(result);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }

        return result;
    }

    @Override
    public ServiceAccount authorizeByUID(String resourceId)
        throws SdkException {
        StringBuilder queryString = new StringBuilder();

        InputStream in = null;
        ServiceAccount result = null;
        try {
            // The resource id is sent twice, URL-encoded as uid and as a hash from
            // HashUtils.generateHash, together with the device type, device name and app version.
            queryString
                    .append("ServiceAccountExtended/authorize_uid")
                    .append("?deviceType=")
                    .append(getDeviceType())
                    .append("&uid=")
                    .append(URLEncoder.encode(resourceId, "UTF-8"))
                    .append("&hash=")
                    .append(HashUtils.generateHash(resourceId))
                    .append("&terminalName=")
                    .append(URLEncoder.encode(DeviceUtils.getDeviceName(), "UTF-8"))
                    .append("&appVersion=")
                    .append(URLEncoder.encode(this.metadataProvider.getAppVersion(), "UTF-8"));

            in = sendQueryToSdp(queryString.toString());

            result = getServiceAccountParser().parse(in);
            // When the response has no resource id (null or ""), the id the caller passed is put
            // on the account, so later queries that send mac-address still have a value; a parsed
            // id such as "X" is left unchanged.
            if (result.getResourceId() == null || result.getResourceId().isEmpty()) {
                result.setResourceId(resourceId);
            }
            setServiceAccount(result);
        } catch (IOException e) {
            throw new TransportException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }

        return result;
    }

    @Override
    public List<Service> listServices()
        throws SdkException {
        // Passing null leaves the notConfirmed parameter out of the query entirely.
        return listServices(null);
    }

    @Override
    public List<Service> listServices(Integer notConfirmed)
        throws SdkException {
        // The query is built before the try block, so an exception while reading the stored
        // account leaves the method without being wrapped in SdpException.
        StringBuilder queryString = new StringBuilder();

        queryString.append("ServiceAccount/list_services?");
        queryString.append("serviceAccountNumber=");
        queryString.append(getServiceAccount().getServiceAccountNumber());

        queryString.append("&mac-address=");
        queryString.append(getServiceAccount().getResourceId());

        queryString.append("&sessionId=");
        queryString.append(getServiceAccount().getSessionId());

        // A non-null value is appended as its number, so 1 gives "&notConfirmed=1".
        if (notConfirmed != null) {
            queryString.append("&notConfirmed=");
            queryString.append(notConfirmed);
        }

        InputStream in = null;
        List<Service> result = null;

        try {
            in = sendQueryToSdp(queryString.toString());

            result = getServiceAccountListServicesParser().parse(in);

            return result;
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Profile> listAvailableProfiles()
        throws SdkException {
        StringBuilder queryString = new StringBuilder();

        // Sends the same three account values as listServices: the account number, the resource id
        // as mac-address, and the session id.
        queryString.append("ServiceAccount/list_available_profiles?serviceAccountNumber=");
        queryString.append(getServiceAccount().getServiceAccountNumber());

        queryString.append("&mac-address=");
        queryString.append(getServiceAccount().getResourceId());

        queryString.append("&sessionId=");
        queryString.append(getServiceAccount().getSessionId());

        InputStream in = null;
        List<Profile> result = null;

        try {
            in = sendQueryToSdp(queryString.toString());

            result = getProfileParser().parse(in);
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }

        return result;
    }

    @Override
    @Deprecated
    public void subscribe(int serviceSpecId,
                          Boolean isSubscribe)
        throws SdkException {
        // Supplies serviceOfferedType 30 and notifyOss 0; with notifyOss 0 the notifyOSS parameter
        // is not added to the query.
        this.subscribe(serviceSpecId, isSubscribe, Integer.valueOf(30), Integer.valueOf(0));
    }

    @Override
    public void subscribe(int serviceSpecId,
                          Boolean isSubscribe,
                          Integer serviceOfferedType,
                          Integer notifyOss)
        throws SdkException {
        // Delegates with a null transactionType, which leaves that parameter out of the query.
        this.subscribe(serviceSpecId, isSubscribe, serviceOfferedType, notifyOss, null);
    }

    @Override
    public void subscribe(int serviceSpecId,
                          Boolean isSubscribe,
                          Integer serviceOfferedType,
                          Integer notifyOss,
                          String transactionType)
        throws SdkException {
        StringBuilder queryString = new StringBuilder();

        queryString.append("ServiceAccount/web_subscribe?");

        queryString.append("serviceAccountNumber=");
        queryString.append(getServiceAccount().getServiceAccountNumber());

        queryString.append("&serviceSpecId=");
        queryString.append(serviceSpecId);

        queryString.append("&mac-address=");
        queryString.append(getServiceAccount().getResourceId());

        queryString.append("&sessionId=");
        queryString.append(getServiceAccount().getSessionId());

        // A null isSubscribe omits the flag; Boolean.TRUE is written as "&isSubscribe=true".
        if (isSubscribe != null) {
            queryString.append("&isSubscribe=");
            queryString.append(isSubscribe);
        }

        // The null check must come first because comparing an Integer with 1 unboxes it and would
        // throw NullPointerException on null; only the value 1 adds "&notifyOSS=1", and any other
        // value sends nothing.
        if (notifyOss != null && notifyOss == 1) {
            queryString.append("&notifyOSS=");
            queryString.append(notifyOss);
        }

        if (transactionType != null) {
            queryString.append("&transactionType=");
            queryString.append(transactionType);
        }

        InputStream in = null;

        try {
            in = sendQueryToSdp(queryString.toString());

            // Only IOException is caught below, so an SdkException raised while parsing the common
            // response propagates unchanged.
            BasicResponse r = getCommonResponseParser().parse(in);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public ServiceAccountStatus getStatus(String resourceId)
        throws TransportException, SdpException {
        StringBuilder queryString = new StringBuilder();

        InputStream in = null;

        try {
            // The device is identified by the caller's resourceId, URL-encoded, and the stored
            // account is not read here.
            queryString.append("ServiceAccount/get_status");
            queryString.append("?mac-address=");
            queryString.append(URLEncoder.encode(resourceId, "UTF-8"));

            in = sendQueryToSdp(queryString.toString());

            ServiceAccountStatus r = getServiceAccountStatusParser().parse(in);

            return r;
        } catch (Exception e) {
            // Although the signature also lists TransportException, every exception from this
            // block, transport failures included, comes out as SdpException.
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public void acceptOffer()
        throws SdkException {
        // Confirms the offer for the resource id of the stored account.
        acceptOffer(getServiceAccount().getResourceId());
    }

    @Override
    public void acceptOffer(String resourceId)
        throws SdkException {
        StringBuilder queryString = new StringBuilder();

        InputStream in = null;

        try {
            queryString.append("Offer/confirm");
            // The account number comes from the stored account even when a different resourceId is
            // passed in.
            queryString.append("?serviceAccountNumber=");
            queryString.append(getServiceAccount().getServiceAccountNumber());
            queryString.append("&mac-address=");
            queryString.append(URLEncoder.encode(resourceId, "UTF-8"));

            in = sendQueryToSdp(queryString.toString());

            BasicResponse r = getCommonResponseParser().parse(in);
            return;
        } catch (Exception e) {
            // Any failure, including one from the parser, is wrapped in a new plain SdkException.
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public Integer checkSession()
        throws SdkException {
        // Checks the session for the stored account's resource id.
        return checkSession(getServiceAccount().getResourceId());
    }

    @Override
    public Integer checkSession(String resourceId)
        throws SdkException {
        StringBuilder queryString = new StringBuilder();

        InputStream in = null;

        try {
            queryString.append("ServiceAccount/checkSession");
            queryString.append("?uid=");
            queryString.append(URLEncoder.encode(resourceId, "UTF-8"));

            in = sendQueryToSdp(queryString.toString());

            Integer r = getCheckSessionParser().parse(in);
            return r;
        } catch (SdkException e) {
            throw e;
        } catch (Exception e) {
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public BasicResponse linkIPad(String macAddress,
                                  String serviceAccountNumber)
        throws SdkException {
        StringBuilder queryString = new StringBuilder();

        InputStream in = null;

        try {
            // The macAddress argument is sent as uid and the serviceAccountNumber argument as
            // password, both URL-encoded; the stored account is not read.
            queryString.append("ServiceAccountExtended/link_ipad");
            queryString.append("?uid=");
            queryString.append(URLEncoder.encode(macAddress, "UTF-8"));
            queryString.append("&password=");
            queryString.append(URLEncoder.encode(serviceAccountNumber, "UTF-8"));

            in = sendQueryToSdp(queryString.toString());

            // The parsed BasicResponse is handed back to the caller instead of being dropped.
            BasicResponse r = getCommonResponseParser().parse(in);
            return r;
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public BasicResponse promisedPayment(Long sum)
        throws SdkException {
        StringBuilder queryString = new StringBuilder();

        InputStream in = null;

        try {
            // sum goes through StringBuilder.append(Object), so 150 gives "&sum=150" and a null
            // sum gives "&sum=null".
            queryString
                    .append("ServiceAccount/promisedPayment?")
                    .append("serviceAccountNumber=")
                    .append(getServiceAccount().getServiceAccountNumber())
                    .append("&sum=")
                    .append(sum);

            in = sendQueryToSdp(queryString.toString());

            BasicResponse r = getCommonResponseParser().parse(in);
            return r;
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public BasicResponse setProductRequest(Long offerId)
        throws SdkException {
        StringBuilder queryString = new StringBuilder();

        InputStream in = null;

        try {
            // The offerId argument is sent as the internalId parameter, next to the account number
            // and the resource id.
            queryString
                    .append("ServiceAccount/setProductRequest?")
                    .append("serviceAccountNumber=")
                    .append(getServiceAccount().getServiceAccountNumber())
                    .append("&mac-address=")
                    .append(getServiceAccount().getResourceId())
                    .append("&internalId=")
                    .append(offerId);

            in = sendQueryToSdp(queryString.toString());

            BasicResponse r = getCommonResponseParser().parse(in);
            return r;
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<ProductOfferBT> productOfferAllowedList()
        throws SdkException {
        StringBuilder queryString = new StringBuilder();

        queryString.append("ServiceAccount/productOfferAllowedList?")
                .append("serviceAccountNumber=")
                .append(getServiceAccount().getServiceAccountNumber())
                .append("&mac-address=")
                .append(getServiceAccount().getResourceId());

        InputStream in = null;
        List<ProductOfferBT> result = null;

        try {
            in = sendQueryToSdp(queryString.toString());

            // Parsed into ProductOfferBT items by a dedicated parser; any exception, including one
            // from that parser, becomes SdpException.
            result = getServiceAccountListProductOfferBTParser().parse(in);

            return result;
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public BillingInfoBT getBillingInfo()
        throws SdkException {
        StringBuilder queryString = new StringBuilder();

        queryString.append("ServiceAccount/get_billing_info?")
                .append("serviceAccountNumber=")
                .append(getServiceAccount().getServiceAccountNumber())
                .append("&mac-address=")
                .append(getServiceAccount().getResourceId());

        InputStream in = null;
        BillingInfoBT result = null;

        try {
            in = sendQueryToSdp(queryString.toString());

            // Every exception from sending or parsing is rewrapped in SdpException, while failures
            // while building the query escape unwrapped because the query is built before the try.
            result = getBillingInfoBTParser().parse(in);

            return result;
        } catch (Exception e) {
            throw new SdpException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
