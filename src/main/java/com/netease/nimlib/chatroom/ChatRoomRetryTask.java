/*
 * Drives delayed retries for a chat room account, with a delay that grows by one second per
 * attempt. schedule posts this task on the given handler when the connection checks pass, fewer
 * than 20 attempts have run and a handler exists; run then rechecks the connection and the room's
 * status and, if both allow, counts the attempt and asks ChatRoomManager to act on the account's
 * room state. retryCount is raised only in run and cleared only by reset, so the delay keeps
 * growing across attempts until reset is called.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.sdk.StatusCode;

import java.util.concurrent.atomic.AtomicInteger;

class ChatRoomRetryTask implements Runnable {

    private final Handler handler;
    private final String account;
    /**
     * Counts attempts that passed run's checks; it sets both the delay and the 20-attempt cap used
     * by schedule.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    ChatRoomRetryTask(String account, Handler handler) {
        this.handler = handler;
        this.account = account;
        this.retryCount.set(0);
    }

    /**
     * @return false if the SDK login itself needs relogin (outside independent mode)
     * or the chat room connection is down.
     */
    private boolean isNetworkReady() {
        boolean independentMode2 = ChatRoomStateStore.getInstance().isIndependentMode2(account);
        // In independent mode the SDK's own login status is ignored and only the chat room
        // connection is checked.
        if (!independentMode2 && SessionManager.getStatus().shouldReLogin()) {
            LogFacade.logConfig(ConfigStrings.getString("") + account);
            return false;
        }
        if (!ChatRoomManager.getInstance().isConnected()) {
            LogFacade.logConfig(ConfigStrings.getString("") + account);
            return false;
        }
        return true;
    }

    /**
     * @return true if the room status is re-loginable.
     */
    private boolean isStatusRetryable() {
        StatusCode statusCode = ChatRoomStateStore.getInstance().getStatus(account);
        // A null status is treated as not retryable.
        if (statusCode != null && statusCode.shouldReLogin()) {
            return true;
        } else {
            LogFacade.logConfig(ConfigStrings.getString("") + statusCode + ConfigStrings.getString("") + account);
            return false;
        }
    }

    private boolean isUnderRetryLimit() {
        // Counts 0 to 19 allow scheduling; at 20 no further attempt is posted.
        if (getRetryCount() >= 20) {
            LogFacade.logConfig(ConfigStrings.getString("") + account);
            return false;
        }
        return true;
    }

    /**
     * @return whether handler is not-null.
     */
    private boolean hasHandler() {
        if (handler == null) {
            LogFacade.logConfig(ConfigStrings.getString("") + account);
            return false;
        }
        return true;
    }

    private int getRetryCount() {
        return retryCount.get();
    }

    private int incrementRetryCount() {
        return retryCount.addAndGet(1);
    }

    public void reset() {
        cancelScheduled();
        retryCount.set(0);
    }

    void cancelScheduled() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    /**
     * @return true if successfully scheduled.
     */
    boolean schedule() {
        if (!isNetworkReady()) {
            return false;
        }
        if (!isUnderRetryLimit()) {
            return false;
        }
        if (!hasHandler()) {
            return false;
        }
        // Delay in milliseconds: count 0 gives 1000, count 4 gives 5000, count 19 gives 20000.
        int delay = (1 + getRetryCount()) * 1000;
        handler.postDelayed(this, delay);
        LogFacade.logConfig(ConfigStrings.getString("") + account + ConfigStrings.getString("") + delay);
        return true;
    }

    @Override
    public void run() {
        // Removes any other queued copy so a single run proceeds for each firing.
        handler.removeCallbacks(this);

        // The conditions are checked again because they can change during the delay; the retry
        // limit is not rechecked here, since schedule enforced it before posting.
        if (!isNetworkReady()) {
            return;
        }

        if (!isStatusRetryable()) {
            return;
        }

        // Incremented before notifying, so the next schedule call waits one second longer.
        int retry = incrementRetryCount();
        LogFacade.logConfig(ConfigStrings.getString("") + account + ConfigStrings.getString("") + retry);
        ChatRoomManager.getInstance().notifyRoomState(account);
    }
}
