/*
 * Runs background tasks on one shared thread pool built when the class loads; callers pass a
 * Runnable to the static execute method, which hands it to the singleton's executor.
 */
package com.allalix.log.file;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FileTaskExecutor {

  private static final int CORE_POOL_SIZE = 1;
  private static final int MAX_POOL_SIZE = 4;

  private static final FileTaskExecutor INSTANCE = new FileTaskExecutor();
  private ExecutorService executor = null;

  private FileTaskExecutor() {
    // The queue has no bound, so new tasks wait in it instead of starting extra threads, and they
    // run one at a time in the order they were submitted.
    executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
  }

  public static void execute(Runnable task) {
    INSTANCE.executor.execute(task);
  }
}
