/*
 * Bundles a MetaContentDomain with its DRM tokens, both set once in the constructor and exposed by
 * getters. The token list is kept as passed.
 */
package tv.caldalin.android.base.model;

import java.util.List;

import tv.caldalin.android.base.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.sdk.sdp5.objects.DRMToken;

public class MetaContentState {
    private final MetaContentDomain metaContentDomain;
    private List<DRMToken> drmToken;

    public MetaContentState(MetaContentDomain metaContentDomain, List<DRMToken> drmToken) {
        this.metaContentDomain = metaContentDomain;
        this.drmToken = drmToken;
    }

    public MetaContentDomain getContent() {
        return metaContentDomain;
    }

    public List<DRMToken> getDrmToken() {
        return drmToken;
    }
}
