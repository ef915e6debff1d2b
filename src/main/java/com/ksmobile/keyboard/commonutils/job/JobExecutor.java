/*
 * A process-wide executor with one worker thread, so jobs given to post or execute run strictly
 * one at a time in the order submitted.
 */
package com.ksmobile.keyboard.commonutils.job;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executor: jobs run one after another off the main thread.
 */
public class JobExecutor implements Executor {
    private static final JobExecutor INSTANCE = new JobExecutor();

    /**
     * Single thread: a long job delays every job queued after it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static JobExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Same as execute; both feed the one queue.
     */
    public void post(Runnable job) {
        mExecutor.execute(job);
    }

    @Override
    public void execute(Runnable job) {
        mExecutor.execute(job);
    }
}
