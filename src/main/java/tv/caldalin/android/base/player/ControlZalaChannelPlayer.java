/*
 * Drives a ChannelPlayer for channel and programme (EPG) playback. It tracks the played and
 * selected channel and programme held by its handler base, picks the stream URL type, and tells
 * the player to start, restart, seek or switch state as the user changes channel or programme.
 * initFirstUrl must run before startFirstUrl, which reads the channel, programme and epgType it
 * sets. DRM tokens come from the EpgPlayState given through setPlayState; the one matching live or
 * non-live mode becomes DRMParams for the player. Bitrate choices are stored per played channel
 * through a BitrateManager.
 */
package tv.caldalin.android.base.player;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;
import tv.caldalin.android.base.content.utils.ContentWorkerEpgUtils;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.RecordedProgramDomain;
import tv.caldalin.android.base.enums.EAppVariant;
import tv.caldalin.android.base.listener.EpgPlayListener;
import tv.caldalin.android.base.managers.BitrateManager;
import tv.caldalin.android.base.model.EpgPlayState;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.internal.utils.MD5;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;
import tv.caldalin.android.smartplayer.model.DRMParams;
import tv.caldalin.android.smartplayer.objects.PlayerAction;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;

public class ControlZalaChannelPlayer extends ControlZalaChannelPlayerHandler
{
	private static final String TAG = ControlZalaChannelPlayer.class.getSimpleName();

	private EpgPlayState playState;

	private BitrateManager bitrateManager = new BitrateManager();

	/**
	 * Start offset passed to the player. startFirstUrl resets it to 0 before a direct start, and
	 * onChangeChannel passes whatever value it holds.
	 */
	protected int newProgress = 0;

	public ControlZalaChannelPlayer(FragmentActivity activity, EpgPlayListener epgPlayListener)
	{
		super(activity);
		this.epgPlayListener = epgPlayListener;
        getChannelPlayerInstance(activity).setChannelEpgFragmentListener(this);
	}
	
	public void setPlayState(EpgPlayState playState)
	{
		this.playState = playState;
	}
	
	public EpgPlayState getPlayState()
	{
		return playState;
	}

    /**
     * Sets both the played and the selected channel to channelId. A programme is applied only when
     * getStatusEpg returns 0 or 2; status 2 also resets epgType to 0, and any other status leaves
     * the played programme unchanged. The recording is used only when no programme is given.
     */
    public void initFirstUrl(long channelId, EPGDomain playEpgDomain, RecordedProgramDomain playRecordDomain)
    {
        updatePlayedChannel(channelId);
        updateSelectedChannel(channelId);

        if (playEpgDomain != null)
        {
            switch (ContentWorkerEpgUtils.getStatusEpg(playEpgDomain))
            {
                case 0:
                    updatePlayedEpg(playEpgDomain);

                break;
                case 2:
                    epgType = 0;

                    updatePlayedEpg(playEpgDomain);


                break;
            }
        }
        else if (playRecordDomain != null)
        {
            updatePlayedRecord(playRecordDomain);
        }
    }

	public void startFirstUrl()
	{
        // Requests a time shift only when epgType is 1; the two-argument overload combines that
        // flag with DVR access.
        startFirstUrl(epgType == 1);
	}


	public void startFirstUrl(boolean mustShiftTime)
	{
		// Without DVR access to previous programs the channel is always started from the beginning
		if ((getPlayedOnlineEpgId() == getPlayedEpgId() && mustShiftTime) || !(getOttDvr() && getAccessPrevious()))
		{
			// A direct start passes progress 0 and the URL from getEpgTypeUrl at once, without
			// waiting for a resolved URL.
			newProgress = 0;

			getChannelPlayerInstance(activity).startFirstUrl(activity, getPlayedChannelId(),
					getPlayedEpgId(), getEpgTypeUrl(), 1, 1, ControlZalaChannelPlayer.this, ControlZalaChannelPlayer.this, newProgress, getPlayedEpgName());
		}
		else
		{
			// Any type other than 2 is forced to 0 here, so the later start call passes epgType 0
			// or 2.
			if (epgType != 2)
			{
				epgType = 0;
			}


			EPGDomain epgDomain = getPlayedEpg();
			// Shows the programme name and description before the asynchronous URL request
			// finishes; this is skipped when no programme is played.
			if (epgDomain != null)
			{
				setData(epgDomain.epg.getName(), epgDomain.epg.getDescription());
				fillData();
			}

			getEpgTypeUrlWaitResult(new ControlZalaChannelPlayerData.UrlCallback()
			{
				@Override
				public void onResult(String uri)
				{

                    // Runs when the URL resolves. A past programme or recording starts from its
                    // beginning (seek 1), as ChannelPlayer starts all but live programmes.
                    getChannelPlayerInstance(activity).startFirstUrl(activity, getPlayedChannelId(), getPlayedEpgId(),
							uri, 1, epgType, ControlZalaChannelPlayer.this, ControlZalaChannelPlayer.this, 1, getPlayedEpgName());
				}
			});
		}
	}

