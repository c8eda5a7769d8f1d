package app.thread;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;

    @Override
    public final Thread newThread(Runnable runnable) {
        String name = this.threadName;
        Thread thread = new Thread(runnable, name);
        // 10 is Thread.MAX_PRIORITY, so every thread from this factory runs at top priority.
        thread.setPriority(10);
        return thread;
    }

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }
}
