/*
 * Loads the saved playback positions and keeps only those whose content can still be played. Each
 * position's content type chooses the check. A program needs its EPG row, and that row's channel,
 * to exist, and the channel must have an OTT DVR value of 1 and allow previous access. A video
 * movie needs its movie row to exist. Kept positions stay in their stored order in a new list.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.ContentResolver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.exstension.MediaPositionDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

public class MediaPositionsLoader extends BaseAsyncTaskLoader<List<MediaPositionDomain>> {

    public MediaPositionsLoader(Context context){
        super(context);
    }

    @Override
    public List<MediaPositionDomain> loadInBackgroundCustom() throws Exception {
        return loadPositions();
    }

    /**
     * Public and synchronous, so it can also be called outside the loader; it does the same
     * lookups on the caller's thread.
     */
    public List<MediaPositionDomain> loadPositions() {
        List<MediaPositionDomain> positionDomainList = new ArrayList<>();

        ContentResolver contentResolver = mContext.getContentResolver();
        List<MediaPositionDomain> domainList = MediaPositionDomain.loadMediaPositions(contentResolver);

        // An empty stored list gives back an empty result, not null.
        if(domainList.size() > 0){
            for (MediaPositionDomain mpd : domainList){

                // Content types other than the two cases below are dropped, and so is a null one.
                if (mpd.contentType == null) {
                    continue;
                }
                switch (mpd.contentType) {
                    case PROGRAM:
                        // For a program, the position's id is used as the EPG row id. The channel
                        // is then found through that EPG entry's channel id.
                        EPGDomain epgDomain = EPGDomain.load(contentResolver, mpd.id);
                        if(epgDomain != null){
                            ChannelDomain channelDomain = ChannelDomain.load(contentResolver, epgDomain.epg.getChannelId());
                            if(channelDomain != null){
                                // Both conditions must hold. A channel with DVR enabled but no
                                // previous access, or the reverse, drops the position.
                                if(channelDomain.channel.getOttDvr().intValue() == 1 && channelDomain.isAccessPrevious()){
                                    positionDomainList.add(mpd);
                                }
                            }
                        }
                        break;
                    case VIDEOMOVIE:
                        // For a movie, the same position id is used as the movie row id.
                        MovieDomain movieDomain = MovieDomain.load(contentResolver, mpd.id);
                        if(movieDomain != null){
                            positionDomainList.add(mpd);
                        }
                        break;
                }
            }
        }

        return positionDomainList;
    }




}
