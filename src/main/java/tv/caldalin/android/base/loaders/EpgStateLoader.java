/*
 * Builds, in loadInBackgroundCustom, the state needed to play a channel. It loads the channel row
 * through the content resolver and, only when a nonzero programId was given, one program by id. It
 * then requests DRM tokens for the channel's nPVR channel id, asset id and the user's UID with the
 * "remote_channel" type. The two-argument constructor leaves programId at 0, so EpgPlayState gets
 * a null program.
 */
package tv.caldalin.android.base.loaders;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.managers.DRMManager;
import tv.caldalin.android.base.model.EpgPlayState;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;

public class EpgStateLoader extends BaseAsyncTaskLoader<EpgPlayState> {

    long channelId = 0;
    long programId = 0;

    public EpgStateLoader(Context context, long channelId) {
        super(context);
        this.channelId = channelId;
    }

    public EpgStateLoader(Context context, long channelId, long programId) {
        super(context);
        this.channelId = channelId;
        this.programId = programId;
    }

    @Override
    public EpgPlayState loadInBackgroundCustom() throws Exception {
        List<DRMToken> allTokens = new ArrayList<>();
        ChannelDomain channel = ChannelDomain.load(getContext().getContentResolver(), channelId);
        EPGDomain program = null;

        if (programId != 0) {
            program = EPGDomain.load(getContext().getContentResolver(), programId);
        }

        String resourceId = channel.channel.getnPVRChannelID();
        long assetId = channel.channel.getId();

        String uid = MetaDataManager.getInst().getUID();
        List<DRMToken> allTokensTV = new DRMManager().loadDrmTokens(getContext(), resourceId, assetId, uid, "remote_channel");
        // A null token list leaves allTokens empty rather than null, so EpgPlayState always
        // receives a list.
        if (allTokensTV != null)
            allTokens.addAll(allTokensTV);

        return new EpgPlayState(channel, program, allTokens);
    }
}
