/*
 * Decides, before a program or movie starts, whether a saved playback position should be offered,
 * and if so shows a resume dialog whose buttons restart the player at that position or from the
 * beginning. The two public checks load the saved MediaPositionDomain through the activity's
 * ContentResolver, filter out cases that need no dialog and pick a LocationType from the record's
 * device id and action. showDialog then formats the saved date into a title and passes string
 * resources to the second showDialog or to showDialogProgram. Those build the button listener,
 * which turns the saved seconds into milliseconds and calls the player. The activity must be an
 * ABaseMessageActivity, since both dialog builders cast it.
 */
package tv.caldalin.android.base.player;

import android.content.ContentResolver;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.exstension.MediaPositionDomain;
import tv.caldalin.android.base.ui.base.ABaseMessageActivity;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.sdk.sdp.objects.ActionType;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;
import tv.caldalin.android.smartplayer.player.MoviePlayer;
import tv.caldalin.android.smartplayer.player.Player;

/**
 * Class for check MediaPosition for any content type
 */
public class MediaPositionOverAll {

    /**
     * Saved positions closer than this many seconds to the movie's drop point, or beyond it,
     * produce no dialog.
     */
    private static final int MOVIE_DROP_MEDIA_POSITION_OFFSET_FROM_END_IN_SECONDS = 30;

    /**
     * Check MediaPosition for channels and programm
     *
     * @param activity
     * @param player
     * @param contentType
     * @param channelId
     * @param channelNumber
     * @param isNeedClickStartButtonInMediaPositionDialog
     * @param programMaxPositionInSecond
     * @param isPurchased
     * @return if mediasition dialog was shown
     */
    public static boolean isMediaPositionExistChannel(FragmentActivity activity, Player player, MediaPositionDomain.ContentType contentType, long channelId, int channelNumber, boolean isNeedClickStartButtonInMediaPositionDialog, long programMaxPositionInSecond, boolean isPurchased) {
        ContentResolver contentResolver = activity.getContentResolver();
        MediaPositionDomain mediaPositionDomain;

        // The position is looked up by the channel's current program id, not by the channel id
        // itself.
        ChannelDomain channelDomain = ChannelDomain.load(contentResolver, channelId);
        mediaPositionDomain = MediaPositionDomain.load(contentResolver, channelDomain.getCurPorgramId());
        if (mediaPositionDomain != null) {
            String localUID = mediaPositionDomain.resourceId;
            ActionType mediaPositionAction = mediaPositionDomain.action;
            Long mediaPositionServerValue = mediaPositionDomain.value;
            // A record counts as this device's own when its resourceId matches the metadata UID,
            // ignoring case.
            final boolean isMediaFromOwnDevice = mediaPositionDomain.resourceId.equalsIgnoreCase(MetaDataManager.getInst().getUID());
            Date mediaPositionDate = mediaPositionDomain.date;
            MediaPositionDomain.ContentType contentTypeMediaPosition = MediaPositionDomain.ContentType.PROGRAM;
            // A purchased program with a saved position still returns false and shows nothing.
            if (isPurchased) {
                return false;
            } else {
                // Own-device records with PAUSE or STOP become SERVER_OWN and other own-device
                // actions LOCAL; other devices give SERVER_ALIEN. The PROGRAM branch of showDialog
                // builds the same dialog for all three.
                showDialog(activity, player, contentTypeMediaPosition,
                        isMediaFromOwnDevice ?
                                mediaPositionAction == ActionType.PAUSE || mediaPositionAction == ActionType.STOP ? LocationType.SERVER_OWN : LocationType.LOCAL :
                                LocationType.SERVER_ALIEN
                        , mediaPositionDate, localUID, mediaPositionServerValue, isNeedClickStartButtonInMediaPositionDialog);
                return true;
            }
        } else return false;
    }

