/*
 * Splits work between a fixed thread pool and the main thread. Callers run blocking work with
 * runInBackground and hand results back with runOnUI.
 */
package com.ZalveVel.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs work on a fixed pool of background threads and posts results to the main looper. Work
 * handed in after stop() is dropped.
 */
public class BackgroundTasksHelper {
    private final ExecutorService executor;
    /**
     * Bound to the main looper at construction, so runOnUI posts to the main thread whichever
     * thread calls it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final String tag;

    public BackgroundTasksHelper(int threads, String tag) {
        this.executor = Executors.newFixedThreadPool(threads);
        this.tag = tag;
    }

    public void runInBackground(Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            Log.d(tag, "Stopped, task dropped.");
        }
    }

    public void runOnUI(Runnable task) {
        uiHandler.post(task);
    }

    public void stop() {
        // shutdownNow also interrupts running tasks and discards queued ones.
        executor.shutdownNow();
    }
}
