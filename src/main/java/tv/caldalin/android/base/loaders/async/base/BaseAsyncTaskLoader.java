/*
 * Runs a subclass's loadInBackgroundCustom on the loader's background thread and catches any
 * failure, so callers read it through getSdkException or getException instead of receiving a
 * throw. deliverResult, onStartLoading, onReset and onCanceled all share the cached result in
 * mData. A started loader redelivers cached data at once and reloads only when content changed or
 * nothing is cached. An optional Handler lets background work post string or int messages, and the
 * static getters unpack them on the receiving side with the same private bundle keys.
 */
package tv.caldalin.android.base.loaders.async.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.loader.content.AsyncTaskLoader;

import tv.caldalin.android.sdk.SdkException;

public abstract class BaseAsyncTaskLoader<T> extends AsyncTaskLoader<T> implements ILoader {

    /**
     * Message.what codes that a receiving Handler can switch on.
     */
    public static final int MSGCODE_PROGRESS = 1;
    public static final int MSGCODE_MESSAGE = 2;

    private static final String TAG_MESSAGE_STRING_DATA = "message_str";
    private static final String TAG_MESSAGE_INT_DATA = "message_int";
    protected static final String BASE_ARG_VALUE = "base_arg_value";

    protected String mTag = this.getClass().getSimpleName();
    protected Handler mHandler;
    protected Context mContext;
    /**
     * Last result passed through deliverResult; null means nothing is cached, which makes the next
     * start reload.
     */
    private T mData;
    protected Exception mException;
    protected SdkException mSdkException;

    public BaseAsyncTaskLoader(Context context) {
        super(context);
        mContext = context;
    }

    public BaseAsyncTaskLoader(Context context, Handler handler) {
        this(context);
        mHandler = handler;
    }

    /**
     * SdkException is caught first, so it lands in mSdkException rather than mException. Either
     * way the result is null, so a null delivery plus a non-null getter tells the caller which
     * kind of failure happened. Neither field is cleared by a later successful load.
     */
    @Override
    public T loadInBackground() {
        try {
            return loadInBackgroundCustom();
        } catch (SdkException e) {
            this.mSdkException = e;
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            this.mException = e;
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Subclasses do the real work here; whatever they throw is caught by loadInBackground, which
     * turns it into a null result.
     */
    public abstract T loadInBackgroundCustom() throws Exception;

    @Override
    public void deliverResult(T data) {
        // A result that arrives after reset is discarded rather than cached or delivered.
        if (isReset()) {
            releaseResources(data);
            return;
        }

        // The previous result is held so it is released only after the new one has been handed on,
        // and it is skipped when the same object is redelivered, as onStartLoading does.
        T oldData = mData;
        mData = data;

        if (isStarted())
            super.deliverResult(data);

        if ((oldData != null) && (oldData != data))
            releaseResources(oldData);

    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        // Example: a first start has mData null, so it loads; a restart with cached data and no
        // content change only redelivers.
        if (takeContentChanged() || mData == null)
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Cancels any running load before dropping the cache, so a late result goes to onCanceled
        // instead of being cached.
        onStopLoading();

        if (mData != null) {
            releaseResources(mData);
            mData = null;
        }
    }

    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);

        // releaseResources clears mData only when this is the cached object.
        releaseResources(data);
    }

    /**
     * Does nothing when no Handler was given; each call builds a fresh Message carrying the text
     * under a private key.
     */
    protected void publishMessage(String message) {
        if (mHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString(TAG_MESSAGE_STRING_DATA, message);
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = MSGCODE_MESSAGE;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Uses the same what code as the string overload, so the receiver must know which getter to
     * call.
     */
    protected void publishMessage(int message) {
        // Пересылаем обновление в Activity через handler.
        if (mHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(TAG_MESSAGE_INT_DATA, message);
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = MSGCODE_MESSAGE;
            mHandler.sendMessage(msg);
        }
    }

    public static String getStrDataMessage(Message msg) {
        if (msg != null)
            return msg.getData().getString(TAG_MESSAGE_STRING_DATA);
        return null;

    }

    /**
     * Returns -1 for a null message, but 0 when the bundle lacks the int key, because
     * Bundle.getInt defaults to 0.
     */
    public static int getIntDataMessage(Message msg) {
        if (msg != null)
            return msg.getData().getInt(TAG_MESSAGE_INT_DATA);
        return -1;

    }

    /**
     * Puts one string under the protected BASE_ARG_VALUE key, so subclasses can read it back with
     * the same key.
     */
    public static Bundle getBaseArgs(String argValue) {
        Bundle args = new Bundle();
        args.putString(BASE_ARG_VALUE, argValue);
        return args;
    }

    /**
     * Clears the cache only when the given object is the cached one; no other cleanup is done.
     */
    private void releaseResources(T data) {
        if (mData == data) {
            mData = null;
        }
    }

    protected void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public SdkException getSdkException() {
        return mSdkException;
    }

    @Override
    public Exception getException() {
        return mException;
    }
}
