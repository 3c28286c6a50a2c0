/*
 * Builds a cost and description result for one content item, fetching each half only when its flag
 * asks for it. Both branches read the cost from ContentWorker.getPurchaseRule using the package id
 * and asset type. With the catalog flag set, the purchase offer id is also recorded and a null
 * price becomes 0. The description comes from a catalog map keyed by id, or from
 * ContentWorker.getDescription for a one-element id list. Parts not asked for, or not found, are
 * left unset in the fresh result.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.model.CostAndDescription;
import tv.caldalin.android.base.utils.CheckCatalogUtil;
import tv.caldalin.android.sdk.sdp.objects.PurchaseRule;

public class MovieDataLoader extends BaseAsyncTaskLoader<CostAndDescription> {

	private final int assetType;
	private final long id;
    private final long packageId;
	private final boolean descriptionNecessary;
	private final boolean costNecessary;

    public MovieDataLoader(Context context, long packageId, long assetType, long id, boolean descriptionNecessary, boolean costNecessary){
        super(context);
        this.packageId = packageId;
        // The asset type arrives as long and is narrowed to int by the cast.
        this.assetType = (int) assetType;
        this.id = id;
        this.descriptionNecessary = descriptionNecessary;
        this.costNecessary = costNecessary;
    }

    @Override
    public CostAndDescription loadInBackgroundCustom() {
		CostAndDescription result = new CostAndDescription();

		if (CheckCatalogUtil.isUCCatalog()) {
			if (costNecessary) {
                PurchaseRule pr = ContentWorker.getPurchaseRule(mContext, packageId, assetType);

                if (pr != null) {
                    result.setCost(pr.getPrice());
                    result.setRuleId(pr.getContentUsageRuleId());
                    // Overwrites the cost set two lines above with an int value, using 0 when the
                    // price is null.
                    result.setCost(pr.getPrice() != null ? pr.getPrice().intValue() : 0);
                    // A null rule id gives an offer id of 0.
                    result.setPurchaseOfferId(pr.getId() != null ? pr.getId().longValue() : 0L);
                }
            }

			if (descriptionNecessary) {
				Map<Long, String> map = ContentWorker.loadDescriptionFromUC(id, getContext());
				// The id is boxed to Long for the lookup. An id missing from the map leaves a null
				// description.
				String description = map.get(id);
				result.setDescription(description);
			}
		} else {
			if (costNecessary){
				PurchaseRule pr = ContentWorker.getPurchaseRule(mContext, packageId, assetType);

				if (pr != null) {
					result.setCost(pr.getPrice());
					result.setRuleId(pr.getContentUsageRuleId());
				}
			}

			if (descriptionNecessary) {
				// The description call takes a list, so the single id is wrapped in one.
				List<Long> movieIds = Arrays.asList(new Long[] {id});

				String description = ContentWorker.getDescription(mContext, movieIds);
				result.setDescription(description);
			}
		}


        return result;
    }
}