	public void onChangeChannel(long channelId, boolean isCurrentSelected)
	{
	    Log.d(TAG, "onChangeChannel: channelId = " + channelId);

		// When isCurrentSelected is true, playback switches. When it is false, only the selection
		// moves, and choosing the already selected channel again does nothing.
		if (isCurrentSelected)
		{
			ChannelPlayer chanelPlayer = getChannelPlayerInstance(activity);

			// When leaving a programme that is not the one on air, its position is saved with a
			// STOP action before the channel changes. This is skipped when either programme is
			// null.
			if (playedEpg != null && playedOnlineEpg != null)
			{
				if (!playedEpg.epg.getId().equals(playedOnlineEpg.epg.getId()))
				{
				    Log.d(TAG, "onChangeChannel: addMediaPosition STOP");
					chanelPlayer.addMediaPosition(PlayerAction.STOP, true);
				}
			}

			long selectedChannelId = getSelectedChannelId();
			// Reselecting the current channel reloads it as type 1 with the played programme. A
			// new channel becomes both played and selected and starts through the player's
			// startFirstUrl.
			if (selectedChannelId == channelId)
			{
				updatePlayedChannel(channelId);
				loadNewUrl(1, getPlayedEpgId(), false);
			}
			else
			{
				updatePlayedChannel(channelId);
				updateSelectedChannel(channelId);

				chanelPlayer.startFirstUrl(activity, getPlayedChannelId(), getPlayedEpgId(), getEpgTypeUrl(), 1,
						1, this, ControlZalaChannelPlayer.this, newProgress, getPlayedEpgName());
			}
		}
		else
		{
			if (getSelectedChannelId() == channelId)
			{
				return;
			}
			else
			{
				updateSelectedChannel(channelId);
			}
		}
	}

	public boolean onChangeEpg(EPGDomain epgDomain, boolean needPlay, boolean checkDvrAccess)
	{
		return onChangeEpg(epgDomain, needPlay, checkDvrAccess, true);
	}

