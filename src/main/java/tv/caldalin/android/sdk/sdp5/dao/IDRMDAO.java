package tv.caldalin.android.sdk.sdp5.dao;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;

/**
 * DRM token lookup; the second form also passes caldalinFixupRights.
 */
public interface IDRMDAO {
    DRMToken getToken(String drmType, String mediaPath, Long profileId, Long mediaId) throws SdkException;
    DRMToken getToken(String drmType, String mediaPath, Long profileId, Long mediaId, String caldalinFixupRights) throws SdkException;
}
