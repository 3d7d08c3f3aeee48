/*
 * Wraps a ThreadPoolExecutor built from a PoolConfig, with named non-daemon threads, a queue
 * bounded at 20 and a discard policy. Tasks beyond the running threads plus the queue capacity are
 * therefore dropped without notice. execute forwards to the pool only while it exists and is not
 * shut down, and directExecutor instead runs a task on the caller's own thread.
 */
package com.netease.neliveplayer.util.thread;

import com.cymenia.ConfigStrings;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 执行器服务类
 */
public final class BoundedExecutor implements Executor {
    private ExecutorService executor;
    private final String name;
    private final PoolConfig config;

    public static final Executor directExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    public BoundedExecutor(String name, PoolConfig config) {
        this.name = name;
        this.config = config;
        synchronized (this) {
            if (executor == null || executor.isShutdown()) { // 如果线程池还未创建，或已经shutdown时
                PoolConfig c = config;
                // With the default config, 4 tasks run and 20 wait, so a 25th task submitted while
                // all of those are pending is discarded.
                ThreadPoolExecutor e = new ThreadPoolExecutor(c.corePoolSize,
                        c.maxPoolSize, c.keepAliveMillis, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(20), new NamedThreadFactory(name),
                        new ThreadPoolExecutor.DiscardPolicy());
                // When true, even core threads exit after keepAliveMillis (10 s by default) of
                // idleness, so an idle pool holds no threads.
                e.allowCoreThreadTimeOut(c.allowCoreTimeout);
                executor = e;
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        synchronized (this) {
            // When the pool is null or shut down, the task is ignored rather than rejected with an
            // exception.
            if (executor != null && !executor.isShutdown()) {
                executor.execute(command);
            }
        }
    }

    public static final class PoolConfig {
        public int corePoolSize = 4;
        public int maxPoolSize = 4;
        public int keepAliveMillis = 10 * 1000;// 10s
        public boolean allowCoreTimeout = true;
    }

    /**
     * Names threads as the pool name plus a configured suffix plus a counter starting at 1, so
     * successive threads get 1, 2, 3 and so on.
     */
    static final class NamedThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        NamedThreadFactory(String poolName) {
            SecurityManager manager = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, or otherwise the
            // group of the thread creating the pool.
            group = manager != null ? manager.getThreadGroup() : Thread
                    .currentThread().getThreadGroup();
            namePrefix = poolName + ConfigStrings.getString("");
        }

        @Override
        public Thread newThread(Runnable runnable) {
            String name = namePrefix + threadNumber.getAndIncrement();
            Thread thread = new Thread(group, runnable, name, 0);
            // Daemon status and priority are inherited from the creating thread, so both are reset
            // to keep pool threads uniform.
            if (thread.isDaemon())
                thread.setDaemon(false);
            if (thread.getPriority() != Thread.NORM_PRIORITY)
                thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }

}
