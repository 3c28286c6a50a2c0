package tv.caldalin.android.base.db.domen;

/**
 * An item of the search results, which tells what kind of result it is.
 */
public interface ISearchItem {

	enum SearchItem {
		EPGS,
		MOVIES
	}

	SearchItem getSearchItem();
}
