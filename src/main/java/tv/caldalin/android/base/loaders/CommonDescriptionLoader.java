/*
 * Fetches description texts for programs, movies or bundles from the server DAOs, selected by one
 * of the three loader constants, and writes them into the local database. The returned list
 * follows the order of ids, with null for any id the server did not answer. loadDescription wraps
 * loadWebDescription and returns null if an exception escapes it. An SdpException thrown inside a
 * case is only printed, leaving whatever descriptions were already collected.
 */
package tv.caldalin.android.base.loaders;

import android.content.ContentResolver;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.dao.ChannelDAO;
import tv.caldalin.android.sdk.sdp.dao.ContentDAO;

public class CommonDescriptionLoader {

    public static final int DESCRIPTION_EPG = 1;
    public static final int DESCRIPTION_MOVIE = 2;
    public static final int DESCRIPTION_BUNDLE = 3;

    private Context mContext;

    public CommonDescriptionLoader(Context context) {
        mContext = context;
    }

    public List<String> loadDescription(final int loaderKey, List<Long> ids, List<String> names) {
        List<String> descriptions = null;
        try {
            // The assignment and the return happen together; if loadWebDescription throws,
            // descriptions is still null and the fallback below returns null.
            return descriptions = loadWebDescription(loaderKey, ids, names);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return descriptions;
    }

    protected List<String> loadWebDescription(int loaderId, List<Long> ids, List<String> names) throws Exception {

        ContentResolver cr = mContext.getContentResolver();
        List<String> descriptions = new ArrayList<>();

        // An unknown loaderId matches no case, so an empty list is returned and the database is
        // left untouched.
        switch (loaderId) {
            case DESCRIPTION_EPG:
                try {
                    ChannelDAO channelDAO = (ChannelDAO) MetaDataManager.factoryDAO.getChannelDAO();
                    HashMap<Long, String> map = new HashMap<>();
                    map.putAll(channelDAO.getEPGDescription(ids));

                    // Looking up each id keeps the result aligned with ids: with ids [7, 9] and a
                    // server map holding only 9, the list becomes [null, text of 9].
                    for(int i = 0; i < ids.size(); i++) {
                        descriptions.add(map.get(ids.get(i)));
                    }

                    EPGDomain.updateDescription(ids, descriptions, cr);
                } catch (SdpException e) {
                    e.printStackTrace();
                }
                break;
            case DESCRIPTION_MOVIE:
                try {
                    ContentDAO movieDescriptionLoader = (ContentDAO) MetaDataManager.factoryDAO.getContentDAO();
                    HashMap<Long, String> map = new HashMap<>();
                    map.putAll(movieDescriptionLoader.getMoviesDescription(ids));

                    for(int i = 0; i < ids.size(); i++) {
                        descriptions.add(map.get(ids.get(i)));
                    }

                    // The texts and names are written back for the same ids; movies pass 1 as the
                    // final argument.
                    MovieDomain.updateDescription(ids, descriptions, names, cr, 1);
                } catch (SdpException e) {
                    e.printStackTrace();
                }
                break;
            case DESCRIPTION_BUNDLE:
                try {
                    ContentDAO bundleDescriptionLoader = (ContentDAO) MetaDataManager.factoryDAO.getContentDAO();
                    HashMap<Long, String> map = new HashMap<>();
                    // Bundles use the same getMoviesDescription call as movies and differ only in
                    // the last updateDescription argument, which is 2 here.
                    map.putAll(bundleDescriptionLoader.getMoviesDescription(ids));

                    for(int i = 0; i < ids.size(); i++) {
                        descriptions.add(map.get(ids.get(i)));
                    }

                    MovieDomain.updateDescription(ids, descriptions, names, cr, 2);
                } catch (SdpException e) {
                    e.printStackTrace();
                }
                break;
        }
        return descriptions;
    }
}
