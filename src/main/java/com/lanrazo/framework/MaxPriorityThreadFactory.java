/*
 * Builds threads for executors at Thread.MAX_PRIORITY. Each thread is returned unstarted and keeps
 * the creating thread's daemon status.
 */
package com.lanrazo.framework;

import java.util.concurrent.ThreadFactory;

public class MaxPriorityThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }
}
