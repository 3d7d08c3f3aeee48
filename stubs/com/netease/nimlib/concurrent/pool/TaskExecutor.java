// Stand-in for the NIM IM SDK's thread pool com.netease.nimlib.concurrent.pool.TaskExecutor (missing from the
// checkout): a named ThreadPoolExecutor.
package com.netease.nimlib.concurrent.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a ThreadPoolExecutor whose threads all share one name (nim-task when none is
 * given) and one daemon flag, true unless stated; keep-alive is in milliseconds.
 */
public class TaskExecutor {
    public static final Config DEFAULT_CONFIG = new Config(1, 4, 60000, true);

    private final ThreadPoolExecutor pool;

    public TaskExecutor(String name, Config config) {
        this(name, config, true);
    }

    public TaskExecutor(String name, Config config, boolean daemon) {
        pool = new ThreadPoolExecutor(config.core, Math.max(config.core, config.max), config.keepAlive,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, name == null || name.isEmpty() ? "nim-task" : name);
                    t.setDaemon(daemon);
                    return t;
                });
        pool.allowCoreThreadTimeOut(config.allowCoreTimeout);
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public void shutdown() {
        pool.shutdown();
    }

    public static class Config {
        final int core;
        final int max;
        final int keepAlive;
        final boolean allowCoreTimeout;

        public Config(int core, int max, int keepAlive, boolean allowCoreTimeout) {
            this.core = core;
            this.max = max;
            this.keepAlive = keepAlive;
            this.allowCoreTimeout = allowCoreTimeout;
        }
    }
}
