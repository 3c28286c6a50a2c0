package tv.caldalin.android.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.concurrent.ExecutionException;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.views.ImageProgressLayout;

/**
 * Loads images of one size into ImageProgressLayout views: cropped to fill the size, or resized to
 * fit in it. Images are fetched with Glide and kept in an ImageCache of their own size. A path
 * that is not a full URL is taken relative to the server's address.
 */
public class IconFetcher extends ProgressWorker {

    private final Context mContext;
    private final int mImageWidth;
    private final int mImageHeight;
    private final boolean mCrop;
    private final String mPreUrl;

    private IconFetcher(Context context, int imageWidth, int imageHeight, boolean crop) {
        mContext = context.getApplicationContext();
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mCrop = crop;
        mPreUrl = MetaDataManager.imageURL;
        setImageCache(new ImageCache(new File(mContext.getCacheDir(),
                "images_" + imageWidth + "x" + imageHeight + (crop ? "_crop" : "_resize"))));
    }

    public static IconFetcher buildItemCrop(Context context, int imageWidth, int imageHeight) {
        return new IconFetcher(context, imageWidth, imageHeight, true);
    }

    public static IconFetcher buildItemResize(Context context, int imageWidth, int imageHeight) {
        return new IconFetcher(context, imageWidth, imageHeight, false);
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public String getPreUrl() {
        return mPreUrl;
    }

    /**
     * "http://host/a.png" stays as it is; "a.png" or "/a.png" gets the server's address in front.
     */
    public String fullUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return mPreUrl + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * Shows the progress, then the image, or the empty placeholder when it cannot be loaded.
     */
    public void loadNameImage(String url, ImageProgressLayout imageProgressLayout) {
        imageProgressLayout.showProgress();
        execute(fullUrl(url), imageProgressLayout);
    }

    /**
     * Runs on a background thread, where Glide may wait for the image.
     */
    @Override
    protected Bitmap processBitmap(Object data) {
        RequestBuilder<Bitmap> request = Glide.with(mContext).asBitmap().load(String.valueOf(data));
        request = mCrop ? request.centerCrop() : request.fitCenter();
        try {
            return request.submit(mImageWidth, mImageHeight).get();
        } catch (ExecutionException | InterruptedException e) {
            Logger.e("IconFetcher", "processBitmap - " + e, e);
            return null;
        }
    }
}
