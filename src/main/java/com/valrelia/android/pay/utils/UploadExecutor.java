/*
 * Process-wide executor that runs submitted tasks on a shared pool of five threads.
 */
package com.valrelia.android.pay.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadExecutor {

    private ExecutorService fixedThreadPool;

    private UploadExecutor() {
        fixedThreadPool = Executors.newFixedThreadPool(5);
    }

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first loads this class.
     */
    private static class Holder {
        private static UploadExecutor instance = new UploadExecutor();
    }

    public static UploadExecutor getInstance() {
        return Holder.instance;
    }

    public void execute(Runnable command) {
        // If the pool is null or shut down, the command still runs, on a new thread of its own.
        if (fixedThreadPool != null && !fixedThreadPool.isShutdown()) {
            fixedThreadPool.execute(command);
        } else {
            new Thread(command).start();
        }
    }
}