    /**
     * Check MediaPosition for movie
     *
     * @param activity
     * @param player
     * @param contentType
     * @param movieId
     * @param movieSeriesNumber
     * @param isNeedClickStartButtonInMediaPositionDialog
     * @param movieMediaPositionDrop
     * @return if mediasition dialog was shown
     */
    public static boolean isMediaPositionExistMovie(FragmentActivity activity, Player player, MediaPositionDomain.ContentType contentType, long movieId, int movieSeriesNumber, boolean isNeedClickStartButtonInMediaPositionDialog, long movieMediaPositionDrop) {
        // A locked sender skips the check entirely; the player must be a MoviePlayer for this
        // cast.
        if (((MoviePlayer) player).isMediaPositionLocked()) {
            return false;
        }
        ContentResolver contentResolver = activity.getContentResolver();
        MediaPositionDomain mediaPositionDomain;

        mediaPositionDomain = MediaPositionDomain.load(contentResolver, movieId);
        // Records whose last action was PLAY are treated as having no position to offer.
        if (mediaPositionDomain != null && mediaPositionDomain.action != ActionType.PLAY) {
            String localUID = mediaPositionDomain.resourceId;
            ActionType mediaPositionAction = mediaPositionDomain.action;
            Long mediaPositionServerValue = mediaPositionDomain.value;
            final boolean isMediaFromOwnDevice = mediaPositionDomain.resourceId.equalsIgnoreCase(MetaDataManager.getInst().getUID());
            Date mediaPositionDate = mediaPositionDomain.date;
            // A saved value of 0 means there is nothing to resume, so no dialog is shown.
            if (mediaPositionServerValue != 0) {
                // With a drop point of 5400, a saved 5380 differs by 20 and 5500 lies beyond it,
                // so both return false, while 5000 shows the dialog; a drop point of 0 disables
                // this filter.
                if (movieMediaPositionDrop != 0 && (Math.abs(movieMediaPositionDrop - mediaPositionServerValue) < MOVIE_DROP_MEDIA_POSITION_OFFSET_FROM_END_IN_SECONDS ||
                        mediaPositionServerValue > movieMediaPositionDrop)) {
                    return false;
                }
                showDialog(activity, player, contentType, isMediaFromOwnDevice ? LocationType.SERVER_OWN : LocationType.SERVER_ALIEN, mediaPositionDate, localUID, mediaPositionServerValue, isNeedClickStartButtonInMediaPositionDialog);
                return true;
            } else {
                return false;
            }
        } else return false;
    }

    private static void showDialog(final FragmentActivity activity, final Player player, MediaPositionDomain.ContentType contentType, final LocationType locationType, Date date, String moduleName, final long mediaPositionServerValue, final boolean isNeedClickStartButtonInMediaPositionDialog) {
        // Both patterns use the default locale, so the month name in "d MMMM" follows the device
        // language.
        SimpleDateFormat simpleDateFormatHours = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormatDateMonth = new SimpleDateFormat("d MMMM");
        String dateDayInfo;
        switch (contentType) {
            case PROGRAM:
                // A day difference of 0 or -1 shows the "today" text; any other difference shows
                // the day and month.
                final int differInDays = daysBetween(date, DateInApp.getInst().getNewDate());
                final String finalDateDayInfoProgram;
                if (differInDays == -1 || differInDays == 0) {
                    finalDateDayInfoProgram = activity.getString(R.string.media_position_channel_today);
                } else {
                    finalDateDayInfoProgram = simpleDateFormatDateMonth.format(date);
                }
                // The title gets the day text, the saved time and the record's resourceId as its
                // three format arguments.
                showDialogProgram(activity, player,
                        activity.getString(R.string.media_position_program_server_alien_title, finalDateDayInfoProgram, simpleDateFormatHours.format(date), moduleName),
                        R.string.media_position_program_server_alien_message,
                        R.string.media_position_program_server_alien_ok, R.string.media_position_program_server_alien_cancel,
                        mediaPositionServerValue, isNeedClickStartButtonInMediaPositionDialog);

                break;
            case VIDEOMOVIE:
                switch (locationType) {
                    case SERVER_OWN:
                        final int differInDaysMovie = daysBetween(date, DateInApp.getInst().getNewDate());
                        if (differInDaysMovie == -1 || differInDaysMovie == 0) {
                            dateDayInfo = activity.getString(R.string.media_position_channel_today);
                        } else {
                            dateDayInfo = simpleDateFormatDateMonth.format(date);
                        }
                        showDialog(activity, player,
                                activity.getString(R.string.media_position_movie_server_own_title, dateDayInfo, simpleDateFormatHours.format(date)),
                                R.string.media_position_movie_server_own_message,
                                R.string.media_position_movie_server_own_ok, R.string.media_position_movie_server_own_cancel,
                                mediaPositionServerValue, isNeedClickStartButtonInMediaPositionDialog);
                        break;
                    case SERVER_ALIEN:
                        final int differInDaysMovieAlien = daysBetween(date, DateInApp.getInst().getNewDate());
                        if (differInDaysMovieAlien == -1 || differInDaysMovieAlien == 0) {
                            dateDayInfo = activity.getString(R.string.media_position_channel_today);
                        } else {
                            dateDayInfo = simpleDateFormatDateMonth.format(date);
                        }
                        showDialog(activity, player,
                                activity.getString(R.string.media_position_movie_server_alien_title, dateDayInfo, simpleDateFormatHours.format(date), moduleName),
                                R.string.media_position_movie_server_alien_message,
                                R.string.media_position_movie_server_alien_ok, R.string.media_position_movie_server_alien_cancel,
                                mediaPositionServerValue, isNeedClickStartButtonInMediaPositionDialog);
                        break;
                    // The local title carries only the resourceId, without a date or time.
                    case LOCAL:
                        showDialog(activity, player,
                                activity.getString(R.string.media_position_movie_local_title, moduleName),
                                R.string.media_position_movie_local_message,
                                R.string.media_position_movie_local_ok, R.string.media_position_movie_local_cancel,
                                mediaPositionServerValue, isNeedClickStartButtonInMediaPositionDialog);
                        break;
                }
                break;
        }
    }

