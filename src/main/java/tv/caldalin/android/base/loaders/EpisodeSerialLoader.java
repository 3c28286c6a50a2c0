/*
 * Finds one episode of a serial in an AsyncTask and passes it to an ICallback on the main thread,
 * with a flag saying whether an episode or a season fallback was found. doInBackground loads the
 * serial's seasons and picks the one at selectSeason, or the first when the index is past the end.
 * It then loads that season's episodes and picks the one whose id equals idEpisode, else the
 * first. If the season has no episodes, the first season itself is returned with isEpisode false.
 * The short constructor asks for season 0 and episode id 0.
 */
package tv.caldalin.android.base.loaders;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.db.domen.exstension.serials.SerialSeasonDomain;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;

public class EpisodeSerialLoader extends AsyncTask<Void, Void, MetaContentDomain> {

    private final long idSerial;
    private final int selectSeason;
    private final long idEpisode;
    private String episodeName;
    private ICallback callback;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    private boolean isEpisode = false;

    public EpisodeSerialLoader(Context mContext, long idSerial, ICallback callback) {
        this(mContext, idSerial, 0, 0, callback);
    }

    public EpisodeSerialLoader(Context mContext, long idSerial, int selectSeason, long idEpisode, ICallback callback) {
        episodeName = mContext.getResources().getString(R.string.episode_name_standard);
        this.idSerial = idSerial;
        this.selectSeason = selectSeason;
        this.idEpisode = idEpisode;
        this.callback = callback;
    }

    @Override
    protected MetaContentDomain doInBackground(Void... params) {
        MetaContent localMetaContent = null;
        List<MetaContent> serialSeasonMetaContents = ContentWorker.loadSerialSeasonsFromUC(idSerial);
        // A null or empty season list still yields a non-null domain wrapping null content.
        if (serialSeasonMetaContents == null || serialSeasonMetaContents.isEmpty()) return new MetaContentDomain(localMetaContent);
        // With 3 seasons, selectSeason 2 picks the third season and selectSeason 3 falls back to
        // the first.
        SerialSeasonDomain serialSeasonDomain =
                serialSeasonMetaContents.size() > selectSeason ? new SerialSeasonDomain(serialSeasonMetaContents.get(selectSeason)) :
                        new SerialSeasonDomain(serialSeasonMetaContents.get(0));

        List<MetaContent> episodes = ContentWorker.loadSeasonsEpisodesFromUC(serialSeasonDomain.bundle.getId());
        if (episodes == null || episodes.size() <= 0) {
            isEpisode = false;
            // The fallback is the first season in the list, not the selected one.
            localMetaContent = serialSeasonMetaContents.get(0);
        } else {
            isEpisode = true;
            // The loop does not stop at a match, so if ids repeat, the last matching episode wins.
            for (int i = 0; i < episodes.size(); i++) {
                MetaContent temp = episodes.get(i);
                if (temp.getId() == idEpisode)
                    localMetaContent = temp;
            }
            if (localMetaContent == null)
                localMetaContent = episodes.get(0);
            // A null or empty name becomes the episode_name_standard string with the episode
            // number appended directly, with no separator added.
            if (localMetaContent.getEpisodeName() == null || localMetaContent.getEpisodeName().equals(""))
                localMetaContent.setEpisodeName(episodeName + localMetaContent.getEpisodeNumber());
        }
        return new MetaContentDomain(localMetaContent);
    }

    @Override
    protected void onPostExecute(MetaContentDomain localMetaContent) {
        super.onPostExecute(localMetaContent);
        // Every return path in doInBackground builds a new MetaContentDomain, so the callback runs
        // after each completed load, even when the wrapped content is null.
        if (localMetaContent != null)
            callback.onResult(localMetaContent, isEpisode);
    }

    public interface ICallback {
        void onResult(MetaContentDomain localMetaContent, boolean isEpisode);
    }
}
