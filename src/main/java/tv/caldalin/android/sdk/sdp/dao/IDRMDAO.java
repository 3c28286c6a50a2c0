/*
 * Declares how a DRMToken is requested for a MAC address, DRM type, movie id and content URL,
 * optionally adding a refresh token.
 */
package tv.caldalin.android.sdk.sdp.dao;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;

public interface IDRMDAO
{
    DRMToken getToken(String macAddress, String drmType,
            Long movieId, String contentUrl) throws SdkException; 
    
    DRMToken getToken(String macAddress, String drmType,
            Long movieId, String contentUrl, String refreshToken) throws SdkException;
}
