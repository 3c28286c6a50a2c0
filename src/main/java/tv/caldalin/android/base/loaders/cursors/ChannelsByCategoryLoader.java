package tv.caldalin.android.base.loaders.cursors;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ChannelAndServicesManager;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.DateInApp;

/**
 * Loads channels for one category, drops those with no available service, then fills each with its
 * current program.
 */
public class ChannelsByCategoryLoader extends
		BaseAsyncTaskLoader<List<ChannelDomain>> {

	private long[] mCategoryId;

	public ChannelsByCategoryLoader(Context context, long[] categoryId) {
		super(context);
		this.mCategoryId = categoryId;
	}

	/**
	 * Загрузка каналов в выбранной категории
	 * @return {@link List} of {@link ChannelDomain}, пустой, если передано не одно значение
	 */
	public List<ChannelDomain> loadChannels(long[] mCategoryId) {

		final List<ChannelDomain> list = new ArrayList<ChannelDomain>();

		// Only a single id is handled; an empty array or several ids give an empty list. Id 0
		// selects all channels, Long.MAX_VALUE the favourites, and any other value a channel
		// selection.
		if (mCategoryId.length == 1) {
			if (mCategoryId[0] == 0) {
				// все
				Cursor cursor = ContentWorker.getChannelsCursor(getContext());
				return ChannelDomain.getList(cursor);
			} else if (mCategoryId[0] == Long.MAX_VALUE) {
				// все в избранное
				Cursor cursor = ContentWorker.getFavouritesCursor(getContext());
				return ChannelDomain.getList(cursor);
			}

			// подборка каналов
			Cursor cursor = ContentWorker.getChannelsJoinSubjectsCursor(getContext(),
					mCategoryId);

			return ChannelDomain.getList(cursor);
		}

		return list;
	}

	/**
	 * Подготовка списка каналов с данными о статусе
	 * @param channels
	 * @return {@link List}
	 * <ArrayList> of {@link ChannelDomain}
	 */
	public List<ChannelDomain> prepareChannels(List<ChannelDomain> channels) {
		// получить карту всех сервисов
		LongSparseArray<ServiceDomain> mapOfWebFriendleGateways = ContentWorker
				.getServicesMap(getContext());

		// проходим все каналы

		for (int i = 0; i < channels.size(); i++) {
			// The list must be mutable, since channels without a service are removed from it in
			// place.
			ChannelDomain channel = channels.get(i);
			// получаем доступный сервис из сервисов, в которые входит этот канал
			final ServiceDomain goodLink = ChannelAndServicesManager.getAvailableService(
					ContentWorker.getServicesForChannelId(channel.channel.getId().longValue(),
							mapOfWebFriendleGateways, mContext));

			// если сервис есть
			if (goodLink != null) {
				ChannelAndServicesManager.fillChannelStatus(channel, goodLink);
			} else {
				// убираем канал без доступного сервиса
				channels.remove(channel);

				// Removal shifts later items left by one, and stepping back stops the next channel
				// being skipped. For example, removing index 3 moves the old index 4 to 3, which
				// the next pass then reads.
				i--;
			}
		}

		return updateCurrentProgramInfoOfChannels(channels);
	}

	@Override
	public List<ChannelDomain> loadInBackgroundCustom() throws Exception {
		final List<ChannelDomain> channels = loadChannels(mCategoryId);
		return prepareChannels(channels);
	}

	/**
	 * Получить текущую передачу канала
	 * @param channels
	 * @return {@link ArrayList} of {@link ChannelDomain}
	 */
	private List<ChannelDomain> updateCurrentProgramInfoOfChannels(List<ChannelDomain> channels) {
		// One timestamp is taken for the whole list so every channel is matched against the same
		// moment.
		final long currentTime = DateInApp.getInst().getNewDateLong();
		
		// An SQLiteException ends the loop early. Channels not yet reached keep their old program
		// fields, and the list is still returned.
		try {
			for (ChannelDomain channel : channels) {
				long chId = channel.channel.getId();
				List<EPGDomain> myEpg = EPGDomain.getList(
						ContentWorker.getEpgForCurrentTimeCursor(getContext(), chId, currentTime));
				// Only the first EPG row is used, and fields are rewritten only when its id
				// differs from the stored one.
				if (myEpg.size() > 0) {
					EPGDomain epg = myEpg.get(0);
					if (epg.epg.getId().longValue() != channel.getCurPorgramId()) {
						channel.setCurPorgramId(epg.epg.getId());
						channel.setCurPorgramUrl(epg.epg.getLogo());
						channel.setCurProgramName(epg.epg.getName());
						channel.setCurProgramTime(epg.epg.getStartDate().getTime());
					}
				} else {
					// With no current program the channel gets id -1, empty strings and time 0.
					channel.setCurPorgramId(-1L);
					channel.setCurPorgramUrl("");
					channel.setCurProgramName("");
					channel.setCurProgramTime(0L);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return channels;
	}
}
