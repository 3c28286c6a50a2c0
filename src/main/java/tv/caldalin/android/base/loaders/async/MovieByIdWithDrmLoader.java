/*
 * Loads catalog details for one movie and its purchase state, and picks a DRM-protected asset to
 * play. It then fetches DRM tokens, returning the details and tokens together as a
 * MetaContentState. A Widevine asset with a file name wins over a Verimatrix one. Only Widevine
 * yields a type string for DRMManager.loadDrmTokens. The token list ends in one of four states. It
 * holds the fetched tokens, or a single inactive token when no DRM asset applies, or null. It
 * stays empty when the details are null, loadDrmTokens returns null, or the token step throws.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.managers.DRMManager;
import tv.caldalin.android.base.model.MetaContentState;
import tv.caldalin.android.sdk.sdp.objects.MetaAsset;
import tv.caldalin.android.sdk.sdp.objects.MetaProvider;
import tv.caldalin.android.sdk.sdp.objects.PurchaseRule;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;
import tv.caldalin.android.sdk.sdp5.objects.Dictionary;

public class MovieByIdWithDrmLoader extends BaseAsyncTaskLoader<MetaContentState> {

	String TAG = "MovieByIdWithDrmLoader";
	private long mIdMovie;
    private String mMovieUrl;

	public MovieByIdWithDrmLoader(Context context, long idMovie, String movieUrl){
		super(context);
		this.mIdMovie = idMovie;
        this.mMovieUrl = movieUrl;
	}

    @Override
    public MetaContentState loadInBackgroundCustom() throws Exception {
        MetaContentDomain metaContentDomain = ContentWorker.loadDetailsFromUC(mIdMovie, getContext());

        List<DRMToken> tokenList = new ArrayList<>();

        if(metaContentDomain != null){

            // The URL passed in is the default. It is replaced below only when a Widevine or
            // Verimatrix asset is chosen.
            metaContentDomain.setFilmUrl(mMovieUrl);

            PurchaseRule purchaseRule = ContentWorker.getPurchaseRule(mContext, metaContentDomain.getContentPackageId(), (int) metaContentDomain.getAssetType());

            boolean isPurchased = false;

            // A rule with price 0 counts as purchased without asking the server. A missing rule or
            // a non-zero price falls back to loadPurchasedAvailable.
            if(purchaseRule != null && purchaseRule.getPrice().intValue() == 0){
                isPurchased = true;
            } else {
                isPurchased = ContentWorker.loadPurchasedAvailable(mIdMovie);
            }

            metaContentDomain.setPurchased(isPurchased);

            List<MetaAsset> assetList = null;

            // Only the first provider's assets are looked at.
            assetList = ((MetaProvider) metaContentDomain.metaContent.getProviders().get(0)).getAssets();
            String mewType = null;

            if(assetList != null){
                Map<Long, MetaAsset> assets = new HashMap<>();

                for(MetaAsset asset : assetList){
                    // Keyed by DRM id, so if two assets share an id the later one wins.
                    assets.put(asset.getDrmId(), asset);
                }

                List<Dictionary> drms = ContentWorker.getDRMParams();
                Map<String, Long> drmsMap = new HashMap<>();
                for(Dictionary dic : drms){
                    // If "Widevine" or "Verimatrix" is absent from this dictionary, its id below
                    // is null. The asset lookup then matches an asset whose DRM id is null.
                    drmsMap.put(dic.getName(), dic.getId());
                }

                Long widevineId = drmsMap.get("Widevine");
                Long verimatrixId = drmsMap.get("Verimatrix");

                // An asset qualifies only if it exists for that DRM id and has a non-empty file
                // name.
                boolean isWidevine = assets.get(widevineId) != null && !TextUtils.isEmpty(assets.get(widevineId).getAssetFileName());
                boolean isVerimatrix = assets.get(verimatrixId) != null && !TextUtils.isEmpty(assets.get(verimatrixId).getAssetFileName());


                if(isWidevine) {
                    // The asset file name becomes the type string handed to loadDrmTokens.
                    mewType = assets.get(widevineId).getAssetFileName();

                    metaContentDomain.setFilmUrl(assets.get(widevineId).getPlayURL());
                    Log.i(TAG, "assetType: Widevine; assetId: " + widevineId);

                } else if(isVerimatrix){

                    metaContentDomain.setFilmUrl(assets.get(verimatrixId).getPlayURL());
                    Log.i(TAG, "assetType: Verimatrix; assetId: " + verimatrixId);

                } else if(!assets.containsKey(null)){
                    mewType ="";
                }
            }



            // Any Throwable here is logged and swallowed, and the token list built so far is
            // returned.
            try {
                long id = metaContentDomain.metaContent.getId();
                String uid = MetaDataManager.getInst().getUID();

                Log.i(TAG, "assetFileName: "+mewType);

                // Three outcomes: a non-empty type fetches tokens; an empty type adds one token
                // with DRM inactive; a null type sets the whole list to null.
                if(!TextUtils.isEmpty(mewType)) {
                    DRMManager drmManager = new DRMManager();
                    List<DRMToken> tokens = drmManager.loadDrmTokens(getContext(), mewType, id, uid, "meta");
                    if(tokens != null)
                        tokenList.addAll(tokens);
                } else if(mewType != null){
                    DRMToken token = new DRMToken();
                    token.setDrmIsActive(false);
                    tokenList.add(token);
                } else {
                    tokenList = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Built even when the details are null, with an empty token list.
        MetaContentState contentState = new MetaContentState(metaContentDomain, tokenList);
        return contentState;
    }

}