	public boolean onChangeEpg(EPGDomain epgDomain, boolean needPlay, boolean checkDvrAccess, boolean needSeekToRelative)
	{
		// The test reduces to: the selected channel lacks DVR or lacks access to previous
		// programmes. In that case only the programme on air may be chosen, and any other returns
		// false with no state changed.
		if (checkDvrAccess && (!getOttDvr(getSelectedChannel())
				|| (getOttDvr(getSelectedChannel()) && !getAccessPrevious(getSelectedChannel()))))
		{
			if (!epgDomain.epg.getId().equals(getPlayedOnlineEpgId()))
			{
				return false;
			}
		}

		Log.d(TAG, "onChangeEpg: epgId = " + epgDomain.epg.getId());

		long startTimeEpg = epgDomain.epg.getStartDate().getTime();
		long endTimeEpg = epgDomain.epg.getEndDate().getTime();
		long currentTime = getNowDeviceTime();

		ChannelPlayer chanelPlayer = getChannelPlayerInstance(activity);

		if (playedEpg != null && playedOnlineEpg != null)
		{
			if (!playedEpg.epg.getId().equals(playedOnlineEpg.epg.getId()))
			{
			    Log.d(TAG, "onChangeEpg: addMediaPosition STOP");
				chanelPlayer.addMediaPosition(PlayerAction.STOP, true);
			}
		}

		// The bounds are strict: with start 1000, end 2000 and now 1000, the programme counts as
		// not airing and goes to the branch below. needSeekToRelative false also sends an airing
		// programme there.
		if (currentTime > startTimeEpg && currentTime < endTimeEpg && needSeekToRelative)
		{
			int epgType = getEpgType();
			long playedEpgId = getPlayedEpgId();

			// If this programme is already played as type 1, nothing changes. Otherwise it becomes
			// the played programme, and the URL restarts as type 1 only when the player has no
			// saved media position.
			if (epgType != 1 || !epgDomain.epg.getId().equals(playedEpgId))
			{
				updatePlayedChannel(epgDomain.epg.getChannelId());

				updatePlayedEpg(epgDomain);

				if (!chanelPlayer.isMediaPositionExist(false))
				{
					restartUrl(1, epgDomain.epg.getId(), epgDomain, false, needPlay);
				}
			}

			return true;
		}
		else
		{
		    // A programme outside its air time is playable unless getStatusEpg returns 2 with no
		    // recording and time shift not allowed. That case shows a dialog and returns false.
		    if (ContentWorkerEpgUtils.getStatusEpg(epgDomain) != 2 || epgDomain.record != null || epgDomain.epg.getTstvAllowed())
			{
				long playedChannelId = getPlayedChannelId();
				long selectedChannelId = getSelectedChannelId();

				// Captures the type before setEpgType(0) so the branches below act on the previous
				// mode. Later calls pass the field this.epgType, not this copy.
				int epgType = getEpgType();

				updatePlayedChannel(epgDomain.epg.getChannelId());

				setEpgType(0);

				updatePlayedEpg(epgDomain);

				if (epgDomain != null)
				{
					setData(epgDomain.epg.getName(), epgDomain.epg.getDescription());
					fillData();
				}

				// On the same channel, a previous type 2 starts a fresh URL. Otherwise the player
				// sets seek 1 and switches to state 3 then 0 unless it is in state 1, 2 or 6; in
				// those states it seeks relative when no saved position exists and goes to state 7
				// when one does. On another channel, a new URL starts unless
				// isMediaPositionProgramExistFromOtherChannel returns true, which leads to state
				// 7.
				if (playedChannelId == selectedChannelId)
				{
					if (epgType == 2)
					{
						String url = getEpgTypeUrl();
						Logger.e(TAG, "url" + url);

						getChannelPlayerInstance(activity).startNewUrl(url, getPlayedChannelId(),
                                getPlayedEpgId(), this.epgType, channelName, true, needPlay, false);

						getChannelPlayerInstance(activity).switchToState(1);

					}
					else if (getChannelPlayerInstance(activity).getState() != 2 &&
							getChannelPlayerInstance(activity).getState() != 1 &&
							getChannelPlayerInstance(activity).getState() != 6)
					{
						getChannelPlayerInstance(activity).setSeek(1);

						getChannelPlayerInstance(activity).switchToState(3);
						getChannelPlayerInstance(activity).switchToState(0);
					}
					else
					{
						if (!chanelPlayer.isMediaPositionExist(false))
						{
							getChannelPlayerInstance(activity).seekToRelative(1);
							getChannelPlayerInstance(activity).switchToState(1);
						}
						else
						{
							getChannelPlayerInstance(activity).switchToState(7);
						}
					}
				}
				else
				{
					String url = getEpgTypeUrl();
					long channelId = getPlayedChannelId();
					long epgId = getPlayedEpgId();

					if (!chanelPlayer.isMediaPositionProgramExistFromOtherChannel(false, epgId, url, channelId, epgId, this.epgType, channelName, needPlay))
					{
						Logger.e(TAG, "url" + url);

						getChannelPlayerInstance(activity).startNewUrl(url, channelId, epgId, this.epgType,
								channelName, true, needPlay, true);

						getChannelPlayerInstance(activity).seekToRelative(1);
						getChannelPlayerInstance(activity).switchToState(1);
					}
					else
					{
						getChannelPlayerInstance(activity).switchToState(7);
					}
				}

				return true;
			}
			else
			{
				showDialogTsTvEpgNotAllowed(epgDomain.epg);
				return false;
			}
		}
	}

	private void loadNewUrl(int epgType, long epgId, boolean afterError)
	{
		loadNewUrl(epgType, epgId, getPlayedEpg(), afterError, false);
	}

	/**
	 * Sets the type and the played programme, refreshes the metadata when a programme is given,
	 * then has the player start the URL built for the new type. The three-argument overload passes
	 * tstvAvailable as false.
	 */
	@Override
	protected void loadNewUrl(int type, long epgId, EPGDomain epgDomain, boolean afterError, Boolean tstvAvailable)
	{
		epgType = type;

		updatePlayedEpg(epgId);

		if (epgDomain != null)
		{
			setData(epgDomain.epg.getName(), epgDomain.epg.getDescription());
			fillData();
		}

		String url = getEpgTypeUrl();
		Logger.e(TAG, "url" + url);

		getChannelPlayerInstance(activity).startNewUrl(url, getPlayedChannelId(), epgId, epgType, channelName, afterError, tstvAvailable, false);
	}

	/**
	 * Same steps as loadNewUrl, but calls the player's restartUrl, which takes no trailing false
	 * flag. onChangeEpg uses it for a programme that is on air.
	 */
	@Override
	protected void restartUrl(int epgType, long epgId, EPGDomain epgDomain, boolean afterError, Boolean tstvAvailable)
	{

		this.epgType = epgType;

		updatePlayedEpg(epgId);

		if (epgDomain != null)
		{
			setData(epgDomain.epg.getName(), epgDomain.epg.getDescription());
			fillData();
		}

		String url = getEpgTypeUrl();
		Logger.e(TAG, "url" + url);

		getChannelPlayerInstance(activity).restartUrl(url, getPlayedChannelId(), epgId, this.epgType, channelName, afterError, tstvAvailable);
	}
	
