/*
 * Holds what is needed to play one EPG entry: the channel, the program and the DRM tokens. All
 * three are set in the constructor and read back through getters.
 */
package tv.caldalin.android.base.model;

import java.util.List;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;

public class EpgPlayState {
    private final ChannelDomain channel;
    private EPGDomain program;
    /**
     * This is the list as passed to the constructor; it is not copied.
     */
    private List<DRMToken> drmToken;

    public EpgPlayState(ChannelDomain channel, EPGDomain program, List<DRMToken> drmToken) {
        this.channel = channel;
        this.program = program;
        this.drmToken = drmToken;
    }

    public ChannelDomain getChannel() {
        return channel;
    }

    public EPGDomain getProgram() {
        return program;
    }

    public List<DRMToken> getDrmToken() {
        return drmToken;
    }
}
