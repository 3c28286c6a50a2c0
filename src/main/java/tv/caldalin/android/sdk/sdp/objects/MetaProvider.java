/*
 * Carries one provider of a meta content item: the provider, content and channel ids plus the
 * provider's asset list, each set through its own setter.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.List;

/**
 * A provider of a meta content item and the assets it offers.
 */
public class MetaProvider {

	Long providerId;
	Long contentId;
	Long channelId;
	List<MetaAsset> assets;

	public Long getProviderId() {
		return providerId;
	}

	public void setProviderId(final Long providerId) {
		this.providerId = providerId;
	}

	public void setContentId(final Long contentId) {
		this.contentId = contentId;
	}

	public void setChannelId(final Long channelId) {
		this.channelId = channelId;
	}

	public List<MetaAsset> getAssets() {
		return assets;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getAssets.
	 */
	public void setAssets(final List<MetaAsset> assets) {
		this.assets = assets;
	}
}
