package tv.caldalin.android.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Two-level bitmap cache: a memory cache of up to an eighth of the heap, and PNG files in a
 * folder, named after the hash of their key.
 */
public class ImageCache {
    private static final String TAG = ImageCache.class.getSimpleName();

    private final LruCache<String, Bitmap> mMemoryCache;
    private final File mDiskCacheDir;

    public ImageCache(File diskCacheDir) {
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
        mDiskCacheDir = diskCacheDir;
        mDiskCacheDir.mkdirs();
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Reads the file from disk, so it is called off the main thread. A hit is also put into the
     * memory cache.
     */
    public Bitmap getBitmapFromDiskCache(String key) {
        File file = getDiskFile(key);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        mMemoryCache.put(key, bitmap);
        File file = getDiskFile(key);
        if (!file.exists()) {
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, "addBitmapToCache - " + e, e);
            }
        }
    }

    /**
     * Drops the memory cache; the files stay for the next run.
     */
    public void close() {
        mMemoryCache.evictAll();
    }

    private File getDiskFile(String key) {
        return new File(mDiskCacheDir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }
}
