package tv.caldalin.android.base.managers;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.util.List;
import java.util.ListIterator;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.utils.ContentWorkerPurchaisedContentUtils;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.sdk.sdp.objects.PurchasedContent;

/**
 * Help to update purchased VODs
 * 1. First will load purchased VOD from SDK
 * 2. Second - reset purchased state of all VODs in local DB
 * 3. After that will find couples by id:
 * + 3.1 if find - mark VOD as purchased and drop it from the result,
 * + 3.2 elsewhere skip it
 */
public class PurchasedMoviesManager {

    /**
     * Lazily created and not synchronized. The context from the first getInstance call is kept for
     * the life of the instance.
     */
    private static PurchasedMoviesManager instance;

    private final String TAG = PurchasedMoviesManager.class.getSimpleName();

    private final int PURCHAISE_CONTENT_LOADER_ID = 3;
    private PurchaseLoader loader;

    private Context context;

    public PurchasedMoviesManager(Context context) {
        this.context = context;
    }

    /**
     * Singleton
     *
     * @param context context for the loader
     * @return {@link PurchasedMoviesManager} instance
     */
    public static PurchasedMoviesManager getInstance(Context context) {
        if (instance == null)
            instance = new PurchasedMoviesManager(context);
        return instance;
    }

    public void update() {
        Logger.e(TAG, "update");
        // The first call creates and registers the loader. Later calls reset it first, which
        // clears the cached list so onStartLoading forces a fresh load instead of redelivering the
        // old one.
        if (loader == null) {
            loader = new PurchaseLoader(context);
            // The listener is empty because the useful output is the database update done in
            // loadInBackground.
            loader.registerListener(PURCHAISE_CONTENT_LOADER_ID, new Loader.OnLoadCompleteListener<List<PurchasedContent>>() {
                @Override
                public void onLoadComplete(Loader<List<PurchasedContent>> loader, List<PurchasedContent> data) {

                }
            });
        } else {
            loader.reset();
            loader.stopLoading();
        }
        loader.startLoading();
    }

    /**
     * Loader whose main effect is marking purchased VODs in the local DB. The returned list holds
     * only purchases with no local match.
     */
    public static class PurchaseLoader extends AsyncTaskLoader<List<PurchasedContent>> {

        private List<PurchasedContent> movieItems;

        public PurchaseLoader(Context context) {
            super(context);
        }

        @Override
        public List<PurchasedContent> loadInBackground() {
            List<PurchasedContent> purchaisedConent = ContentWorker.getPurchaisedContentByAcc(getContext());
            List<PurchasedContent> purchaisedEstContent = ContentWorker.getPurchaisedEstContentByAcc(getContext());

            List<PurchasedContent> allContent = null;
            if (purchaisedConent != null && purchaisedEstContent != null) {
                // The EST list is appended into the first list, so the list returned by
                // getPurchaisedContentByAcc is itself modified.
                allContent = purchaisedConent;
                allContent.addAll(purchaisedEstContent);
            } else if (purchaisedConent != null) {
                allContent = purchaisedConent;
            } else {
                allContent = purchaisedEstContent;
            }
            // Every purchased flag is cleared before re-marking, so items no longer purchased lose
            // the flag. This also happens when both sources return null.
            ContentWorkerPurchaisedContentUtils.resetAllPurchasedVods(getContext().getContentResolver());
            if (allContent != null) {
                // A ListIterator is used so matched items can be removed while iterating without
                // ConcurrentModificationException.
                for (ListIterator<PurchasedContent> iter = allContent.listIterator(); iter.hasNext(); ) {
                    PurchasedContent pc = iter.next();
                    MetaContentDomain contentDomain = MetaContentDomain.load(getContext().getContentResolver(), pc.getId());
                    if (contentDomain != null) {
                        contentDomain.setPurchased(true);
                        // Stored as epoch milliseconds.
                        contentDomain.setPurchaseTime(pc.getUsageDate().getTime());
                        contentDomain.save(getContext().getContentResolver());
                        iter.remove();
                    }
                }
                // Returns an empty list when every purchase matched. Null is returned only when
                // both sources were null.
                return allContent;
            }
            return null;
        }

        /**
         * Called when there is new data to deliver to the client.  The
         * super class will take care of delivering it; the implementation
         * here just adds a little more logic.
         */
        @Override
        public void deliverResult(List<PurchasedContent> mChannelItems) {

            // Cached even when not started, so the next onStartLoading can redeliver it without
            // reloading.
            this.movieItems = mChannelItems;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(mChannelItems);
            }
        }

        /**
         * Handles a request to start the Loader.
         */
        @Override
        protected void onStartLoading() {
            if (movieItems != null) {
                // If we currently have a result available, deliver it
                // immediately.
                deliverResult(movieItems);
            }

            if (takeContentChanged() || movieItems == null) {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.
                forceLoad();
            }
        }

        /**
         * Handles a request to stop the Loader.
         */
        @Override
        protected void onStopLoading() {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }

        /**
         * Handles a request to cancel a load.
         */
        @Override
        public void onCanceled(List<PurchasedContent> channels) {
            super.onCanceled(channels);
        }

        /**
         * Handles a request to completely reset the Loader.
         */
        @Override
        protected void onReset() {
            super.onReset();

            // Ensure the loader is stopped
            onStopLoading();

            if (movieItems != null) {
                // Clearing the cache makes the next start force a new load.
                movieItems = null;
            }
        }
    }
}
