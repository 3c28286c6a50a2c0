/*
 * Declares the calls on the service account. Most calls take no account argument and act on the
 * account held since the last authorization. So authorize or authorizeByUID must run before
 * getServiceAccount, which throws IllegalStateException until then. Several calls have a
 * resourceId overload that names the target explicitly.
 */
package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;
import tv.caldalin.android.sdk.sdp.objects.BindRequest;
import tv.caldalin.android.sdk.sdp.objects.ProductOfferBT;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountStatus;

/**
 * The service account: authorization, its services and subscriptions, profiles, session check
 * and billing.
 */
public interface IServiceAccountDAO {

    /**
     * The account of the last authorization. Throws IllegalStateException when there is none.
     */
    ServiceAccount getServiceAccount() throws SdkException;

    /**
     * Sends the whole request object and returns nothing, so success means only that no exception
     * was thrown.
     */
    void bind(BindRequest bindRequest) throws SdkException;

    /**
     * Answers with a plain boolean instead of a response object.
     */
    boolean loginExist(String login) throws SdkException;

    void changePassword(String login) throws SdkException;

    /**
     * The returned account becomes the one that getServiceAccount reports afterwards.
     */
    ServiceAccount authorize(String login, String password) throws SdkException;

    /**
     * Authorizes by resourceId instead of login and password; the returned account likewise
     * becomes the current one.
     */
    ServiceAccount authorizeByUID(String resourceId) throws SdkException;

    List<Service> listServices() throws SdkException;

    List<Service> listServices(Integer notConfirmed) throws SdkException;

    List<Profile> listAvailableProfiles() throws SdkException;

    @Deprecated
    void subscribe(int serviceSpecId, Boolean isSubscribe) throws SdkException;

    /**
     * Each later subscribe overload adds one argument to the previous one.
     */
    void subscribe(int serviceSpecId, Boolean isSubscribe, Integer serviceOfferedType, Integer notifyOss) throws SdkException;

    void subscribe(int serviceSpecId, Boolean isSubscribe, Integer serviceOfferedType, Integer notifyOss, String transactionType) throws SdkException;

    /**
     * Declares only the transport and server exceptions, unlike most calls here.
     */
    ServiceAccountStatus getStatus(String resourceId) throws TransportException, SdpException;

    void acceptOffer() throws SdkException;

    void acceptOffer(String resourceId) throws SdkException;

    /**
     * Minutes until the next check, as the server gives them.
     */
    Integer checkSession() throws SdkException;

    /**
     * Same check for an explicit resourceId, with the result in minutes as above.
     */
    Integer checkSession(String resourceId) throws SdkException;

    /**
     * Returns the server's BasicResponse rather than void.
     */
    BasicResponse linkIPad(String macAddress, String serviceAccountNumber) throws SdkException;

    BasicResponse promisedPayment(Long sum) throws SdkException;

    BasicResponse setProductRequest(Long offerId) throws SdkException;

    /**
     * The offers come from a response of the type read by IListProductOfferBTParser.
     */
    List<ProductOfferBT> productOfferAllowedList() throws SdkException;

    /**
     * The single object that IBillingInfoBTParser produces.
     */
    BillingInfoBT getBillingInfo() throws SdkException;

}
