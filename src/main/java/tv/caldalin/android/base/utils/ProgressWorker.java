package tv.caldalin.android.base.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.RejectedExecutionException;

import tv.caldalin.android.base.views.ImageProgressLayout;

/**
 * Loads bitmaps into ImageProgressLayout views. The memory cache is checked on the caller's
 * thread; the disk cache or processBitmap is used inside a background task.
 */
public abstract class ProgressWorker {
    private static final String TAG = ProgressWorker.class.getSimpleName();

    protected int cornerRadius;
    protected boolean roundedCorners;
    private boolean exitTasksEarly = false;
    private ImageCache imageCache;

    protected ProgressWorker() {
    }

    /**
     * Cancels any pending work attached to the provided ImageProgressLayout.
     *
     * @param imageView the layout whose work should be cancelled
     */
    public static void cancelWork(ImageProgressLayout imageView) {
        final ProgressWorkerTask bitmapWorkerTask = getProgressWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
        }
    }

    /**
     * Returns true if the current download has been canceled or if there was no
     * download in progress on this image view. Returns false if the download in
     * progress deals with the same url. The download is not stopped in that
     * case.
     */
    public static boolean cancelPotentialWork(Object data, ImageProgressLayout imageView) {
        // Returns false only when the layout's task already carries equal data. A task whose data
        // is still null has not started doInBackground, so it is cancelled and replaced.
        final ProgressWorkerTask progressWorkerTask = getProgressWorkerTask(imageView);

        if (progressWorkerTask != null) {
            final Object bitmapData = progressWorkerTask.data;
            if (bitmapData == null || !bitmapData.equals(data)) {
                progressWorkerTask.cancel(true);
            } else {
                // The same work is already in progress.
                return false;
            }
        }
        // No task associated with the ImageProgressLayout, or an existing task
        // was
        // cancelled
        return true;
    }

    /**
     * Gets the {@link ProgressWorkerTask} used by the provided
     * {@link ImageProgressLayout} instance.
     *
     * @param imageProgressLayout Any {@link ImageProgressLayout}.
     * @return Retrieve the currently active work task (if any) associated with this ImageProgressLayout.
     * null if there is no such task.
     */
    private static ProgressWorkerTask getProgressWorkerTask(ImageProgressLayout imageProgressLayout) {
        if (imageProgressLayout != null) {
            return imageProgressLayout.getProgressWorkerTask();
        }
        return null;
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public void setImageCache(ImageCache cacheParams) {
        imageCache = cacheParams;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
    }

    /**
     * Used to close cache if your class no longer needs it.
     */
    public void closeCache() {
        if (imageCache != null) {
            imageCache.close();
        }
    }

    /**
     * A memory-cache hit is applied at once, without starting a task.
     */
    protected void execute(Object data, ImageProgressLayout imageProgressLayout) {
        Bitmap bitmap = null;

        try {
            if (imageCache != null) {
                String src = String.valueOf(data);
                bitmap = imageCache.getBitmapFromMemCache(src);
            }

            if (bitmap != null) {
                imageProgressLayout.setCoverBitmap(bitmap);
                imageProgressLayout.showImageDownloaded();
            } else if (cancelPotentialWork(data, imageProgressLayout)) {
                final ProgressWorkerTask task = new ProgressWorkerTask(imageProgressLayout);
                // The layout must hold the task before it runs, because getAttachedProgressLayout
                // compares against it. Without this the result would be dropped.
                imageProgressLayout.setProgressMode(task);
                executeTaskInParallel(data, task);
            }
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            imageProgressLayout.showImageEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces the bitmap for the given data; called on a background thread
     * when the bitmap is not found in the disk cache.
     *
     * @param data the data identifying the image
     * @return the processed bitmap, or null
     */
    protected abstract Bitmap processBitmap(Object data);

    /**
     * Runs the task on the thread pool executor where available.
     */
    private void executeTaskInParallel(Object data, ProgressWorkerTask task) {
        // On Honeycomb and later, AsyncTask.execute runs tasks serially, so the pool executor is
        // requested explicitly to load images in parallel.
        if (UIUtils.hasHoneycomb()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        } else {
            try {
                task.execute(data);
            } catch (RejectedExecutionException e) {
                Logger.e(TAG, "Error in progress - " + e, e);
            }
        }
    }

    /**
     * The actual AsyncTask that will asynchronously load the image.
     */
    public class ProgressWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        /**
         * A weak reference, so a pending task does not keep a discarded layout alive.
         */
        private final WeakReference<ImageProgressLayout> layoutReference;
        private Object data;

        public ProgressWorkerTask(ImageProgressLayout imageProgressLayout) {
            layoutReference = new WeakReference<>(imageProgressLayout);
        }

        /**
         * Background processing.
         */
        @Override
        protected Bitmap doInBackground(Object... params) {
            // data is set here, on the background thread. Until then, cancelPotentialWork treats
            // this task as different work.
            data = params[0];
            final String dataString = String.valueOf(data);

            Bitmap bitmap = null;

            // NOTE: Do not call getAttachedProgressLayout if task was cancelled
            if (imageCache != null && !isCancelled() && getAttachedProgressLayout() != null && !exitTasksEarly) {
                bitmap = imageCache.getBitmapFromDiskCache(dataString);
            }

            // If the bitmap was not found in the disk cache, process image in place
            // NOTE: Do not process image if the task has been cancelled
            if (bitmap == null && !isCancelled() && getAttachedProgressLayout() != null && !exitTasksEarly) {
                bitmap = processBitmap(params[0]);
            }

            // If the bitmap was processed and the image cache is available, then add the processed
            // bitmap to the cache for future use. Note we don't check if the task was cancelled
            // here, if it was, and the thread is still running, we may as well add the processed
            // bitmap to our cache as it might be used again in the future
            if (bitmap != null) {
                if (imageCache != null) {
                    imageCache.addBitmapToCache(dataString, bitmap);
                }
            }

            return bitmap;
        }

        /**
         * Once the image is processed, associates it to the imageView
         */
        @Override
        protected void onPostExecute(Bitmap value) {
            // If cancel was called on this task or the "exit early" flag is set then we're done
            if (isCancelled() || exitTasksEarly) {
                // A cancelled or exit-early result is treated as no image, so the layout shows its
                // empty state.
                value = null;
            }

            // This is null when the layout was collected or now holds another task, so a stale
            // result never overwrites newer content.
            final ImageProgressLayout imageProgressLayout = getAttachedProgressLayout();
            if (imageProgressLayout != null) {
                if (value != null) {
                    imageProgressLayout.setCoverBitmap(value);
                    imageProgressLayout.showImageDownloaded();
                } else {
                    imageProgressLayout.showImageEmpty();
                }
            }
        }

        /**
         * Returns the ImageProgressLayout associated with this task as long as the ImageProgressLayout's task
         * still points to this task as well. Returns null otherwise.
         */
        private ImageProgressLayout getAttachedProgressLayout() {
            final ImageProgressLayout imageProgressLayout = layoutReference.get();
            final ProgressWorkerTask bitmapWorkerTask = getProgressWorkerTask(imageProgressLayout);

            // An identity check: only the exact task the layout currently holds counts.
            if (this == bitmapWorkerTask) {
                return imageProgressLayout;
            }

            return null;
        }
    }
}
