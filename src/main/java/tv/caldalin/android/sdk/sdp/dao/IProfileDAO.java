/*
 * Declares reads and writes of profile settings. Most calls are keyed by profile id, but the
 * favourite-channel calls are keyed by profile name. Every write returns nothing except insert,
 * which returns the new id, so a failure shows up only as an exception. The typed setters declare
 * the narrower transport, server and parser exceptions instead of SdkException.
 */
package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.NameValuePair;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.FavouriteChannel;
import tv.caldalin.android.sdk.sdp.objects.Reminder;

/**
 * Profiles of the service account: favourite channels, reminders, PIN, access levels and the
 * profile fields themselves.
 */
public interface IProfileDAO {

    /**
     * Takes one channel id, where setFavouriteChannelsList takes the whole list.
     */
    void setFavouriteChannel(Long channelId, String profileName) throws SdkException;

    /**
     * Replaces the whole favourite list of the profile.
     */
    void setFavouriteChannelsList(String profileName, List<Long> channelIdsList) throws SdkException;

    /**
     * Looks the list up by profile name, the same key that both favourite setters use.
     */
    List<FavouriteChannel> getFavouriteChannelsList(String profileName) throws SdkException;

    /**
     * Takes the fields as name-value pairs, where the typed setters below each take one field.
     */
    void updateProfile(Long profileId, List<NameValuePair> parametersList) throws SdkException;

    /**
     * Replaces all reminders of the profile.
     */
    void setReminders(Long profileId, List<Reminder> reminders) throws SdkException;

    /**
     * Creates a profile and returns its id.
     */
    Long insert(String profileName) throws SdkException;

    /**
     * Takes both profileId and the source profileToCopyId, plus the name that the resulting
     * profile gets.
     */
    void copy(Long profileId, Long profileToCopyId, String newProfileName) throws SdkException;

    void delete(Long idToDelete) throws SdkException;

    /**
     * The order of channelIdsList is the order that is sent.
     */
    void setChannelsSortOrder(Long profileId, List<Long> channelIdsList) throws TransportException, SdpException, ParserException;

    void setPIN(Long profileId, String pin) throws TransportException, SdpException, ParserException;

    /**
     * The last level and the maximum level are set by separate calls, each with a Long value.
     */
    void setLastAccessLevel(Long profileId, Long lastAccessLevel) throws TransportException, SdpException, ParserException;

    void setMaxAccessLevel(Long profileId, Long maxAccessLevel) throws TransportException, SdpException, ParserException;

    void setName(Long profileId, String names) throws TransportException, SdpException, ParserException;

    void setPersistent(Long profileId, Boolean isPersistent) throws TransportException, SdpException, ParserException;

    void setPinEnabled(Long profileId, Boolean isPinEnabled) throws TransportException, SdpException, ParserException;

    /**
     * Takes an Integer rather than a Boolean, unlike setPinEnabled and setPublic, so it may carry
     * more than two states.
     */
    void setPurchaseVodAllow(Long profileId, Integer purchaseVodAllow) throws TransportException, SdpException, ParserException;

    void setPublic(Long profileId, Boolean isPublic) throws TransportException, SdpException, ParserException;

    /**
     * Sets several profile fields in one call.
     */
    void updateProfile(Long profileId, String name, Long maxAccessLevel, Long lastAccessLevel, String pin, Boolean pinEnable, Boolean isAccessLevelPersistent) throws SdkException;

    /**
     * Same as the overload above, plus purchaseVodAllow.
     */
    void updateProfile(Long profileId, String name, Long maxAccessLevel, Long lastAccessLevel, String pin, Boolean pinEnable, Boolean isAccessLevelPersistent, Integer purchaseVodAllow) throws SdkException;

}
