package tv.caldalin.android.sdk.sdp.objects;

/**
 * Type of a meta content item, named as the server sends it. The names are also stored in the
 * local database and matched there, so they stay lower case. Types the parsers do not know map to
 * UNSUPPORTED.
 */
public enum MetaContentType {

	video,
	series,
	UNSUPPORTED
}
