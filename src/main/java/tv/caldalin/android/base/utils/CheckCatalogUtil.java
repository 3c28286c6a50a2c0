package tv.caldalin.android.base.utils;

import tv.caldalin.android.base.app.BaseBuildConfigConstants;

/**
 * Tells which catalogue the content comes from: the united catalogue (meta content) or the
 * default one (VOD packages).
 */
public class CheckCatalogUtil {

    /**
     * The build's choice, or the server setting "support single catalog" of the server
     * parameters.
     */
    public static boolean isUCCatalog() {
        return BaseBuildConfigConstants.UNITED_CATALOG
                || PreferenceUtils.getBoolean(PreferenceUtils.KEY_SERVER_SUPPORT_SINGLE_CATALOG, false);
    }
}
