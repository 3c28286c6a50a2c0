package tv.caldalin.android.smartplayer.views;

import android.content.Context;
import android.util.AttributeSet;

import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;

/**
 * Time base of the controller: "now" is the device time corrected by the difference between the
 * server and device clocks taken at authorization, and shifted back by the channel's offset from
 * its EPG.
 */
public abstract class MyMediaControllerOffset extends MyMediaControllerBitrate {

    public MyMediaControllerOffset(Context context) {
        super(context);
    }

    public MyMediaControllerOffset(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaControllerOffset(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected long getNowTime() {
        return getNowTime(channelPlayerListener);
    }

    /**
     * Offset of the played channel from its EPG, in seconds.
     */
    public static int getGlobalTimeOffset(ChannelPlayerListener channelPlayerListener) {
        return channelPlayerListener.getPlayedChannelEpgOffset();
    }

    public static long getNowTime(ChannelPlayerListener channelPlayerListener) {
        return getNowTime(channelPlayerListener.getAuthorizeServerTime(),
                channelPlayerListener.getAuthorizeDeviceTime(),
                channelPlayerListener.getNowDeviceTime())
                - getGlobalTimeOffset(channelPlayerListener) * 1000L;
    }

    /**
     * Example: authorized at server 10,000 and device 9,000, device now 20,000 gives 21,000.
     */
    public static long getNowTime(long authorizeServerTime, long authorizeDeviceTime, long nowDeviceTime) {
        return nowDeviceTime + (authorizeServerTime - authorizeDeviceTime);
    }
}
