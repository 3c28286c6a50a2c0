/*
 * Subscribes to server notifications over a long-polling connection and sends play-content
 * commands to a device. subscribe hands the full service URL and a DefaultNotificationHandler
 * wrapping the listener to a LongPollingHttpClient that the instance owns, and unsubscribe stops
 * that same client. The sendVideoMovie and sendBroadcastChannel methods build a command string
 * with generatePlayContentNotification and pass it to notifyByUID. notifyByUID then sends that
 * string as one URL-encoded parameter through the ordinary sendQueryToSdp path.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.LongPollingHttpClient;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.notifications.DefaultNotificationHandler;
import tv.caldalin.android.sdk.sdp5.notifications.NotificationListener;
import tv.caldalin.android.sdk.sdp5.objects.BasicResponse;

public class NotificationsDAO extends BasicDAO implements INotificationsDAO {

    /**
     * Created once per DAO in the constructor with the same context and metadata provider, and
     * shared by subscribe and unsubscribe.
     */
    private LongPollingHttpClient longPollingHttpClient;

    public NotificationsDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
        longPollingHttpClient = new LongPollingHttpClient(context, metadataProvider);
    }

    @Override
    public void subscribe(String userId, String groups, NotificationListener listener) throws SdkException {
        URIBuilder builder = new URIBuilder("notifications/subscribe");
        builder.addParameter("uuid", userId);
        builder.addParameter("topics", groups);
        // Unlike the other requests in this file, which pass only a relative path to
        // sendQueryToSdp, this one prefixes the service endpoint itself, because the long-polling
        // client is given the whole URL.
        longPollingHttpClient.get(metadataProvider.getServiceEndpoint() + builder.toString(), new DefaultNotificationHandler(listener));
    }

    @Override
    public void unsubscribe() throws TransportException {
        // Takes no user or topic arguments; it calls stopAll on the shared client, so the call is
        // not tied to one particular subscription.
        longPollingHttpClient.stopAll();
    }

    @Override
    public void sendVideoMovieNotificationToDevice(String uid, Long linkedId, Long position) throws SdkException, NoSuchAlgorithmException, UnsupportedEncodingException {
        // The three-argument form passes a null providerId to the four-argument overload.
        sendVideoMovieNotificationToDevice(uid, linkedId, position, null);
    }

    /**
     * Send notification about start playing to the specified device.
     * @param uid device identifier to send notification
     * @param linkedId - video asset id to play.
     * @param position - position from the beginning of the video wherefrom we start playing
     * @param providerId - vod providerId
     */
    @Override
    public void sendVideoMovieNotificationToDevice(String uid, Long linkedId, Long position, Long providerId) throws SdkException, NoSuchAlgorithmException, UnsupportedEncodingException {
        notifyByUID(uid, generatePlayContentNotification(linkedId, "VideoMovie", position, providerId));
    }

    @Override
    public void sendBroadcastChannelNotificationToDevice(String uid, Long linkedId, Long position) throws SdkException, NoSuchAlgorithmException, UnsupportedEncodingException {
        // Broadcast channels use the discriminator "BroadcastChannel" and always pass a null
        // providerId.
        notifyByUID(uid, generatePlayContentNotification(linkedId, "BroadcastChannel", position, null));
    }

    /**
     * Builds the message as a URIBuilder string with the path "command" and the fixed values
     * commandType=Control and commandName=playContent, followed by the linked id, discriminator,
     * position and provider id. The returned string is the message text, not a request that is
     * sent on its own.
     */
    protected String generatePlayContentNotification(Long linkedId, String linkedDiscriminator, Long position, Long providerId) {
        URIBuilder builder = new URIBuilder("command");
        builder.addParameter("commandType", "Control");
        builder.addParameter("commandName", "playContent");
        builder.addParameter("linkedId", linkedId);
        builder.addParameter("linkedDiscriminator", linkedDiscriminator);
        builder.addParameter("position", position);
        builder.addParameter("providerId", providerId);
        return builder.toString();
    }

    @Override
    public BasicResponse notifyByUID(String uid, String message) throws SdkException {
        URIBuilder builder = new URIBuilder("notifications/notify");
        InputStream resultStream = null;
        try {
            builder.addParameter("uuid", uid);
            // The message is itself a path with query parameters, so it is URL-encoded here;
            // otherwise its own separators would be read as parameters of the notify request.
            // UnsupportedEncodingException is an IOException, so an encoding failure also ends up
            // as a TransportException.
            builder.addParameter("notification", URLEncoder.encode(message, "UTF-8"));
            resultStream = sendQueryToSdp(builder.toString());
            return getCommonResponseParser().parse(resultStream);
        } catch (IOException e) {
            throw new TransportException(e);
        } finally {
            IOUtils.closeQuietly(resultStream);
        }
    }

}
