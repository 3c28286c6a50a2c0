package tv.caldalin.android.base.loaders.async.base;

import tv.caldalin.android.sdk.SdkException;

/**
 * A loader that keeps the error of its last load.
 */
public interface ILoader {

    SdkException getSdkException();

    Exception getException();
}
