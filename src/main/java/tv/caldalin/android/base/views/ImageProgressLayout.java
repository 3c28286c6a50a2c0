/*
 * Hosts an image with a progress indicator in one view: each constructor inflates the shared
 * layout into this RelativeLayout and hands the result to initViews. initViews reads the styled
 * attributes for an optional background and for whether progress starts shown. The show and hide
 * methods then swap visibility between the downloaded image and the progress view. The layout also
 * keeps a weak reference to a ProgressWorker task, so callers can look up which task is loading
 * into it without that reference keeping the task alive.
 */
package tv.caldalin.android.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.utils.ProgressWorker;

public class ImageProgressLayout extends RelativeLayout {
    private ImageView ivDownloaded;
    private ImageView ivEmpty;
    private View progressBar;
    private WeakReference<ProgressWorker.ProgressWorkerTask> progressWorkerTaskReference;

    public ImageProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true, inflate returns the root, so getImage is this layout itself and
        // the background set in initViews lands on it.
        View getImage = LayoutInflater.from(context).inflate(R.layout.layout_view_image_progress, this, true);

        initViews(getImage, context, attrs);
    }

    public ImageProgressLayout(Context context) {
        super(context);

        initViews(LayoutInflater.from(context).inflate(R.layout.layout_view_image_progress, this, true), context, null);
    }

    public ImageProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(LayoutInflater.from(context).inflate(R.layout.layout_view_image_progress, this, true), context, attrs);
    }

    private void initViews(View getView, Context context, AttributeSet attrs) {
        // For the one-argument constructor attrs is null, and the call yields defaults: no
        // background (-1) and progress shown (true).
        TypedArray styleValues = context.obtainStyledAttributes(attrs, R.styleable.CustomImageProgress, 0, 0);
        int indexPhob = styleValues.getInteger(R.styleable.CustomImageProgress_backgroundInnerBlock, -1);
        boolean needProgressBar = styleValues.getBoolean(R.styleable.CustomImageProgress_needProgress, true);
        // Recycled as soon as both values are copied out; the TypedArray must not be read after
        // this.
        styleValues.recycle();
        ViewGroup v =  (ViewGroup) getView;

        ivDownloaded = (ImageView)getView.findViewById(R.id.image_progress_image);
        ivEmpty = (ImageView) getView.findViewById(R.id.image_progress_empty);
        progressBar = getView.findViewById(R.id.image_progress_progress);


        // -1 marks an absent attribute; any other value is applied as a background resource id.
        if (indexPhob != -1) {
            v.setBackgroundResource(indexPhob);
        }

        // With the default true this calls showProgress, so a fresh layout shows the spinner and
        // hides the image until a show method is called.
        if (!needProgressBar) {
            hideProgress();
        } else {
            showProgress();
        }
    }

    public void setStub() {
        // Clears the image and drops the task reference, so getProgressWorkerTask returns null
        // until setProgressMode is called again.
        ivDownloaded.setImageResource(0);
        ivDownloaded.setImageDrawable(null);

        progressWorkerTaskReference = null;
    }

    public void setProgressMode(ProgressWorker.ProgressWorkerTask progressWorkerTask) {
        // The task stays reachable through this reference only while something else holds it
        // strongly; after collection get returns null.
        this.progressWorkerTaskReference = new WeakReference<>(progressWorkerTask);
    }

    public void setCoverBitmap(Bitmap bitmap) {
        ivDownloaded.setImageBitmap(bitmap);
    }

    public void setDownloadedImageViewScaleType(ImageView.ScaleType scaleType) {
        ivDownloaded.setScaleType(scaleType);
    }

    /**
     * Returns null when no task was set, after setStub, or once the task has been garbage
     * collected.
     */
    public ProgressWorker.ProgressWorkerTask getProgressWorkerTask() {
        try {
            if (progressWorkerTaskReference != null) {
                return progressWorkerTaskReference.get();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void showImageDownloaded() {
        ivDownloaded.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Only this method changes ivEmpty's visibility; the other show and hide methods leave it as
     * it is.
     */
    public void showImageEmpty() {
        ivEmpty.setImageResource(R.drawable.ic_empty_view);
        ivDownloaded.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        ivEmpty.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        ivDownloaded.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Has the same visibility effect as showImageDownloaded.
     */
    public void hideProgress() {
        ivDownloaded.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Lets callers load into or configure the image view directly, bypassing the helper setters.
     */
    public ImageView getIvDownloaded() {
        return ivDownloaded;
    }
}
