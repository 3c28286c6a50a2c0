/*
 * Sends stored media playback positions to the server, or triggers a full reload of them, and then
 * announces completion by broadcast. The newIntent overload with an id is for ADD, which loads
 * that position row from the content resolver. UPDATE_ALL needs no id and hands off to
 * ContentWorker.
 */
package tv.caldalin.android.base.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.exstension.MediaPositionDomain;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.IContentDAO;
import tv.caldalin.android.sdk.sdp.objects.MediaPosition;

public class MediaPositionsService extends IntentService {

    public static final int MEDIA_POSITION_SERVICE_ACTION_ADD = 0;
    public static final int MEDIA_POSITION_SERVICE_ACTION_UPDATE_ALL = 1;

    private static final String EXTRA_MEDIA_POSITION_ID = "extra_media_position_id";
    private static final String EXTRA_MEDIA_POSITION_ACTION = "extra_media_position_action";

    public static final String ACTION_MEDIA_POSITIONS_LOADING_COMPLETE = "action_media_positions_loading_complete";

    public static Intent newIntent(Context pContext, int pAction) {
        final Intent intent = new Intent(pContext, MediaPositionsService.class);
        intent.putExtra(EXTRA_MEDIA_POSITION_ACTION, pAction);
        return intent;
    }

    public static Intent newIntent(Context pContext, int pAction, long pMediaPositionId) {
        final Intent intent = new Intent(pContext, MediaPositionsService.class);
        intent.putExtra(EXTRA_MEDIA_POSITION_ACTION, pAction);
        intent.putExtra(EXTRA_MEDIA_POSITION_ID, pMediaPositionId);
        return intent;
    }

    public MediaPositionsService() {
        super(MediaPositionsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A missing action extra means ADD, which then needs a valid id or the request is dropped.
        final int action = intent.getIntExtra(EXTRA_MEDIA_POSITION_ACTION, MEDIA_POSITION_SERVICE_ACTION_ADD);
        final long mediaPositionId = intent.getLongExtra(EXTRA_MEDIA_POSITION_ID, -1);

        final MediaPositionDomain mediaPosition = mediaPositionId == -1 ? null :
                MediaPositionDomain.load(this.getContentResolver(), mediaPositionId);

        if (mediaPosition == null && action != MEDIA_POSITION_SERVICE_ACTION_UPDATE_ALL) {
            return;
        }

        try {
            switch (action) {
                case MEDIA_POSITION_SERVICE_ACTION_ADD:
                    add(mediaPosition);
                    break;

                case MEDIA_POSITION_SERVICE_ACTION_UPDATE_ALL:
                    updateAll();
                    break;
            }

            // Sent after either action, including when add skips a row without type or action or
            // only logs an SdkException; a Throwable thrown earlier skips it.
            this.sendBroadcast(new Intent(ACTION_MEDIA_POSITIONS_LOADING_COMPLETE));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Add media position to server
     *
     * @param pMediaPosition Media position domain
     */
    private void add(MediaPositionDomain pMediaPosition) {
        // A stored row without a content type or action has nothing to send.
        if (pMediaPosition.contentType == null || pMediaPosition.action == null) {
            return;
        }

        try {
            IContentDAO dao = MetaDataManager.factoryDAO.getContentDAO();

            // The content type and action enums go to the server by name; id, value and profile
            // name are passed as they are, and resource id and date are set after construction.
            final MediaPosition position = new MediaPosition(pMediaPosition.id, pMediaPosition.contentType.name(), pMediaPosition.value, pMediaPosition.action.name(), pMediaPosition.profileName);
            position.setResourceId(pMediaPosition.resourceId);
            position.setDate(pMediaPosition.date);
            dao.setMediaPosition(position);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    private void updateAll() {
        // The whole reload is delegated; this service only adds the completion broadcast
        // afterwards.
        ContentWorker.loadMediaPositions(this, false);
    }
}
