/*
 * Sends profile operations for the current service account to the SDP backend and turns the
 * replies into results. Each method builds a relative URL in a StringBuilder and hands it to an
 * inherited sender. It uses sendQueryToSdp when every value travels in the query string, and
 * sendPostQueryToSdp when field values go as a list of name-value pairs. It then feeds the
 * returned stream to an inherited parser and always closes the stream in a finally block. Most
 * writes share Profile/update_new, with the profile ID in the query and the changed fields as the
 * posted list. Account identifiers are read from getServiceAccount() on each call, so the account
 * must be available before any method runs.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.sdk.BasicNameValuePair;
import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.NameValuePair;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.ListUtils;
import tv.caldalin.android.sdk.internal.utils.ProfileUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp.objects.FavouriteChannel;
import tv.caldalin.android.sdk.sdp.objects.Reminder;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class ProfileDAO extends BasicDAO implements IProfileDAO {

    private static String lt = "&lt;";
    private static String gt = "&gt;";
    private static String quot = "&quot;";

    @Deprecated
    public ProfileDAO(Context context, INetworkConfigProvider configProvider, String urlNamespace) {
        super(context, configProvider, urlNamespace);
    }

    @Deprecated
    public ProfileDAO(Context context, INetworkConfigProvider configProvider) {
        super(context, configProvider);
    }

    @Deprecated
    public ProfileDAO(Context context, String billing, String publishing, String platform) {
        super(context, billing, publishing, platform);
    }

    @Deprecated
    public ProfileDAO(Context context, String billing, String publishing) {
        super(context, billing, publishing);
    }

    /**
     * Only constructor here not marked deprecated; all three arguments go straight to BasicDAO,
     * which holds everything the senders and parser getters below use.
     */
    public ProfileDAO(Context context, INetworkConfigProvider configProvider, IMetadataProvider parsersProvider) {
        super(context, configProvider, parsersProvider);
    }

    /**
     * Marks one channel as a favourite of the named profile with a single query-string request.
     * The reply goes through the common response parser and nothing is returned to the caller.
     */
    @Override
    public void setFavouriteChannel(Long channelId, String profileName) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/setFavouriteChannel?");
        url.append("channelId=");
        url.append(channelId);
        url.append("&serviceAccountNumber=");
        url.append(getServiceAccount().getServiceAccountNumber());
        url.append("&profileName=");
        // Only the profile name is URL-encoded; the IDs and account values are appended as they
        // are. For example, "Kids Room" becomes "Kids+Room". Every Java platform must support
        // UTF-8, so the UnsupportedEncodingException branch exists only to satisfy the checked
        // exception.
        try {
            url.append(URLEncoder.encode(profileName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new TransportException(e);
        }
        // Both mac-address and sessionId carry the service account's resource ID.
        url.append("&mac-address=");
        url.append(getServiceAccount().getResourceId());
        url.append("&sessionId=");
        url.append(getServiceAccount().getResourceId());

        // Declared outside the try so the finally block can reach it; closeQuietly receives it
        // whether the request succeeded, failed, or never assigned it.
        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(url.toString());
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Sends the whole favourites list of a profile in one query-string request instead of one call
     * per channel.
     */
    @Override
    public void setFavouriteChannelsList(String profileName, List<Long> channelIdsList) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/setFavouriteChannelsList?");
        url.append("serviceAccountNumber=");
        url.append(getServiceAccount().getServiceAccountNumber());
        url.append("&profileName=");
        try {
            url.append(URLEncoder.encode(profileName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new TransportException(e);
        }
        url.append("&mac-address=");
        url.append(getServiceAccount().getResourceId());
        url.append("&sessionId=");
        url.append(getServiceAccount().getResourceId());
        // ListUtils.toString decides the list's text form, and that text is appended last and
        // without URL encoding.
        url.append("&channelIdList=");
        url.append(ListUtils.toString(channelIdsList));

        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(url.toString());
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Reads the named profile's favourite channels from Profile/getFavouriteChannel. Unlike the
     * setters, URL building sits inside the try, so every failure is rethrown wrapped in one
     * SdkException. That covers encoding, transport and parsing, including exceptions that already
     * were SdkException subtypes.
     */
    @Override
    public List<FavouriteChannel> getFavouriteChannelsList(String profileName) throws SdkException {
        StringBuilder url = new StringBuilder();
        // Placeholder only: on success it is replaced by the parser's list, and every failure path
        // throws, so this empty list is never returned.
        List<FavouriteChannel> list = new ArrayList<>();
        url.append("Profile/getFavouriteChannel?");

        InputStream inputStream = null;
        try {
            url.append("profileName=");
            url.append(URLEncoder.encode(profileName, "UTF-8"));
            url.append("&serviceAccountNumber=");
            url.append(getServiceAccount().getServiceAccountNumber());
            url.append("&mac-address=");
            url.append(getServiceAccount().getResourceId());
            url.append("&sessionId=");
            url.append(getServiceAccount().getResourceId());

            inputStream = sendQueryToSdp(url.toString());
            list = getFavouriteChannelParser().parse(inputStream);
        } catch (Exception e) {
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return list;
    }

    /**
     * Posts caller-supplied name-value pairs to update_new for one profile. The list is handed to
     * sendPostQueryToSdp as given, so the caller chooses the field names and string values.
     */
    @Override
    public void updateProfile(Long profileId, List<NameValuePair> parametersList) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);
        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), parametersList);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Stores the profile's reminders through update_new. ProfileUtils.toSdpFormat decides the
     * text, and this method posts that text unchanged.
     */
    @Override
    public void setReminders(Long profileId, List<Reminder> reminders) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> params = new ArrayList<>();

        // Reminders are sent serialized as a single "reminders" field
        String finalString = ProfileUtils.toSdpFormat(reminders);

        params.add(new BasicNameValuePair("reminders", finalString));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), params);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Creates a profile with the encoded name plus account identifiers and returns the ID that the
     * insert-response parser reads from the reply.
     */
    @Override
    public Long insert(String profileName) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/insert_new?");
        try {
            url.append("name=");
            url.append(URLEncoder.encode(profileName, "UTF-8"));
            url.append("&serviceAccountNumber=");
            url.append(getServiceAccount().getServiceAccountNumber());
            url.append("&mac-address=");
            url.append(getServiceAccount().getResourceId());
            url.append("&sessionId=");
            url.append(getServiceAccount().getResourceId());
        } catch (UnsupportedEncodingException e) {
            throw new TransportException(e);
        }

        InputStream inputStream = null;
        // The -1 is only an initial value: every failure path below throws, so the returned value
        // is whatever getInsertResponseParser().parse produced.
        Long profId = -1L;
        try {
            inputStream = sendQueryToSdp(url.toString());
            profId = getInsertResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } catch (ParserException e) {
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return profId;
    }

    /**
     * Sends profileId as ID, profileToCopyId as copiedprofileID and the encoded newProfileName as
     * name, followed by the account identifiers. For example, (3, 7, "Kids Copy") starts the URL
     * as Profile/copy?name=Kids+Copy&copiedprofileID=7&ID=3.
     */
    @Override
    public void copy(Long profileId, Long profileToCopyId, String newProfileName) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/copy?");

        InputStream inputStream = null;
        // URL building sits inside the try, and UnsupportedEncodingException is a subclass of
        // IOException, so an encoding failure lands in the IOException branch and becomes a
        // TransportException.
        try {
            url.append("name=");
            url.append(URLEncoder.encode(newProfileName, "UTF-8"));
            url.append("&copiedprofileID=");
            url.append(profileToCopyId);
            url.append("&ID=");
            url.append(profileId);
            url.append("&serviceAccountNumber=");
            url.append(getServiceAccount().getServiceAccountNumber());
            url.append("&mac-address=");
            url.append(getServiceAccount().getResourceId());
            url.append("&sessionId=");
            url.append(getServiceAccount().getResourceId());

            inputStream = sendQueryToSdp(url.toString());
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } catch (ParserException e) {
            throw new SdkException(e);
        }
        finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Deletes a profile by ID. Unlike the other account-scoped calls, it sends only ID and
     * mac-address, with no service account number or sessionId.
     */
    @Override
    public void delete(Long idToDelete) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/delete_new?");
        url.append("ID=");
        url.append(idToDelete);
        url.append("&mac-address=");
        url.append(getServiceAccount().getResourceId());

        InputStream inputStream = null;
        try {
            inputStream = sendQueryToSdp(url.toString());
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } catch (ParserException e) {
            throw new SdkException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Saves the channel order of a profile. ProfileUtils.channelIdsToSdpFormat turns the list into
     * text, and that text is posted as the single channelsSortOrder field. The throws clause names
     * the three concrete exception types instead of SdkException.
     */
    @Override
    public void setChannelsSortOrder(Long profileId, List<Long> channelIdsList) throws TransportException, SdpException, ParserException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> params = new ArrayList<>();

        String finalString = ProfileUtils.channelIdsToSdpFormat(channelIdsList);

        params.add(new BasicNameValuePair("channelsSortOrder", finalString));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), params );
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * The PIN string is posted as given under the key pin; no encoding is applied in this method
     * because it travels as a name-value pair, not in the URL.
     */
    @Override
    public void setPIN(Long profileId, String pin) throws TransportException, SdpException, ParserException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("pin", pin));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), params);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void setLastAccessLevel(Long profileId, Long lastAccessLevel) throws TransportException, SdpException, ParserException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> params = new ArrayList<>();

        // String concatenation turns the Long into text: 12L becomes "12", and a null Long becomes
        // the literal text "null" instead of failing.
        params.add(new BasicNameValuePair("lastAccessLevel", lastAccessLevel + ""));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), params);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void setMaxAccessLevel(Long profileId, Long maxAccessLevel) throws TransportException, SdpException, ParserException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Same conversion as the last access level: 18L is posted as "18".
        params.add(new BasicNameValuePair("maxAccessLevel", maxAccessLevel + ""));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), params);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Renames a profile through the posted name field. Unlike insert and copy, the name is not
     * URL-encoded here because it is not part of the query string.
     */
    @Override
    public void setName(Long profileId, String names) throws TransportException, SdpException, ParserException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("name", names));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), params);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void setPersistent(Long profileId, Boolean isPersistent) throws TransportException, SdpException, ParserException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> params = new ArrayList<>();

        // Booleans are sent as "1" or "0". Unboxing a null Boolean in the ternary throws
        // NullPointerException before any request is built into the list.
        params.add(new BasicNameValuePair("isAccessLevelPersistent", isPersistent ? "1" : "0"));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), params);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void setPinEnabled(Long profileId, Boolean isPinEnabled) throws TransportException, SdpException, ParserException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> params = new ArrayList<>();

        // The PIN switch is posted under the key pinEnabled, as "1" for true and "0" for false.
        params.add(new BasicNameValuePair("pinEnabled", isPinEnabled ? "1" : "0"));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), params);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void setPurchaseVodAllow(Long profileId, Integer purchaseVodAllow) throws TransportException, SdpException, ParserException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> params = new ArrayList<>();

        // The Integer is posted as decimal text, for example 1 as "1"; a null value becomes the
        // text "null".
        params.add(new BasicNameValuePair("purchaseVodAllow", purchaseVodAllow + ""));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), params);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void setPublic(Long profileId, Boolean isPublic) throws TransportException, SdpException, ParserException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> params = new ArrayList<>();

        // Posted under isPublic as "1" or "0"; a null Boolean fails on unboxing here.
        params.add(new BasicNameValuePair("isPublic", isPublic ? "1" : "0"));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(), params);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Sets six profile fields in one update_new post. The fields go in the order name,
     * maxAccessLevel, lastAccessLevel, pin, pinEnable, isAccessLevelPersistent, and the PIN switch
     * uses the key pinEnable.
     */
    @Override
    public void updateProfile(Long profileId, String name, Long maxAccessLevel, Long lastAccessLevel, String pin,
                              Boolean pinEnable, Boolean isAccessLevelPersistent) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> parametersList = new ArrayList<NameValuePair>();
        parametersList.add(new BasicNameValuePair("name", name));
        parametersList.add(new BasicNameValuePair("maxAccessLevel", maxAccessLevel + ""));
        parametersList.add(new BasicNameValuePair("lastAccessLevel", lastAccessLevel + ""));
        parametersList.add(new BasicNameValuePair("pin", pin));
        // Both Boolean arguments must be non-null because the ternaries unbox them; null name or
        // pin strings are stored in their pairs unchanged.
        parametersList.add(new BasicNameValuePair("pinEnable", pinEnable ? "1" : "0"));
        parametersList.add(new BasicNameValuePair("isAccessLevelPersistent", isAccessLevelPersistent ? "1" : "0"));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(),
                    parametersList);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Same as the six-field overload, with purchaseVodAllow added last. For example, (5, "Kids",
     * 12L, 6L, "1234", true, false, 1) posts name=Kids, maxAccessLevel=12, lastAccessLevel=6,
     * pin=1234, pinEnable=1, isAccessLevelPersistent=0, purchaseVodAllow=1.
     */
    @Override
    public void updateProfile(Long profileId, String name, Long maxAccessLevel, Long lastAccessLevel,
                              String pin, Boolean pinEnable, Boolean isAccessLevelPersistent, Integer purchaseVodAllow) throws SdkException {
        StringBuilder url = new StringBuilder();
        url.append("Profile/update_new?");
        url.append("ID=");
        url.append(profileId);

        List<NameValuePair> parametersList = new ArrayList<NameValuePair>();
        parametersList.add(new BasicNameValuePair("name", name));
        parametersList.add(new BasicNameValuePair("maxAccessLevel", maxAccessLevel + ""));
        parametersList.add(new BasicNameValuePair("lastAccessLevel", lastAccessLevel + ""));
        parametersList.add(new BasicNameValuePair("pin", pin));
        parametersList.add(new BasicNameValuePair("pinEnable", pinEnable ? "1" : "0"));
        parametersList.add(new BasicNameValuePair("isAccessLevelPersistent", isAccessLevelPersistent ? "1" : "0"));
        parametersList.add(new BasicNameValuePair("purchaseVodAllow", purchaseVodAllow + ""));

        InputStream inputStream = null;
        try {
            inputStream = sendPostQueryToSdp(url.toString(),
                    parametersList);
            BasicResponse basicResponse = getCommonResponseParser().parse(inputStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }
}
