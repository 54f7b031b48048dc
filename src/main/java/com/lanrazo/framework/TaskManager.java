package com.lanrazo.framework;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static facade over the app's three thread pools. Sequence tasks run one at a time in the order
 * they were queued, on a single thread; max-priority tasks run at once on MAX_PRIORITY threads;
 * min-priority tasks (library sync, API calls) share a small pool of normal-priority threads.
 */
public class TaskManager {

    private static final ExecutorService sequenceExecutor = Executors
            .newSingleThreadExecutor(new NormalPriorityThreadFactory());

    private static final ExecutorService maxPriorityExecutor = Executors
            .newCachedThreadPool(new MaxPriorityThreadFactory());

    private static final ExecutorService minPriorityExecutor = Executors
            .newFixedThreadPool(2, new NormalPriorityThreadFactory());

    public static void doSequenceTask(Runnable task) {
        sequenceExecutor.execute(task);
    }

    public static void doMaxPriorityAppTask(Runnable task) {
        maxPriorityExecutor.execute(task);
    }

    public static void doMinPriorityAppTask(Runnable task) {
        minPriorityExecutor.execute(task);
    }
}
