/*
 * Batches incoming chat room messages so observers get at most one delivery per 300 ms window, and
 * separately remembers the uuids of recent messages. scheduleFlush hands each list to a lazily
 * created handler, where it joins pendingMessages and is either flushed at once through
 * ChatRoomNotifier or left for a single delayed flushRunnable. Because the posted runnables do the
 * adding, flushing and flag changes, those steps run one after another on the handler's thread.
 * reset clears the uuid cache and then calls release, which quits the handler's looper so the next
 * call builds a new handler.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.concurrent.handler.HandlerFactory;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatRoomAckBatcher {
    private static final long FLUSH_DELAY_MILLIS = 300;

    private Handler handler;
    private Queue<String> uuidQueue = new ConcurrentLinkedQueue<>();
    private List<ChatMessage> pendingMessages = new CopyOnWriteArrayList<>();
    /**
     * Starting at zero makes the first batch after construction or release flush at once whenever
     * the current time reads 300 or more.
     */
    private long lastFlushTime = 0;
    /**
     * True while a delayed flushRunnable is queued; it keeps later batches in the same window from
     * queuing a second one.
     */
    private boolean flushScheduled = false;
    private final String threadName;

    public ChatRoomAckBatcher(String threadName) {
        this.threadName = threadName;
    }

    private void clearUuidQueue() {
        uuidQueue.clear();
    }

    void release() {
        // Drops any queued delayed flush before the looper is quit; getHandler builds a handler
        // here if none exists yet.
        getHandler().removeCallbacks(flushRunnable);
        if (handler != null) {
            Looper looper = handler.getLooper();
            if (looper != null) {
                looper.quit();
            }
        }
        // Clearing the reference makes the next getHandler call create a fresh handler, since the
        // old looper has been quit.
        handler = null;
        pendingMessages.clear();
        lastFlushTime = 0;
        flushScheduled = false;
    }

    /**
     * Notify observers of all pending messages.
     */
    private void flushPending() {
        // Copies the pending list before clearing it so observers receive their own list; an empty
        // copy returns without notifying and without moving lastFlushTime.
        List<ChatMessage> msgs = new ArrayList<>();
        msgs.addAll(pendingMessages);
        pendingMessages.clear();
        if (msgs.isEmpty()) {
            return;
        }
        ChatRoomNotifier.notifyMessages(msgs);
        lastFlushTime = TimeUtils.getCurrentTime();
    }

    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any other posting of this runnable before flushing, then clears the flag so
            // the next batch inside a window can schedule again.
            getHandler().removeCallbacks(flushRunnable);
            flushPending();
            flushScheduled = false;
        }
    };

    private Handler getHandler() {
        if (handler == null) {
            handler = HandlerFactory.getInstance().newHandler(ConfigStrings.getString("") + threadName);
        }
        return handler;
    }

    public void reset() {
        clearUuidQueue();
        release();
    }

    public void scheduleFlush(List<ChatMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                pendingMessages.addAll(messages);
                long now = TimeUtils.getCurrentTime();
                // With lastFlushTime 1000, a batch at 1350 flushes now; a batch at 1100 posts a
                // flush for 1400, and a batch at 1200 only joins the pending list because
                // flushScheduled is already true.
                if (now - lastFlushTime >= FLUSH_DELAY_MILLIS) {
                    // Flush immediately if 300ms passed since last flush.
                    flushPending();
                } else if (!flushScheduled) {
                    // Schedule to flush pending messages 300ms later.
                    getHandler().postDelayed(flushRunnable, FLUSH_DELAY_MILLIS);
                    flushScheduled = true;
                }
            }
        });
    }

    public void recordUuids(List<ChatMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // cache uuid
        for (ChatMessage msg : messages) {
            // Keeps at most 500 uuids: once full, the oldest entry is removed before each add, so
            // the queue acts as a sliding window over recent messages.
            if (uuidQueue.size() >= 500) {
                uuidQueue.poll();
            }
            uuidQueue.add(msg.getUuid());
        }
    }

    public boolean containsUuid(String uuid) {
        // Linear scan of up to 500 entries; uuids already evicted by recordUuids are no longer
        // found.
        return uuidQueue.contains(uuid);
    }
}
