package tv.caldalin.android.sdk.sdp.objects;

/**
 * A movie of a VOD package.
 */
public class Movie extends Content {

	Boolean ottUploadAllowed;

	public void setOttUploadAllowed(final Boolean ottUploadAllowed) {
		this.ottUploadAllowed = ottUploadAllowed;
	}
}
