/*
 * Authorizes a device against the sdp service and records the resulting account in the state
 * shared by all DAOs. authorize sends device/authorize with four URL-encoded query parameters
 * through BasicDAO.sendQueryToSdp and parses the reply with the parser for the current format. It
 * then stores the account, so isAuthorized and getServiceAccount succeed afterwards.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.internal.utils.DeviceUtils;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.SdpHttpUnauthorizedException;
import tv.caldalin.android.sdk.sdp5.objects.ServiceAccount;

/**
 * Implementation of interface {@link IAuthorizationDAO}
 * 
 */
public class AuthorizationDAO extends BasicDAO implements IAuthorizationDAO {

	/**
	 * Creates new instance of this class
	 * @param context application context
	 * @param metadataProvider is object that provides metadata needed for sdk
	 */
	public AuthorizationDAO(Context context, IMetadataProvider metadataProvider) {
		super(context, metadataProvider);
	}

	@Override
	public ServiceAccount authorize(String uuid) throws SdkException {
		URIBuilder uriBuilder = new URIBuilder("device/authorize");
		InputStream in = null;
		try {
			uriBuilder.addParameter("uuid", URLEncoder.encode(uuid, "UTF-8"));
			uriBuilder.addParameter("terminalName", URLEncoder.encode(DeviceUtils.getDeviceName(), "UTF-8"));
			uriBuilder.addParameter("appVersion", URLEncoder.encode(metadataProvider.getAppVersion(), "UTF-8"));
			uriBuilder.addParameter("deviceType", URLEncoder.encode(metadataProvider.getDeviceType(), "UTF-8"));

			in = sendQueryToSdp(uriBuilder.toString());
			ServiceAccount serviceAccount = getServiceAccountParser().parse(in);
			// The account goes into BasicDAO's static field, so every DAO instance sees the
			// session, not just this one.
			setServiceAccount(serviceAccount);
			return serviceAccount;
		}
		catch (SdpHttpUnauthorizedException e) {
			throw e;
		}
		catch (IOException e) {
			throw new TransportException(e);
		}
		finally {
			IOUtils.closeQuietly(in);
		}

	}

}
