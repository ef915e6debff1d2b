/*
 * Runs each task on a shared, growing pool of worker threads, first setting the running thread's
 * priority to the value passed with that task.
 */
package com.ksmobile.keyboard.commonutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs short tasks on worker threads, each at the thread priority its caller asks for. */
public class TaskExecutor {
    /**
     * A cached pool reuses idle threads, so a thread keeps the priority of its last task until the
     * next task on it sets its own.
     */
    private static final ExecutorService sWorkers = Executors.newCachedThreadPool();

    /** priority: a java.lang.Thread priority, Thread.MIN_PRIORITY (1) to MAX_PRIORITY (10). */
    public static void execute(final int priority, final Runnable task) {
        sWorkers.execute(new Runnable() {
            @Override
            public void run() {
                // Thread.setPriority throws IllegalArgumentException outside 1 to 10, inside the
                // worker, so the task then never runs.
                Thread.currentThread().setPriority(priority);
                task.run();
            }
        });
    }
}
