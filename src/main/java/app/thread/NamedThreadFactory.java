/*
 * Creates threads that all share one fixed name; since no daemon flag is set, each thread inherits
 * daemon status from the thread that calls newThread.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.threadName);
        // Every thread from this factory runs at top priority.
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }
}
