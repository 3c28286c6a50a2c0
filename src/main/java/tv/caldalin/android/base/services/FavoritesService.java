/*
 * Keeps favourite channels in step between the local favourites table and the current profile's
 * list on the server. Callers start it with an intent from newIntent that carries a favourite row
 * id and an action code, and onHandleIntent loads the row and dispatches. Adding or removing one
 * favourite needs the local row to exist already. The update and remove-all actions work on every
 * row of the user key from preferences: update replaces the local rows from the server, and
 * remove-all clears both sides.
 */
package tv.caldalin.android.base.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.DataCache;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.FavoriteDomain;
import tv.caldalin.android.base.db.provider.FavoritesContract;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.ProfileDAO;
import tv.caldalin.android.sdk.sdp.objects.FavouriteChannel;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public class FavoritesService extends IntentService {

    public static final int FAVORITE_SERVICE_ACTION_ADD_FAVORITE = 0;
    public static final int FAVORITE_SERVICE_ACTION_UPDATE_ALL_FAVORITES = 1;
    public static final int FAVORITE_SERVICE_ACTION_REMOVE_FAVORITE = 2;
    public static final int FAVORITE_SERVICE_ACTION_REMOVE_ALL_FAVORITES = 3;

    private static final String EXTRA_FAVORITE_ITEM_ID = "extra_favorite_item_id";
    private static final String EXTRA_FAVORITE_ACTION = "extra_favorite_action";

    /**
     * favoriteId is the local row id that FavoriteDomain.load looks up, not a channel id.
     */
    public static Intent newIntent(Context pContext, long favoriteId, int favoriteAction) {
        final Intent intent = new Intent(pContext, FavoritesService.class);
        intent.putExtra(EXTRA_FAVORITE_ACTION, favoriteAction);
        intent.putExtra(EXTRA_FAVORITE_ITEM_ID, favoriteId);
        return intent;
    }

    public FavoritesService() {
        super(FavoritesService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // -1 means no id; ADD and REMOVE then return early, while UPDATE_ALL and REMOVE_ALL run
        // without a row.
        final long favoriteId = intent.getLongExtra(EXTRA_FAVORITE_ITEM_ID, -1);
        final int action = intent.getIntExtra(EXTRA_FAVORITE_ACTION, FAVORITE_SERVICE_ACTION_ADD_FAVORITE);
        PreferenceUtils.getKeyLoginForFavourites();

        final FavoriteDomain favorite = favoriteId == -1 ? null : FavoriteDomain.load(this, favoriteId);

        if (favorite == null && action != FAVORITE_SERVICE_ACTION_REMOVE_ALL_FAVORITES &&
                action != FAVORITE_SERVICE_ACTION_UPDATE_ALL_FAVORITES) {

            return;
        }

        switch (action) {
            case FAVORITE_SERVICE_ACTION_ADD_FAVORITE:
                addFavorite(favorite);
                break;

            case FAVORITE_SERVICE_ACTION_UPDATE_ALL_FAVORITES:
                updateAllFavorites();
                break;

            case FAVORITE_SERVICE_ACTION_REMOVE_FAVORITE:
                removeFavorite(favorite, true);
                break;

            case FAVORITE_SERVICE_ACTION_REMOVE_ALL_FAVORITES:
                removeAllFavorites();
                break;
        }
    }

    /**
     * Only the server is told about the new favourite, keyed by the profile name; an SdkException
     * is logged and the local row stays.
     */
    private void addFavorite(FavoriteDomain pFavorite) {
        try {
            Profile profile = DataCache.getInst().getCurProfile();
            if (profile != null) {
                ((ProfileDAO) MetaDataManager.factoryDAO.getProfileDAO()).setFavouriteChannel(pFavorite.getChannelId(), profile.getName());
            }
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    private void removeFavorite(FavoriteDomain pFavorite, boolean pSendReminders) {
        // The local row goes first, so it is gone even if the server update below fails.
        pFavorite.remove(this.getContentResolver());
        if (pSendReminders) {
            try {
                Profile profile = DataCache.getInst().getCurProfile();
                if (profile != null) {
                    ProfileDAO dao = (ProfileDAO) MetaDataManager.factoryDAO.getProfileDAO();
                    List<FavouriteChannel> favList = dao.getFavouriteChannelsList(profile.getName());
                    if (favList == null) {
                        favList = new ArrayList<>();
                    }
                    // Rebuilds the server list without this channel and without null ids, then
                    // writes it whole. Example: server ids 3, 5, null and 7 with channel 5 removed
                    // give 3 and 7.
                    List<Long> newList = new ArrayList<>();
                    for (FavouriteChannel fav : favList) {
                        if (fav.getChannelId() != null && pFavorite.getChannelId() != fav.getChannelId().longValue()) {
                            newList.add(fav.getChannelId());
                        }
                    }
                    dao.setFavouriteChannelsList(profile.getName(), newList);
                }
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
    }

    private void removeAllFavorites() {
        String user = PreferenceUtils.getKeyLoginForFavourites();
        final String condition = "user = ?";

        // An empty login falls back to the key "1", the same fallback updateAllFavorites uses, so
        // both work on the same rows.
        if (TextUtils.isEmpty(user)) {
            user = "1";
        }

        final String[] selectionArgs = {user};

        // Local rows are deleted before the server call, so with no profile or a failing server
        // only the local side is cleared.
        getContentResolver().delete(FavoritesContract.CONTENT_URI, condition, selectionArgs);
        try {
            Profile profile = DataCache.getInst().getCurProfile();
            if (profile != null) {
                ProfileDAO dao = (ProfileDAO) MetaDataManager.factoryDAO.getProfileDAO();
                dao.setFavouriteChannelsList(profile.getName(), new ArrayList<Long>());
            }
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    private void updateAllFavorites() {
        String user = PreferenceUtils.getKeyLoginForFavourites();
        try {
            Profile profile = DataCache.getInst().getCurProfile();
            if (profile != null) {
                ProfileDAO dao = (ProfileDAO) MetaDataManager.factoryDAO.getProfileDAO();
                // The server list is fetched before any local delete, so an SdkException here
                // leaves the local rows untouched.
                List<FavouriteChannel> favList = dao.getFavouriteChannelsList(profile.getName());
                if (favList == null) {
                    favList = new ArrayList<>();
                }
                final String condition = "user = ?";
                if (TextUtils.isEmpty(user)) {
                    user = "1";
                }
                final String[] selectionArgs = {user};
                // Replaces the user's local rows with one new row per server channel.
                getContentResolver().delete(FavoritesContract.CONTENT_URI, condition, selectionArgs);
                for (FavouriteChannel ch : favList) {
                    FavoriteDomain fav = new FavoriteDomain(TextUtils.isEmpty(user) ? "1" : user, ch);
                    fav.save(this.getContentResolver());
                }
                favList.clear();
            }
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }
}
