package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Kind of catalogue content asked for; the constant's name is the value sent in the type
 * parameter.
 */
public enum MetaContentType {
    video,
    series
}
