/*
 * Single-thread executor. The first submission from another thread starts a dedicated thread that
 * runs the subclass's b loop, which pulls tasks from queue c and scheduled i tasks from priority
 * queue d. A scheduled task moves to c once the time from its a() has passed, unless its c()
 * reports it cancelled. An atomic state runs from not started to terminated and decides which
 * submissions are accepted. Subclasses supply the loop, the wake-up used after each submission,
 * and a cleanup step run after the loop ends.
 */
package com.netease.nimlib.m.b.c;

import android.os.SystemClock;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.m.b.a.i;

import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class h implements Executor {
    private static final String a_4 = h.class.getSimpleName();
    /**
     * Released once at termination, after cleanup.
     */
    private final Semaphore f_3;
    private final Thread e;
    private final Queue<Runnable> c = new LinkedBlockingQueue();
    private final Queue<i> d = new PriorityBlockingQueue();
    // 1 not started, 2 started, 3 shutting down, 4 shut down, 5 terminated
    private final AtomicInteger b = new AtomicInteger(1);

    protected abstract void c();

    protected abstract void b();

    protected abstract void a(boolean inEventLoop);

    protected h() {
        Semaphore semaphore = new Semaphore(0);
        this.f_3 = semaphore;
        // Created here but started only by o or i.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    h.this.b();
                } catch (Throwable t) {
                    com.netease.nimlib.k.b.b.a.d(h.a_4, ConfigStrings.getString(""), t);
                } finally {
                    while (true) {
                        int state = h.this.b.get();
                        // Moves the state to at least 3 without lowering a state already set
                        // higher.
                        if (state >= 3 || h.this.b.compareAndSet(state, 3)) {
                            break;
                        }
                    }
                    try {
                        // Run whatever is still queued before cleaning up
                        while (!h.this.l()) {
                        }
                    } finally {
                        // Cleanup runs, then the state becomes terminated and the semaphore is
                        // released, even if cleanup throws.
                        try {
                            h.this.c();
                        } finally {
                            h.this.b.set(5);
                            h.this.f_3.release();
                            // Tasks added after the last drain are only logged, not run.
                            if (!h.this.c.isEmpty()) {
                                com.netease.nimlib.k.b.b.a.d(h.a_4, ConfigStrings.getString("") + h.this.c.size() + ')');
                            }
                        }
                    }
                }
            }
        });
        this.e = thread;
        thread.setName(ConfigStrings.getString(""));
        // 10 is Thread.MAX_PRIORITY.
        thread.setPriority(10);
    }

    // Moves scheduled tasks whose time has come to the task queue
    private void d() {
        while (true) {
            i task = this.d.peek();
            if (task != null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // A task is due when its time is at or before now; the loop stops at the first
                // head not yet due, e.g. a head due at 2000 with now 1500 leaves everything
                // queued.
                if (task.a() <= elapsedRealtime) {
                    this.d.remove();
                    // Cancelled tasks are dropped instead of queued.
                    if (!task.c()) {
                        this.c.add(task);
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    protected static void m() {
        throw new RejectedExecutionException(ConfigStrings.getString(""));
    }

    private void o() {
        // The plain get skips the CAS once started, and compareAndSet lets only one caller start
        // the thread.
        if (this.b.get() == 1 && this.b.compareAndSet(1, 2)) {
            this.e.start();
        }
    }

    protected boolean e() {
        return !this.c.isEmpty();
    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException(ConfigStrings.getString(""));
        }
        boolean inLoop = h();
        if (!inLoop) {
            o();
            a(runnable);
            // If shutdown raced with this submission, the task is taken back and rejected; a task
            // already run or taken is not rejected.
            if (k() && b(runnable)) {
                m();
            }
        } else {
            a(runnable);
        }
        // The subclass wakes the loop so the task is not held up by a blocking wait.
        a(inLoop);
    }

    protected boolean f() {
        // Due scheduled tasks join the queue first, so they run in this same pass.
        d();
        Runnable task = a();
        if (task == null) {
            return false;
        }
        while (true) {
            try {
                task.run();
            } catch (Throwable t) {
                // A failing task is logged and the remaining tasks still run.
                com.netease.nimlib.k.b.b.a.c(a_4, ConfigStrings.getString(""), t);
            }
            task = a();
            if (task == null) {
                // Returns true when at least one task ran.
                return true;
            }
        }
    }

    // Time until the next scheduled task is due, skipping cancelled ones
    protected long g() {
        retry:
        while (true) {
            i task = null;
            while (task == null && this.d.size() > 0) {
                task = this.d.peek();
                // A cancelled head is removed and the scan starts over.
                if (task.c()) {
                    this.d.remove();
                    continue retry;
                }
            }
            // E.g. a head due at 10500 with now 10000 gives 500; an overdue task gives a negative
            // value, and an empty queue gives 15000.
            return task != null ? task.a() - SystemClock.elapsedRealtime() : 15000L;
        }
    }

    public boolean h() {
        return Thread.currentThread() == this.e;
    }

    public void i() {
        boolean wakeup;
        if (k()) {
            return;
        }
        boolean inLoop = h();
        int oldState;
        int newState;
        do {
            if (j()) {
                return;
            }
            oldState = this.b.get();
            newState = 4;
            // A state below 4, or a call from the loop thread, moves to 4 with a wake-up;
            // otherwise the state is rewritten unchanged, and the CAS retries if another thread
            // changed it meanwhile.
            if (inLoop || oldState == 1 || oldState == 2 || oldState == 3) {
                wakeup = true;
            } else {
                newState = oldState;
                wakeup = false;
            }
        } while (!this.b.compareAndSet(oldState, newState));
        // A thread that never started is started so it can run cleanup and terminate.
        if (oldState == 1) {
            this.e.start();
        }
        if (wakeup) {
            a(inLoop);
        }
    }

    public boolean j() {
        return this.b.get() >= 3;
    }

    public boolean k() {
        return this.b.get() >= 4;
    }

    protected boolean l() {
        // Only meaningful on the loop thread while shutting down.
        if (!j()) {
            return false;
        }
        if (!h()) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }
        // If tasks ran and the state is still 3, it requests a wake-up and returns false so the
        // caller keeps draining; otherwise it reports that draining is done.
        if (f()) {
            if (k()) {
                return true;
            }
            a(true);
            return false;
        }
        return true;
    }

    private boolean b(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException(ConfigStrings.getString(""));
        }
        // Withdraws a task whose submission raced with shutdown.
        return this.c.remove(runnable);
    }

    public void a(i task) {
        this.d.add(task);
        // Wakes the loop so it recomputes its wait for the new task.
        a(h());
    }

    private Runnable a() {
        return this.c.poll();
    }

    private void a(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException(ConfigStrings.getString(""));
        }
        // Submissions are rejected once the state reaches 4.
        if (!k()) {
            this.c.add(runnable);
        } else {
            m();
        }
    }
}
