/*
 * Refreshes channels and movies in the background and, once the movie load completes, sets up
 * billing and starts a loader for service prices. update() creates or restarts two loaders. The
 * listener of SubscriptionsLoader ignores its results, while completion of VodLoader calls
 * updatePrices(). updatePrices() starts IabHelper setup; on success it queries inventory and
 * starts a ServicesPriceLoader through the activity's LoaderManager with the same helper. One
 * instance is shared, and getInstance(activity) swaps in the newer activity used by later loaders
 * and the LoaderManager.
 */
package tv.caldalin.android.base.managers;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.billing.IabHelper;
import tv.caldalin.android.base.billing.IabResult;
import tv.caldalin.android.base.billing.Inventory;
import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.MovieDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.loaders.async.ServicesPriceLoader;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.PreferenceUtils;

public class SubscriptionsManager {

    private static SubscriptionsManager subscriptionsManager;

    private AppCompatActivity context;
    private final String TAG = SubscriptionsManager.class.getSimpleName();

    /**
     * Kept across update() calls, so a later update resets and restarts the same loader rather
     * than creating another.
     */
    private SubscriptionsLoader subsLoader = null;
    private VodLoader vodLoader = null;

    public SubscriptionsManager(AppCompatActivity context) {
        this.context = context;
    }

    /**
     * Payments
     */
    private IabHelper mHelper;
    /**
     * Each call builds a new IabHelper and replaces mHelper, which the setup callback and the
     * price loader then read.
     */
    private void updatePrices(final AppCompatActivity context){
        mHelper = new IabHelper(context, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mHelper.enableDebugLogging(true);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Logger.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    return;
                }

                // Setup completes asynchronously, so the field is checked again before use; if it
                // is null nothing more is done.
                if ( (mHelper == null) ) {
                    return;
                }

                Logger.d(TAG, "Setup successful. Querying inventory.");
                try {
                    // Inventory is queried with details (true) and no extra item or subscription
                    // lists; the result is not used.
                    mHelper.queryInventoryAsync(true, null, null, new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            return;
                        }
                    });
                    // initLoader with id 1364 calls onCreateLoader only when this LoaderManager
                    // has no loader under that id. Later calls reuse the existing
                    // ServicesPriceLoader and the helper it was built with.
                    context.getSupportLoaderManager().initLoader(1364,null,new LoaderManager.LoaderCallbacks<List<ServiceDomain>>() {
                        @Override
                        public Loader<List<ServiceDomain>> onCreateLoader(int id, Bundle args) {
                            return new ServicesPriceLoader(context.getBaseContext(),mHelper);
                        }

                        @Override
                        public void onLoadFinished(Loader<List<ServiceDomain>> loader, List<ServiceDomain> data) {
                        }

                        @Override
                        public void onLoaderReset(Loader<List<ServiceDomain>> loader) {
                        }
                    });
                    // Loading is started explicitly on the loader registered under that id.
                    context.getSupportLoaderManager().getLoader(1364).startLoading();
                } catch (IllegalStateException e){
                    // ignored
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // The exception is only printed, and because it skips the lines above, the
                    // price loader is not started this time.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Singleton
     * @return instance, may be null
     */
    public static SubscriptionsManager getInstance() {
        // Returns null until getInstance(activity) has been called once.
        return subscriptionsManager;
    }

    public static SubscriptionsManager getInstance(AppCompatActivity context) {
        if (subscriptionsManager == null) {
            subscriptionsManager = new SubscriptionsManager(context);
        }else{
            // Existing loaders keep the context they were built with; only new loaders and
            // updatePrices() see the new activity.
            subscriptionsManager.context = context;
        }
        return subscriptionsManager;
    }

    public void update() {
        if (subsLoader == null) {
            subsLoader = new SubscriptionsLoader(context);
            subsLoader.registerListener(0, new Loader.OnLoadCompleteListener<List<ChannelDomain>>() {
                @Override
                public void onLoadComplete(Loader<List<ChannelDomain>> loader, List<ChannelDomain> data) {

                }
            });
        } else {
            // reset() and stopLoading() cancel any running task before startLoading() below begins
            // a fresh load.
            subsLoader.reset();
            subsLoader.stopLoading();
        }
        subsLoader.startLoading();

        if (vodLoader == null) {
            vodLoader = new VodLoader(context);
            vodLoader.registerListener(1, new Loader.OnLoadCompleteListener<List<MovieDomain>>() {
                @Override
                public void onLoadComplete(Loader<List<MovieDomain>> loader, List<MovieDomain> data) {
                    // Prices refresh only after a movie load is delivered. context is read from
                    // the manager field when the callback fires, so it is the latest activity.
                    updatePrices(context);
                }
            });
        } else {
            vodLoader.reset();
            vodLoader.stopLoading();
        }
        vodLoader.startLoading();
    }

    public static class SubscriptionsLoader extends BaseAsyncTaskLoader<List<ChannelDomain>> {

        public SubscriptionsLoader(Context context) {
            super(context);
        }

        @Override
        public List<ChannelDomain> loadInBackgroundCustom() throws Exception {
            List<ChannelDomain> domain = new ArrayList<ChannelDomain>();
            // If loadChannels reports failure, the empty list created above is returned rather
            // than null; a null from getChannels is passed on.
            boolean loaded = ContentWorker.loadChannels(getContext());
            if(loaded){
             domain = ContentWorker.getChannels(getContext());
            }
            if(domain != null){
                return domain;
            }
            return null;
        }

        @Override
        public void deliverResult(List<ChannelDomain> mChannelItems) {
            // Results that arrive after the loader was stopped are dropped rather than delivered.
            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(mChannelItems);
            }
        }


        @Override
        protected void onStopLoading() {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }

        /**
         * Handles a request to cancel a load.
         */
        @Override
        public void onCanceled(List<ChannelDomain> channels) {
            super.onCanceled(channels);
        }

        /**
         * Handles a request to completely reset the Loader.
         */
        @Override
        protected void onReset() {
            // The base reset runs first, then onStopLoading() cancels any task still running.
            super.onReset();

            // Ensure the loader is stopped
            onStopLoading();

        }
    }

    /**
     * Loads the movie list only when services load and the preference key_server_have_movie is
     * true; otherwise it delivers an empty list.
     */
    public static class VodLoader extends AsyncTaskLoader<List<MovieDomain>> {

        public VodLoader(Context context) {
            super(context);
        }

        @Override
        public List<MovieDomain> loadInBackground() {
            List<MovieDomain> moviesList = new ArrayList<>();
            // loadServices runs first and always, so services are refreshed even when the
            // preference is false.
            if (ContentWorker.loadServices(getContext())
                    && PreferenceUtils.getBoolean("key_server_have_movie", false)) {
                moviesList = ContentWorker.getMoviesList(getContext());
            }
            if (moviesList != null) {
                return moviesList;
            }
            return null;
        }

        /**
         * Called when there is new data to deliver to the client.  The
         * super class will take care of delivering it; the implementation
         * here just adds a little more logic.
         */
        @Override
        public void deliverResult(List<MovieDomain> mChannelItems) {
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
            // No earlier result is cached here, so every start forces a new load.
            forceLoad();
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
        public void onCanceled(List<MovieDomain> channels) {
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
        }
    }
}
