/*
 * Builds threads for executors at Thread.NORM_PRIORITY. Each thread is returned unstarted and
 * keeps the creating thread's daemon status.
 */
package com.lanrazo.framework;

import java.util.concurrent.ThreadFactory;

public class NormalPriorityThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
