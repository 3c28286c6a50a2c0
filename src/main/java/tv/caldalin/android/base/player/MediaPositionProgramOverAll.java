/*
 * Decides whether a saved program playback position should be offered to the user and, if so,
 * shows a resume dialog whose buttons drive the player. Both public checks load the
 * MediaPositionDomain row for an EPG id through the activity's content resolver. They act only
 * when that row exists, has PROGRAM content type and an action other than PLAY, and then return
 * true; otherwise they return false. A title is built from the saved date, time and resource id,
 * and an ABaseMessageActivity message is shown with listener callbacks. Accepting resumes at the
 * saved position, converted from seconds to milliseconds, while declining restarts a given URL,
 * returns to live or seeks relative 1.
 */
package tv.caldalin.android.base.player;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.db.domen.exstension.MediaPositionDomain;
import tv.caldalin.android.base.ui.base.ABaseMessageActivity;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.utils.DateInApp;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.sdp.objects.ActionType;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;
import tv.caldalin.android.smartplayer.listener.ControlSmartPlayerListener;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;
import tv.caldalin.android.smartplayer.player.Player;

public class MediaPositionProgramOverAll extends MediaPositionOverAll
{
    /**
     * Used when a position is found while another stream is pending. On a match it shows the
     * dialog carrying that stream's URL, ids, EPG type, name and switcher flag, so cancel or close
     * can start it instead, and returns true. It returns false when there is no row, the row is
     * not a PROGRAM or its action is PLAY.
     */
    public static boolean isMediaPositionExistProgramFromOtherChannel(final FragmentActivity activity,
                                                                      final ChannelPlayer player,
                                                                      long epgId,
                                                                      final String url,
                                                                      final long playedChannelId,
                                                                      final long playedEpgId,
                                                                      final int epgType,
                                                                      final String channelName,
                                                                      final boolean epgSwitcherOn,
                                                                      boolean isOnlineEpg)
    {
        // The row is keyed by epgId; a null result means no saved position and falls through to
        // false.
        MediaPositionDomain mpd = MediaPositionDomain.load(activity.getContentResolver(), epgId);

        if (mpd != null && mpd.contentType == MediaPositionDomain.ContentType.PROGRAM)
        {
            // Rows saved with action PLAY are skipped, so only positions saved with another action
            // open the dialog.
            if (mpd.action != ActionType.PLAY)
            {
                // resourceId is shown in the title as the channel code; value is the saved
                // position, which sendMediaPosition in ZalaChannelPlayer stores in seconds.
                String channelId = mpd.resourceId;
                ActionType action = mpd.action;
                Long value = mpd.value;

                // value is unboxed into the long position parameter here, so a row with a null
                // value throws NullPointerException.
                showDialogFromOtherChannel(activity,
                        player,
                        mpd.date,
                        channelId,
                        value,
                        epgSwitcherOn,
                        url,
                        playedChannelId,
                        playedEpgId,
                        epgType,
                        channelName);

                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup and filtering as the other-channel check, but the dialog acts on the current
     * player: accepting seeks within it, and declining returns to live or seeks relative 1.
     * fromServer is forwarded to the dialog.
     */
    public static boolean isMediaPositionExistProgram(final FragmentActivity activity,
                                                      final Player player,
                                                      long epgId,
                                                      int state,
                                                      boolean fromServer,
                                                      long bufferPosition,
                                                      boolean isOnlineEpg)
    {
        MediaPositionDomain mpd = MediaPositionDomain.load(activity.getContentResolver(), epgId);

        if(mpd != null && mpd.contentType == MediaPositionDomain.ContentType.PROGRAM)
        {
            if (mpd.action != ActionType.PLAY)
            {
                String channelId = mpd.resourceId;
                ActionType action = mpd.action;
                Long value = mpd.value;

                MediaPositionDomain.ContentType contentType = MediaPositionDomain.ContentType.PROGRAM;
                LocationType locationType = LocationType.SERVER_ALIEN;

                showDialogProgram(
                        activity,
                        player,
                        contentType,
                        locationType,
                        mpd.date,
                        channelId,
                        value,
                        fromServer);

                return true;
            }
        }
        return false;
    }

    /**
     * Builds the dialog title from the saved date. A daysBetween result of -1 or 0 against
     * DateInApp's current date gives the localized today label; any other value gives the day
     * number and full month name from the "d MMMM" pattern. The title resource is formatted with
     * that label, the HH:mm time and the channel code, and the string overload then shows the
     * dialog.
     */
    private static void showDialogProgram(FragmentActivity activity,
                                          Player player,
                                          MediaPositionDomain.ContentType contentType,
                                          LocationType locationType,
                                          Date mediaPositionDate,
                                          String channelCode,
                                          long position,
                                          boolean fromServer)
    {
        int dialogTitle = R.string.media_position_program_server_alien_title;
        int dialogMessage = R.string.media_position_program_server_alien_message;
        int dialogAllowBtn = R.string.media_position_program_server_alien_ok;
        int dialogDenyBtn = R.string.media_position_program_server_alien_cancel;

        // SimpleDateFormat uses the default locale and time zone, so the time and month name
        // follow the device settings.
        SimpleDateFormat fr = new SimpleDateFormat("HH:mm");
        SimpleDateFormat fr2 = new SimpleDateFormat("d MMMM");
        int diff = daysBetween(mediaPositionDate, DateInApp.getInst().getNewDate());
        // daysBetween comes from MediaPositionOverAll; both -1 and 0 map to the today label, and
        // every other value maps to the formatted date.
        String date = diff == -1 || diff == 0 ? activity.getString(R.string.media_position_channel_today) : fr2.format(
                mediaPositionDate);
        String title = activity.getString(dialogTitle, date, fr.format(mediaPositionDate), channelCode);
        showDialogProgram(activity, player, title, dialogMessage, dialogAllowBtn, dialogDenyBtn, position, fromServer);
    }

    /**
     * Builds the same title as the program overload, then passes the pending stream's URL, ids,
     * EPG type, channel name and switcher flag through to the dialog for the decline buttons.
     */
    private static void showDialogFromOtherChannel(FragmentActivity activity,
                                                   final ChannelPlayer player,
                                                   Date mediaPositionDate,
                                                   String channelCode,
                                                   final long position,
                                                   final boolean mEpgSwitcherOn,
                                                   final String url,
                                                   final long playedChannelId,
                                                   final long playedEpgId,
                                                   final int epgType,
                                                   final String channelName)
    {
        int dialogTitle = R.string.media_position_program_server_alien_title;
        int dialogMessage = R.string.media_position_program_server_alien_message;
        int dialogAllowBtn = R.string.media_position_program_server_alien_ok;
        int dialogDenyBtn = R.string.media_position_program_server_alien_cancel;

        SimpleDateFormat fr = new SimpleDateFormat("HH:mm");
        SimpleDateFormat fr2 = new SimpleDateFormat("d MMMM");
        int diff = daysBetween(mediaPositionDate, DateInApp.getInst().getNewDate());
        String date = diff == -1 || diff == 0 ? activity.getString(R.string.media_position_channel_today) : fr2.format(
                mediaPositionDate);
        String title = activity.getString(dialogTitle, date, fr.format(mediaPositionDate), channelCode);
        showDialogProgramOtherChannel(activity, player, title, dialogMessage, dialogAllowBtn, dialogDenyBtn, position,
                mEpgSwitcherOn, url, playedChannelId, playedEpgId, epgType, channelName);
    }

    /**
     * Shows the resume dialog for the other-channel case; activity must be an ABaseMessageActivity
     * or the cast throws ClassCastException. The listener captures the final parameters, so the
     * buttons act on the values given when the dialog was shown.
     */
    private static void showDialogProgramOtherChannel(FragmentActivity activity,
                                                      final ChannelPlayer player,
                                                      final String title,
                                                      final int dialogMessage,
                                                      final int dialogAllowBtn,
                                                      final int dialogDenyBtn,
                                                      final long position,
                                                      final boolean mEpgSwitcherOn,
                                                      final String url,
                                                      final long playedChannelId,
                                                      final long playedEpgId,
                                                      final int epgType,
                                                      final String channelName)
    {
        ((ABaseMessageActivity)activity).showMessageForMediaPosition(title,
                activity.getString(dialogMessage),
                activity.getString(dialogAllowBtn),
                activity.getString(dialogDenyBtn),
                new ADialog.ABtnListener() {
                    @Override
                    public void doOkClick()
                    {
                        // position is in seconds, so a saved 120 becomes 120000 ms; unlike the
                        // decline paths, no seek or state switch follows the one-argument
                        // startNewUrl.
                        start(position * 1000);
                    }

                    @Override
                    public void doCancelClick()
                    {
                        Logger.e(MediaPositionProgramOverAll.class.getSimpleName(), "url" + url);
                        // Declining drops the saved position and starts the pending stream from
                        // the captured details, then seeks relative 1 and switches to state 1.
                        player.startNewUrl(url, playedChannelId, playedEpgId, epgType, channelName, true, mEpgSwitcherOn, true);
                        player.seekToRelative(1);
                        player.switchToState (1);
                    }

                    @Override
                    public void doCloseClick()
                    {
                        Logger.e(MediaPositionProgramOverAll.class.getSimpleName(), "url" + url);
                        player.startNewUrl(url, playedChannelId, playedEpgId, epgType, channelName, true, mEpgSwitcherOn, true);
                        // Close restarts the same stream as cancel and seeks relative 1.
                        player.seekToRelative(1);
                        player.switchToState (1);
                    }

                    private void start(long position)
                    {
                        player.startNewUrl(position);
                    }
                });
    }

    /**
     * Shows the resume dialog for the current player. activity must be an ABaseMessageActivity,
     * and player must be a ChannelPlayer because start and cancel cast it. Cancel and close share
     * one path.
     */
    private static void showDialogProgram(FragmentActivity activity, final Player player, final String title,
                                          final int dialogMessage, final int dialogAllowBtn, final int dialogDenyBtn,
                                          final long position, boolean isOnlineEpg)
    {
        ((ABaseMessageActivity)activity).showMessageForMediaPosition(title,
                activity.getString(dialogMessage),
                activity.getString(dialogAllowBtn),
                activity.getString(dialogDenyBtn),
                new ADialog.ABtnListener() {
                    @Override
                    public void doOkClick()
                    {
                        start(position * 1000);
                    }

                    @Override
                    public void doCancelClick()
                    {
                        cancel();
                    }

                    @Override
                    public void doCloseClick()
                    {
                        cancel();
                    }

                    private void start(long position)
                    {
                        // The cast throws ClassCastException for any Player that is not a
                        // ChannelPlayer.
                        ChannelPlayer channelPlayer = (ChannelPlayer)player;
                        ControlSmartPlayerListener controlSmartPlayer = channelPlayer.getControlSmartPlayer();

                        // With control EPG type 1, the seek is made relative to the control
                        // listener's start position and the type is reset to 0; otherwise the
                        // whole millisecond position goes to the channel player's seekToRelative.
                        // For example, a saved 120 s gives 120000, and with a start position of
                        // 100000 the relative seek is 20000.
                        if(controlSmartPlayer.getEpgType() == 1 &&
                                (position/1000) < System.currentTimeMillis()) {
                            // The difference is cast to int, so a gap outside the int range wraps.
                            controlSmartPlayer.seekToRelative((int)(position - controlSmartPlayer.getStartPosition()));
                            controlSmartPlayer.setEpgType(0);
                            channelPlayer.switchToState (1);
                        } else {
                            channelPlayer.seekToRelative(position);
                            channelPlayer.switchToState (1);
                        }
                    }

                    // When the listener's online EPG id equals its current EPG id, the player
                    // switches to live; otherwise it stays in the recorded program and seeks
                    // relative 1. Both paths then switch to state 1.
                    private void cancel()
                    {
                        ChannelPlayer cp = (ChannelPlayer)player;
                        ChannelPlayerListener cpl = cp.channelPlayerListener;

                        if(cpl.getOnlineEpgId() == cpl.getEpgId()) {
                            cpl.switchToLive();
                        } else {
                            cp.seekToRelative(1);
                        }
                        cp.switchToState (1);
                    }
                }
        );
    }
}
