package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.NPVRChannel;

/**
 * Parses a response into the list of {@link NPVRChannel}s.
 */
public interface INPVRChannelsParser extends IListParser<NPVRChannel> {
}