	@Override
	public boolean isAnimateAvailable()
	{
		return false;
	}

	@Override
	public boolean isBitrateAvailable()
	{
		// Bitrate selection is offered only for these five app variants.
		return BaseBuildConfigConstants.APP_VARIANT.equals(EAppVariant.MOYO) || BaseBuildConfigConstants.APP_VARIANT.equals(EAppVariant.RNET)
				|| BaseBuildConfigConstants.APP_VARIANT.equals(EAppVariant.TRANCOM) || BaseBuildConfigConstants.APP_VARIANT.equals(EAppVariant.ZALA) 
				|| BaseBuildConfigConstants.APP_VARIANT.equals(EAppVariant.ZEBRA);
	}
	
	@Override
	public boolean isFavoriteAvailable()
	{
		return false;
	}
	
	@Override
	public boolean isTstvChannel()
	{
		return tstvChannel;
	}

	@Override
	public boolean isFavorite()
	{
		return false;
	}

	@Override
	public void setFavorite(boolean isFavouriteSet)
	{
	}

	@Override
	public void saveBitrateForItem(int bitrate)
	{
		// Bitrates are keyed by the played channel id with a second key of 0, so every programme
		// on a channel shares one saved value.
		if (bitrateManager != null)
		{
			bitrateManager.saveBitrate(getPlayedChannel().channel.getId(), 0L, bitrate);
		}
	}

	@Override
	public int getPreviousBitrateForItem()
	{
		if (bitrateManager != null)
		{
			return bitrateManager.getBitrateForItem(getPlayedChannel().channel.getId(), 0L);
		}
		else
		{
			// -1 signals that no saved bitrate could be read.
			return -1;
		}
	}

	@Override
	public String getServiceAccountNumber()
	{
			return PreferenceUtils.getKeyLoginForFavourites();
		
	}

	@Override
	public String getServiceAccountPass(String userLogin)
	{
		String pass = "";
		try
		{
			pass = MD5.calculateMD5("");
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return pass;
	}

	@Override
	public String getWidevineLicenseServer()
	{
		return null;
	}

	/**
	 * Picks the token for the current mode, where epgType 1 counts as live. A token matches when
	 * its action list is null or empty, or when its first action is "live" in live mode or
	 * anything else in non-live mode. The loop keeps the last match, so with tokens [live,
	 * archive] in non-live mode, archive is returned; if none match, null is returned. playState
	 * must be set first.
	 */
	public DRMToken getDrmTokenForEpg(EPGDomain program)
	{
		List<DRMToken> drmTokens = playState.getDrmToken();

		DRMToken drmToken = null;

		boolean liveStatus = (epgType == 1);

		for (DRMToken token : drmTokens)
		{
			if ((token.getActions() == null || token.getActions().size() == 0) || (liveStatus && (token.getActions().get(0)).equals("live"))
					|| (!liveStatus && !(token.getActions().get(0)).equals("live")))
			{
				drmToken = token;
			}
		}

		if (drmToken != null)
		{
			return drmToken;
		}

		return null;

	}

	public void setDrmToken(EPGDomain program)
	{
		DRMToken token = null;

		// Without a play state, no token is looked up and the player gets empty DRM parameters.
		if (playState != null)
		{
			token = getDrmTokenForEpg(program);
		}

		setDrmToken(token);
	}

	public void setDrmToken(DRMToken token)
	{
		if (token != null)
		{
			String server = "";

			// Only the first license server is used; when there is none, an empty server string is
			// passed.
			if (token.getLicenseServers() != null && token.getLicenseServers().size() > 0)
			{
				server = token.getLicenseServers().get(0);
			}

			DRMParams params = new DRMParams(token.getToken(), server);
			setDrmParams(params);
		}
		else
		{
			DRMParams params = new DRMParams(null, null);
			setDrmParams(params);
		}
	}

	public void updateDrmToken(DRMToken drmToken)
	{
		if (drmToken != null)
		{
			// Replaces every stored token whose first action equals the new token's first action;
			// tokens without actions are never replaced. The new token is applied to the player
			// afterwards even if nothing matched, and a null token clears the DRM parameters.
			for (int i = 0; i < playState.getDrmToken().size(); i++)
			{
				if (drmToken.getActions() != null && drmToken.getActions().size() > 0 && playState.getDrmToken().get(i).getActions() != null
						&& playState.getDrmToken().get(i).getActions().size() > 0)
				{
					if (playState.getDrmToken().get(i).getActions() != null && playState.getDrmToken().get(i).getActions().get(0).equals(drmToken.getActions().get(0)))
					{
						playState.getDrmToken().set(i, drmToken);
					}
				}
			}
		}

		setDrmToken(drmToken);
	}

	public void setDrmParams(DRMParams params)
	{
		getChannelPlayerInstance(activity).setDrmParams(params);
	}
}
