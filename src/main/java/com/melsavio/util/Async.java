/*
 * Runs submitted tasks asynchronously on one shared cached thread pool, which reuses idle threads
 * and creates new ones on demand.
 */
package com.melsavio.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 基于cache线程池的异步执行工具
 */
public class Async {

    private static final Executor sExecutor = Executors.newCachedThreadPool();

    public static void run(Runnable task) {
        sExecutor.execute(task);
    }
}