    private static void showDialog(FragmentActivity activity, final Player player, String title, int messageResource, int btnOkWatchResource, int btnCancelWatchResource, final long mediaPositionServerValue, final boolean isNeedClickStartButtonInMediaPositionDialog) {
        ((ABaseMessageActivity) activity).showMessageForMediaPosition(
                title,
                activity.getString(messageResource),
                activity.getString(btnOkWatchResource),
                activity.getString(btnCancelWatchResource),
                new ADialog.ABtnListener() {
                    @Override
                    public void doOkClick() {
                        // The saved value is in seconds and the player takes milliseconds, so 125
                        // becomes 125000; cancel and close start from 0.
                        start(mediaPositionServerValue * 1000);
                    }

                    @Override
                    public void doCancelClick() {
                        start(0);
                    }

                    @Override
                    public void doCloseClick() {
                        start(0);
                    }

                    private void start(long mediaPosition) {
                        // The flag picks between the player's first-start and new-start entry
                        // points for the chosen position.
                        if (isNeedClickStartButtonInMediaPositionDialog) {
                            player.startFirstUrl(mediaPosition);
                        } else {
                            player.startNewUrl(mediaPosition);
                        }
                    }
                });
    }

    private static void showDialogProgram(FragmentActivity activity, final Player player, String title, int messageResource, int btnOkWatchResource, int btnCancelWatchResource, final long mediaPositionServerValue, final boolean isNeedClickStartButtonInMediaPositionDialog) {
        ((ABaseMessageActivity) activity).showMessageForMediaPosition(
                title,
                activity.getString(messageResource),
                activity.getString(btnOkWatchResource),
                activity.getString(btnCancelWatchResource),
                new ADialog.ABtnListener() {
                    @Override
                    public void doOkClick() {
                        start(mediaPositionServerValue * 1000);
                    }

                    @Override
                    public void doCancelClick() {
                        // Declining does not restart at 0 as the movie dialog does; it calls
                        // seekToRelative(1) and switchToState(1) on the player, which must be a
                        // ChannelPlayer.
                        ChannelPlayer mySimplePlayer = (ChannelPlayer) player;
                        mySimplePlayer.seekToRelative(1);
                        mySimplePlayer.switchToState(1);
                    }

                    @Override
                    public void doCloseClick() {
                        ChannelPlayer mySimplePlayer = (ChannelPlayer) player;
                        mySimplePlayer.seekToRelative(1);
                        mySimplePlayer.switchToState(1);
                    }

                    private void start(long mediaPosition) {
                        // Resuming a program always goes through startNewUrl, whatever the
                        // start-button flag was.
                        player.startNewUrl(mediaPosition);
                    }
                });
    }

    /**
     * Steps d1 forward one day at a time while it is still before d2 and counts the steps whose
     * weekday differs from d2's. For d1 on Monday at 10:00 and d2 on Wednesday at 09:00, Monday
     * and Tuesday count and the loop ends on Wednesday at 10:00, giving 2; a d1 that is not before
     * d2 gives 0.
     */
    public static int daysBetween(Date d1, Date d2) {
        Calendar calD1 = Calendar.getInstance();
        Calendar calD2 = Calendar.getInstance();
        calD1.setTime(d1);
        calD2.setTime(d2);
        int mondays = 0;
        while (calD1.before(calD2)) {
            if (calD1.get(Calendar.DAY_OF_WEEK) != calD2.get(Calendar.DAY_OF_WEEK)) {
                mondays++;
            }
            calD1.add(Calendar.DATE, 1);
        }
        return mondays;
    }

    /**
     * SERVER_OWN and SERVER_ALIEN separate records made by this device from those made by another;
     * LOCAL is used for own-device records whose action is not PAUSE or STOP.
     */
    public enum LocationType {
        SERVER_OWN, SERVER_ALIEN, LOCAL
    }
}
