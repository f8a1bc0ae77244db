package com.nordatra.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads: a small pool for file and network work, and a cached pool for short jobs.
 */
public class ThreadUtils {

    private static final ExecutorService IO = Executors.newFixedThreadPool(4);
    private static final ExecutorService CACHE = Executors.newCachedThreadPool();

    public static void runOnIoThread(Runnable runnable) {
        IO.execute(runnable);
    }

    public static void runOnCacheThread(Runnable runnable) {
        CACHE.execute(runnable);
    }
}
