package tv.caldalin.android.base.db.domen.exstension.metaContent;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.db.domen.MovieAndGenreDomain;
import tv.caldalin.android.base.db.provider.BaseDbProvider;
import tv.caldalin.android.base.db.provider.MovieAndGenreDictionaryContract;

/**
 * Genre links of catalogue items. They go into movie_and_genre_dictionary_ref, the table that
 * MetaContentJoinMetaGenreDictionaryContract joins with the genre dictionary, with the item's id
 * as movie_id.
 */
public class MetaGenreDomain {

	/**
	 * Saves the genre links of one catalogue item. A null or empty list writes nothing.
	 */
	public static void save(ContentResolver resolver, long parentId, List<Long> ids) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		addValues(valuesList, parentId, ids);
		BaseDbProvider.bulkInsert(MovieAndGenreDictionaryContract.TABLE_NAME, valuesList);
	}

	/**
	 * Saves the genre links of every item in one bulk insert.
	 */
	public static void saveList(ContentResolver resolver, List<MetaContentDomain> metaContentDomainList) {
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (MetaContentDomain metaContentDomain : metaContentDomainList) {
			addValues(valuesList, metaContentDomain.metaContent.getId(), metaContentDomain.metaContent.getGenres());
		}
		BaseDbProvider.bulkInsert(MovieAndGenreDictionaryContract.TABLE_NAME, valuesList);
	}

	private static void addValues(List<ContentValues> valuesList, long parentId, List<Long> ids) {
		if (ids != null) {
			for (Long id : ids) {
				valuesList.add(MovieAndGenreDomain.toContentValues(parentId, id));
			}
		}
	}
}
