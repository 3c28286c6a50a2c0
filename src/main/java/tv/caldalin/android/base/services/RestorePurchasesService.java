/*
 * Restores subscription purchases found in the billing inventory. Each start sets up an IabHelper,
 * and its setup callback queries the inventory. The inventory callback starts a ServicesLoader,
 * and the loader's completion matches purchases to the loaded services and launches a
 * BasePayServiceAsyncTask for each eligible one. Because these steps are nested callbacks, each
 * begins only after the previous one reports back, and purchaseList is stored by the inventory
 * callback and read later by the loader callback. The service stops itself once the loader
 * delivers its result, whether or not anything was restored.
 */
package tv.caldalin.android.base.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.loader.content.Loader;

import java.util.List;

import org.joda.time.DateTime;

import tv.caldalin.android.base.billing.IabHelper;
import tv.caldalin.android.base.billing.IabResult;
import tv.caldalin.android.base.billing.Inventory;
import tv.caldalin.android.base.billing.Purchase;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.PurchaseDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.loaders.async.ServicesLoader;
import tv.caldalin.android.base.loaders.async.tasks.BasePayServiceAsyncTask;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.PreferenceUtils;

public class RestorePurchasesService extends Service
{
	public static final String mTag = "RestorePurchasesService";
	public static final int listenerCode = 1001;
	
	private IabHelper mHelper;
	/**
	 * Purchases from the last successful inventory query, kept so the loader callback, which runs
	 * later, can walk them.
	 */
	private List<Purchase> purchaseList;
	
	/**
	 * Runs when the inventory query ends; on failure it returns without loading services and
	 * without stopping the service.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	        Logger.d(mTag, "Query inventory finished.");
	        if (mHelper == null) return;

	        if (result.isFailure()) {
	        		return;
	        }

	        Logger.d(mTag, "Query inventory was successful.");
	        
	        purchaseList = inventory.getAllPurchases();
	        
	        final ServicesLoader loader = new ServicesLoader(getApplicationContext());
	        loader.registerListener(listenerCode, new Loader.OnLoadCompleteListener<List<ServiceDomain>>(){

				@Override
				public void onLoadComplete(Loader<List<ServiceDomain>> arg0, List<ServiceDomain> services) {
					
					if (services != null && services.size() > 0){
						// Indexes services by id so each purchase's content id resolves in one
						// lookup instead of a scan of the list.
						LongSparseArray<ServiceDomain> servicesLongSparseArray = new LongSparseArray<ServiceDomain>();
						for (int i = 0; i < services.size(); ++i) {
							ServiceDomain item = services.get(i);
							servicesLongSparseArray.put(item.service.getId(), item);
						}

				    	for (int i = 0; i < purchaseList.size(); ++i) {
				    		Purchase purchase = purchaseList.get(i);
				    		
				            // Only purchases with state 0 and a non-empty payload containing this
				            // device's id are considered; of those, only payload type 3 matched to
				            // a service whose state is 0 triggers a restore.
				            if (purchase.getPurchaseState() == 0) {
				            	String payloadString = purchase.getDeveloperPayload();
				            	if (!TextUtils.isEmpty(payloadString) && verifyDeveloperPayload(purchase)) {
				            		PurchaseDomain purchaseDomain = PurchaseDomain.parse(payloadString);
				            		
				                	if (purchaseDomain.getType() == 3) {
				                		ServiceDomain serviceDomain = servicesLongSparseArray.get(purchaseDomain.getContentId());
					                	if (serviceDomain != null) {
					                		if(serviceDomain.service.getServiceState() == 0){
					                			// Calculate left service times
					                			final DateTime tmpDate = new DateTime(purchase.getPurchaseTime());
					                			final DateTime curDate = new DateTime();
					                			// Days remaining come from the day-of-year
					                			// difference: bought on day 20 and checked on day 35
					                			// gives difDate 15, so leftDays is 30 - 15 = 15; a
					                			// negative result has 365 added.
					                			int difDate = curDate.getDayOfYear() - tmpDate.getDayOfYear();
					                			
					                			int leftDays = 30 - difDate;
					                			if (leftDays < 0)
					                				leftDays += 365;
					                			
					                			Log.d(mTag, "restoring pay for: " + serviceDomain.toString());

					                			// The price is read from the second ';'-separated
					                			// field of the payload; a payload with fewer fields
					                			// throws ArrayIndexOutOfBoundsException, and a
					                			// non-numeric field throws NumberFormatException.
					                			int price = Integer.parseInt(payloadString.split(";")[1]);
					                			BasePayServiceAsyncTask payServiceTask = new BasePayServiceAsyncTask(getApplication(), true, false, price, leftDays);
												// The task gets its data through the constructor, so
												// it is run with an empty array.
												payServiceTask.execute(new ServiceDomain[] {});
												
												PreferenceUtils.putBoolean("key_first_update", false);
					                		}else{
					                			Log.d(mTag, "already buyed: " + serviceDomain.toString());
					                		}
					                	}else{
					                		Log.d(mTag, "not found at services: " + purchase.toString());
					                	}
				                	}
				            	}
				            }
				    	}
					}

					// Reached whether or not any services were loaded, so the service ends once
					// matching is done.
					stopSelf();
				}});
	        loader.startLoading();
	    }
	};
	
	/**
	 * Accepts a purchase when its payload contains the device id from MetaDataManager; the caller
	 * has already checked that the payload is non-empty.
	 */
	protected boolean verifyDeveloperPayload(Purchase purchase) {
		if(purchase.getDeveloperPayload().contains(MetaDataManager.getDeviceId(this)))
			return true;
		
		return false;
	}
	
	/**
	 * Creates a new IabHelper on each call and starts asynchronous setup; the inventory query is
	 * issued only from the setup callback, after setup succeeds.
	 */
	private void initBilling()
	{
        String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(this, base64Key);
        mHelper.enableDebugLogging(true);
 
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Logger.d(mTag, "Setup finished.");
                if (!result.isSuccess()) {
                    return;
                }
                
                if (mHelper == null) 
                	return;
                
                Logger.d(mTag, "Setup successful. Querying inventory.");
                try {
					// If the query cannot start, the chain ends here without the service stopping
					// itself.
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IllegalStateException e) {	
				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}
            }
        });
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Billing is set up again on every start command, replacing mHelper, so each start runs
    	// its own query.
    	initBilling();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
    
    /**
     * Launches one restore run with an intent that carries no extras.
     */
    public static void start(Context context){
		Intent intentService = new Intent(context, RestorePurchasesService.class);
		context.startService(intentService);
	}

}
