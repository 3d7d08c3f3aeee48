/*
 * Runs a single-threaded NIO event loop on top of h. Each turn it either polls the selector
 * without blocking when tasks are queued, or blocks until the next scheduled task is due. It then
 * dispatches ready keys to their k attachments and runs queued tasks. Outside submissions wake the
 * selector through the atomic flag d, which each turn reads and clears into e. If select keeps
 * returning with nothing ready, a new selector is opened and every channel is re-registered on it;
 * on shutdown every attached channel is closed.
 */
package com.netease.nimlib.m.b.c;

import android.os.SystemClock;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.m.b.a.k;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.SelectorProvider;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class f extends h {
    private static final String a_5 = f.class.getSimpleName();
    // When set, the selected keys are fetched again while they are being processed
    private boolean f_4;
    private Selector b;
    private final SelectorProvider c;
    // Wake-up request state taken at the start of each loop iteration
    private boolean e;
    /**
     * Set by threads outside the loop once they have asked for a wake-up, so only the first such
     * caller pays for Selector.wakeup until the loop clears it.
     */
    private final AtomicBoolean d = new AtomicBoolean();

    public f() {
        this.c = SelectorProvider.provider();
        this.b = o();
    }

    private Selector o() {
        try {
            return this.c.openSelector();
        } catch (IOException e) {
            throw new com.netease.nimlib.m.b.a.b(ConfigStrings.getString(""), e);
        }
    }

    // Moves every registered channel to a newly opened selector
    private void p() {
        // The selector may only be swapped on the loop thread; other callers queue the rebuild and
        // return.
        if (!h()) {
            execute(new Runnable() {
                @Override
                public void run() {
                    f.this.p();
                }
            });
            return;
        }
        Selector oldSelector = this.b;
        if (oldSelector == null) {
            return;
        }
        Selector newSelector;
        try {
            // If no new selector can be opened, the old one is kept.
            newSelector = o();
        } catch (Exception ex) {
            com.netease.nimlib.k.b.b.a.c(a_5, ConfigStrings.getString(""), ex);
            return;
        }
        while (true) {
            try {
                for (SelectionKey selectionKey : oldSelector.keys()) {
                    Object attachment = selectionKey.attachment();
                    try {
                        // The keyFor check skips channels already moved, which matters when the
                        // pass restarts after a concurrent change.
                        if (selectionKey.isValid() && selectionKey.channel().keyFor(newSelector) == null) {
                            int interestOps = selectionKey.interestOps();
                            // The old key is cancelled, the channel is registered with the same
                            // interest ops and attachment, and a k attachment is handed its new
                            // key.
                            selectionKey.cancel();
                            SelectionKey register = selectionKey.channel().register(newSelector, interestOps, attachment);
                            if (attachment instanceof k) {
                                ((k) attachment).a(register);
                            }
                        }
                    } catch (Exception ex) {
                        com.netease.nimlib.k.b.b.a.c(a_5, ConfigStrings.getString(""), ex);
                        // A channel that cannot be moved is closed through its attachment.
                        if (attachment instanceof k) {
                            ((k) attachment).e();
                        }
                    }
                }
            } catch (ConcurrentModificationException ex) {
                // The key set changed while iterating, start over
                continue;
            }
            break;
        }
        // The field is switched before the old selector is closed, so later operations use the new
        // one.
        this.b = newSelector;
        try {
            oldSelector.close();
        } catch (Throwable t) {
            com.netease.nimlib.k.b.b.a.c(a_5, ConfigStrings.getString(""), t);
        }
    }

    private void q() {
        a(this.b.selectedKeys());
    }

    private void r() {
        Set<SelectionKey> keys = this.b.keys();
        // Attachments are collected first so that closing channels does not change the key set
        // while it is being iterated.
        ArrayList arrayList = new ArrayList(keys.size());
        for (SelectionKey selectionKey : keys) {
            Object attachment = selectionKey.attachment();
            if (attachment instanceof k) {
                arrayList.add((k) attachment);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((k) it.next()).e();
        }
    }

    private void s() throws IOException {
        Selector selector = this.b;
        try {
            int selectCount = 0;
            long currentTime = SystemClock.elapsedRealtime();
            // g gives the delay to the next scheduled task, or 15000 ms when none is queued, so
            // select never blocks past a due task.
            long deadline = g() + currentTime;
            while (true) {
                long timeout = deadline - currentTime;
                if (timeout <= 0L) {
                    // With the deadline already reached, one non-blocking select is still made if
                    // none has run yet.
                    if (selectCount == 0) {
                        selector.selectNow();
                        selectCount = 1;
                    }
                    break;
                }
                int selected = selector.select(timeout);
                selectCount++;
                // Stops on ready keys, on a wake-up request taken at the start of the turn or made
                // since, or on queued tasks.
                if (selected != 0 || this.e || this.d.get() || e()) {
                    break;
                }
                // Thread.interrupted also clears the interrupt flag.
                if (Thread.interrupted()) {
                    com.netease.nimlib.k.b.b.a.b(a_5, ConfigStrings.getString(""));
                    selectCount = 1;
                    break;
                }
                // Too many empty wake-ups in a row: replace the selector
                if (selectCount >= 512) {
                    com.netease.nimlib.k.b.b.a.b(a_5, ConfigStrings.getString("") + selectCount + ConfigStrings.getString(""));
                    // p re-registers the channels, and selectNow on the new selector picks up
                    // anything already ready.
                    p();
                    this.b.selectNow();
                    selectCount = 1;
                    break;
                }
                currentTime = SystemClock.elapsedRealtime();
            }
            // Logs waits that needed more than three select calls.
            if (selectCount > 3) {
                com.netease.nimlib.k.b.b.a.b(a_5, ConfigStrings.getString("") + (selectCount - 1) + ConfigStrings.getString(""));
            }
        } catch (CancelledKeyException e) {
            com.netease.nimlib.k.b.b.a.a(a_5, CancelledKeyException.class.getSimpleName() + ConfigStrings.getString(""), e);
        }
    }

    @Override
    protected void b() {
        while (true) {
            // Clearing the flag here lets the next outside submission wake the selector again.
            this.e = this.d.getAndSet(false);
            try {
                // Queued tasks must not wait, so the selector is only polled.
                if (e()) {
                    d();
                } else {
                    s();
                    // A wake-up requested during select is passed on to the selector, so the next
                    // select returns at once.
                    if (this.d.get()) {
                        this.b.wakeup();
                    }
                }
                this.f_4 = false;
                q();
                // Queued tasks and due scheduled tasks run after I/O dispatch.
                f();
                // Once shutdown starts, every channel is closed, and the loop exits only when l
                // reports the remaining work is done.
                if (j()) {
                    r();
                    if (l()) {
                        return;
                    }
                }
            } catch (Throwable t) {
                // Any failure is logged and the loop sleeps one second, so repeated failures do
                // not spin the CPU, then continues.
                com.netease.nimlib.k.b.b.a.c(a_5, ConfigStrings.getString(""), t);
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    @Override
    protected void c() {
        try {
            // h calls this once, after the loop has ended.
            this.b.close();
        } catch (IOException ex) {
            com.netease.nimlib.k.b.b.a.c(a_5, ConfigStrings.getString(""), ex);
        }
    }

    @Override
    protected void a(boolean inEventLoop) {
        // A call from the loop thread needs no wake-up because the loop checks for tasks itself;
        // only the caller that flips d from false to true wakes the selector.
        if (!inEventLoop && this.d.compareAndSet(false, true)) {
            this.b.wakeup();
        }
    }

    public void d() throws IOException {
        try {
            this.b.selectNow();
        } finally {
            if (this.d.get()) {
                this.b.wakeup();
            }
        }
    }

    public Selector a() {
        return this.b;
    }

    private void a(Set<SelectionKey> set) {
        if (set.isEmpty()) {
            return;
        }
        Iterator<SelectionKey> it = set.iterator();
        while (true) {
            SelectionKey next = it.next();
            Object attachment = next.attachment();
            // Each key is removed from the selected set before dispatch, or the next select would
            // report it again.
            it.remove();
            if (attachment instanceof k) {
                a(next, (k) attachment);
            }
            if (!it.hasNext()) {
                return;
            }
            // When f_4 is set, the selected set is fetched afresh and iterated from its start.
            if (!this.f_4) {
                continue;
            } else {
                set = this.b.selectedKeys();
                if (set.isEmpty()) {
                    return;
                }
                it = set.iterator();
            }
        }
    }

    // Dispatches the ready operations of a key: 1 read, 4 write, 8 connect
    private static void a(SelectionKey selectionKey, k channel) {
        // A cancelled or closed key makes the attachment close.
        if (!selectionKey.isValid()) {
            channel.e();
            return;
        }
        try {
            int readyOps = selectionKey.readyOps();
            // A readyOps of 0 is handled like read; if d returns false after reading, write and
            // connect handling are skipped.
            if ((readyOps & 1) != 0 || readyOps == 0) {
                channel.g();
                if (!channel.d()) {
                    return;
                }
            }
            if ((readyOps & 4) != 0) {
                channel.b().d();
            }
            if ((readyOps & 8) != 0) {
                // -9 is ~8, so connect interest is cleared before the connect is completed; e.g.
                // interest 9 becomes 1 and the selector stops reporting connect.
                selectionKey.interestOps(selectionKey.interestOps() & (-9));
                channel.a().b();
            }
        } catch (CancelledKeyException ex) {
            // A key cancelled during dispatch closes the channel.
            channel.e();
        }
    }
}
