/*
 * IListParser fixed to ChannelInfo elements, the factory's channel-info parser type.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.ChannelInfo;

public interface IChannelInfoParser extends IListParser<ChannelInfo> {
}
