package tv.caldalin.android.base.utils;

import java.util.concurrent.Future;

/**
 * Runs work away from the caller and posts results back on a result-handling thread. In
 * ThreadPoolScheduler that thread is the one its Handler is bound to.
 */
public interface Scheduler {

    /**
     * Request the {@link Scheduler} to run the specified {@link Runnable} as soon as possible.
     *
     * @param runnable to be executed by the {@link Scheduler}
     */
    void execute(Runnable runnable);

    /**
     * Request the {@link Scheduler} to run the specified {@link Runnable} as soon as possible.
     *
     * @param runnable to be executed by the {@link Scheduler}
     * @return a Future representing pending completion of the task, and whose <tt>get()</tt> method
     * will throw an exception upon cancellation.
     */
    Future<?> submit(Runnable runnable);

    /**
     * Request the {@link Scheduler} to post the specified {@link Runnable} for execution on its
     * result-handling thread, typically used to deliver results of tasks requested via
     * {@link #execute(Runnable)} or {@link #submit(Runnable)}.
     *
     * @param runnable to be executed on the result-handling thread
     */
    void handleResult(Runnable runnable);

}
