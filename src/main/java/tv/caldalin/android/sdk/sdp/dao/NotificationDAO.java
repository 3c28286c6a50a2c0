/*
 * Subscribes to server notifications over a long-polling client and sends play commands to other
 * devices through a server terminal endpoint. The constructors create one LongPollingHttpClient
 * per instance, and subscribe and unsubscribe share it. subscribe builds a path under the
 * notifications URL from the service name, location, product offer and an optional device UID. The
 * send methods build a play-content command string, URL-encode it into a query, and pass the
 * response to a response parser.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.internal.transport.LongPollingHttpClient;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.HashUtils;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.notifications.DefaultNotificationHandler;
import tv.caldalin.android.sdk.sdp.notifications.NotificationListener;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;

public class NotificationDAO extends BasicDAO implements INotificationDAO {

	/**
	 * Created in every constructor and shared by subscribe and unsubscribe.
	 */
	private LongPollingHttpClient longPollingHttpClient;

	/**
	 * Use {@link #NotificationDAO(Context, INetworkConfigProvider, IMetadataProvider)} instead
	 * 
	 * @param context
	 * @param networkConfigProvider
	 */
	@Deprecated
	public NotificationDAO(Context context, INetworkConfigProvider networkConfigProvider) {
		super(context, networkConfigProvider);
		// This client is built from the context alone, without a metadata provider.
		longPollingHttpClient = new LongPollingHttpClient(context);
	}

	/**
	 * Deprecated; passes the third String straight to the matching BasicDAO constructor.
	 */
	@Deprecated
	public NotificationDAO(Context context, INetworkConfigProvider networkConfigProvider, String serviceToken) {
		super(context, networkConfigProvider, serviceToken);
		longPollingHttpClient = new LongPollingHttpClient(context);
	}

	/**
	 * 
	 * @param context
	 * @param networkConfigProvider
	 * @param metadataProvider
	 */
	public NotificationDAO(Context context, INetworkConfigProvider networkConfigProvider, IMetadataProvider metadataProvider) {
		super(context, networkConfigProvider, metadataProvider);
		// Unlike the deprecated constructors, hands the metadata provider to the long-polling
		// client as well.
		longPollingHttpClient = new LongPollingHttpClient(context, metadataProvider);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.INotificationDAO#subscribe(java.lang.String, tv.caldalin.android.sdk.sdp.notifications.NotificationListener)
	 */
	@Override
	public void subscribe(String serviceName, NotificationListener listener) throws TransportException {
		subscribe(serviceName, null, listener);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.INotificationDAO#subscribe(java.lang.String, java.lang.String, tv.caldalin.android.sdk.sdp.notifications.NotificationListener)
	 */
	@Override
	public void subscribe(String serviceName, String deviceUID, NotificationListener listener) throws TransportException {
		// Takes the location from the service account, preferring the notification location ID
		// when it is set and otherwise the plain location ID. For example, with a notification
		// location of 12 and a location of 3, the subscription uses 12; with no notification
		// location, it uses 3.
		subscribe(
				serviceName,
				deviceUID,
				(getServiceAccount().getNotificationLocationId() != null ? getServiceAccount().getNotificationLocationId() : getServiceAccount().getLocationId()),
				getServiceAccount().getProductOfferId(),
				listener);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.INotificationDAO#subscribe(java.lang.String, java.lang.String, java.lang.Long, java.lang.Long, tv.caldalin.android.sdk.sdp.notifications.NotificationListener)
	 */
	@Override
	public void subscribe(String serviceName, String deviceUID, Long locationId, Long productOfferId, NotificationListener listener) throws TransportException {
		// Builds the subscription path in the form
		// notificationsURL/subscribe/SERVICE/locationId/productOfferId/all. For example, "tv" with
		// location 5 and offer 7 gives .../subscribe/TV/5/7/all. serviceName must be non-null
		// because it is upper-cased.
		StringBuilder sb = new StringBuilder();
		sb
			.append(networkConfigProvider.getNotificationsURL())
			.append("/subscribe/")
			.append(serviceName.toUpperCase())
			.append("/")
			.append(locationId)
			.append("/")
			.append(productOfferId)
			.append("/all");

		// A null or empty device UID adds no segment, so the path ends at /all.
		if ((deviceUID != null) && (!deviceUID.isEmpty())) {
			sb.append("/").append(deviceUID);
		}

		// Each subscription uses a new DefaultNotificationHandler that wraps the given listener.
		longPollingHttpClient.get(sb.toString(), new DefaultNotificationHandler(listener));
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.INotificationDAO#unsubscribe()
	 */
	@Override
	public void unsubscribe() throws TransportException {
		// Takes no arguments, so it cannot end a single subscription; it asks the shared client to
		// stop everything.
		longPollingHttpClient.stopAll();	
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.INotificationDAO#sendHermesNotificationToDevice(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void sendHermesNotificationToDevice(String uidFrom, String uidTo, String notification) throws SdpException, NoSuchAlgorithmException, UnsupportedEncodingException {
		// The notification text is URL-encoded as UTF-8 because the command strings built below
		// contain their own ?, & and = characters. The two UIDs are appended as given, and the
		// hash is computed from the sender UID.
		StringBuilder sb = new StringBuilder();
		sb
			.append("Terminal/sendHermesNotificationToDevice?")
			.append("uid=")
			.append(uidFrom)
			.append("&uidTo=")
			.append(uidTo)
			.append("&notification=")
			.append(URLEncoder.encode(notification, "UTF-8"))
			.append("&hash=")
			.append(HashUtils.generateHash(uidFrom));

		InputStream is = null;

		try {
			is = sendQueryToSdp(sb.toString());
			// The parsed result is not kept; the method completes normally only when sending and
			// parsing succeed, and any failure is rethrown as SdpException.
			getCommonResponseParser().parse(is);
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.INotificationDAO#sendVideoMovieNotificationToDevice(java.lang.String, java.lang.String, java.lang.Long, java.lang.Long)
	 */
	@Override
	public void sendVideoMovieNotificationToDevice(String uidFrom, String uidTo, Long linkedId, Long position) throws SdpException, NoSuchAlgorithmException, UnsupportedEncodingException {
		sendVideoMovieNotificationToDevice(uidFrom, uidTo, linkedId, position, null);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.INotificationDAO#sendVideoMovieNotificationToDevice(java.lang.String, java.lang.String, java.lang.Long, java.lang.Long, java.lang.Long)
	 */
	@Override
	public void sendVideoMovieNotificationToDevice(String uidFrom, String uidTo, Long linkedId, Long position, Long providerId) throws SdpException, NoSuchAlgorithmException, UnsupportedEncodingException {
		// For example, linkedId 42, position 1000 and providerId 3 produce the command
		// command?commandType=Control&commandName=playContent&linkedId=42&linkedDiscriminator=VideoMovie&position=1000&providerId=3,
		// which is then encoded into the request.
		sendHermesNotificationToDevice(uidFrom, uidTo, generatePlayContentNotification(linkedId, "VideoMovie", position, providerId));
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.INotificationDAO#sendBroadcastChannelNotificationToDevice(java.lang.String, java.lang.String, java.lang.Long, java.lang.Long)
	 */
	@Override
	public void sendBroadcastChannelNotificationToDevice(String uidFrom, String uidTo, Long linkedId, Long position) throws SdpException, NoSuchAlgorithmException, UnsupportedEncodingException {
		// Same as the movie form but with the BroadcastChannel discriminator and no provider ID.
		sendHermesNotificationToDevice(uidFrom, uidTo, generatePlayContentNotification(linkedId, "BroadcastChannel", position, null));
	}

	/**
	 * The values are appended as given, so a null linkedId or position is written as the text
	 * null. The providerId parameter is appended only when it is non-null.
	 */
	protected String generatePlayContentNotification(Long linkedId, String linkedDiscriminator, Long position, Long providerId) {
		StringBuilder sb = new StringBuilder();
		sb
			.append("command?commandType=Control&commandName=playContent")
			.append("&linkedId=").append(linkedId)
			.append("&linkedDiscriminator=").append(linkedDiscriminator)
			.append("&position=").append(position);

		if (providerId != null) {
			sb.append("&providerId=").append(providerId);
		}

		return sb.toString();
	}

}
