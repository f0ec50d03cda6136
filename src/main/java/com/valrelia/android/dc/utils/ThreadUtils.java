/*
 * Routes runnables to three kinds of thread: the main thread through a Handler on the main looper,
 * a shared worker pool through RealTimeThreadPool, or a new HandlerThread created by warm(). The
 * lazily built singleton holds no state of its own.
 */
package com.valrelia.android.dc.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.valrelia.android.dc.net.RealTimeThreadPool;

public class ThreadUtils {

    private ThreadUtils() {

    }

    private static volatile ThreadUtils sInstance;

    /**
     * Double-checked locking: the volatile field means other threads see a fully built instance
     * once it is non-null, and the lock is only taken while it is still null.
     */
    public static ThreadUtils getInstance() {
        if (sInstance == null) {
            synchronized (ThreadUtils.class) {
                if (sInstance == null) {
                    sInstance = new ThreadUtils();
                }
            }
        }
        return sInstance;
    }

    public void postUI(Runnable runnable) {
        // A new main-looper Handler is made on each call, so postUI can be called from any thread.
        Handler h = new Handler(Looper.getMainLooper());
        post(h, runnable);
    }

    public void postWorker(Runnable runnable) {
        RealTimeThreadPool.getInstance().execute(runnable);
    }

    /**
     * Returns a Handler on a new worker thread whose looper keeps running.
     */
    public Handler warm() {
        // Each call starts another thread, and nothing here quits its looper, so the caller owns
        // stopping it.
        HandlerThread thread = new HandlerThread("ThreadUtils");
        thread.start();
        return new Handler(thread.getLooper());
    }

    public void post(Handler h, Runnable r) {
        // A null handler or runnable is dropped without an error.
        if (h == null || r == null) {
            return;
        }

        h.post(r);
    }

}
