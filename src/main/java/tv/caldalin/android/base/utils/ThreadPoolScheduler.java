/*
 * Implements Scheduler with a thread pool for background tasks and a Handler that posts results to
 * the Looper of the thread that created the scheduler.
 */
package tv.caldalin.android.base.utils;

import android.os.Handler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolScheduler implements Scheduler {

    public static final int POOL_SIZE = 10;
    public static final int MAX_POOL_SIZE = 12;
    public static final int QUEUE_SIZE = 100;
    public static final int TIMEOUT = 30;
    private final Handler mHandler = new Handler();
    /**
     * Ten core threads run tasks and up to 100 more wait in the queue; only when the queue is full
     * are extra threads added, up to 12, which stop after 30 idle seconds. Any task beyond that is
     * rejected with RejectedExecutionException.
     */
    ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, TIMEOUT, TimeUnit.SECONDS, new ArrayBlockingQueue(QUEUE_SIZE));

    @Override
    public void execute(Runnable runnable) {
        mThreadPoolExecutor.execute(runnable);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        return mThreadPoolExecutor.submit(runnable);
    }

    @Override
    public void handleResult(Runnable runnable) {
        mHandler.post(runnable);
    }
}
