/*
 * Lets one thread block, up to a timeout, until a subclass-defined isDone condition holds, while
 * another thread calls signal to wake it. await and signal both synchronize on the instance, and
 * the waiting flag lets signal return early without locking when no thread is waiting.
 */
package com.netease.nimlib.invoke.sync.signal;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.invoke.sync.future.WaitTimeoutException;
import com.netease.nimlib.log.LogFacade;

/**
 * 等待条件
 * <p/>
 */
public abstract class WaitCondition {

    /**
     * Set while a thread is inside the wait loop and read by signal before it takes the lock.
     */
    private boolean waiting;

    public boolean await(long timeout) throws InterruptedException, WaitTimeoutException {
        long start = System.currentTimeMillis();
        synchronized (this) {
            if (isDone()) {
                return true;
            }

            // A zero or negative timeout checks the condition once without waiting.
            if (timeout <= 0) {
                return isDone();
            }

            do {
                try {
                    LogFacade.logSession(ConfigStrings.decode(""));
                    waiting = true;
                    // wait can return on notifyAll, on timeout or spuriously, so isDone is checked
                    // again after each return.
                    wait(timeout);
                    LogFacade.logSession(ConfigStrings.decode(""));
                } catch (InterruptedException e) {
                    waiting = false;
                    LogFacade.logSession(ConfigStrings.decode("") + e.getMessage());
                    throw e;
                }

                if (isDone()) {
                    waiting = false;
                    return true;
                }

                // Elapsed time is measured from the start of await and subtracted from the current
                // remainder: with 1000 ms, a wake at 300 ms leaves 700, and a further wake at 500
                // ms leaves 200.
                timeout = timeout - (System.currentTimeMillis() - start);
            } while (timeout > 0);

            waiting = false;
            LogFacade.logSession(ConfigStrings.decode(""));
            throw new WaitTimeoutException(ConfigStrings.decode(""));
        }
    }

    public abstract boolean isDone();

    public void signal() {
        // If no thread has set waiting yet, signal does nothing; a waiter that starts later finds
        // isDone true on its first check and returns.
        if (!waiting) return;
        LogFacade.logSession(ConfigStrings.decode("") + Thread.currentThread().getId());
        synchronized (this) {
            // notifyAll runs only when isDone is true, so waiters wake only for a condition that
            // is already met.
            if (isDone()) {
                LogFacade.logSession(ConfigStrings.decode(""));
                notifyAll();
            }
        }
    }
}
