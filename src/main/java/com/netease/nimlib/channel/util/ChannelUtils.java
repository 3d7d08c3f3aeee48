/*
 * Helpers for channel code: one runs a task on a ChannelExecutor and logs instead of throwing when
 * the executor rejects it, and the other maps a ChannelStatus to the exception that says why I/O
 * cannot proceed. Both exceptions are created once, and those same instances are returned on every
 * call.
 */
package com.netease.nimlib.channel.util;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.net.channel.core.ChannelStatus;
import com.netease.nimlib.m.b.c.ChannelExecutor;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.RejectedExecutionException;

public class ChannelUtils {
    static final ClosedChannelException closedChannelException;
    static final NotYetConnectedException notYetConnectedException;
    // Exception constants
    static {
        closedChannelException = new ClosedChannelException();
        notYetConnectedException = new NotYetConnectedException();
    }

    public static void executeQuietly(ChannelExecutor executor, Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException unused) {
            Logger2.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
    }

    /**
     * Returns null while the state is active. Otherwise a channel that is still open gives the
     * not-yet-connected exception, and a closed one gives the closed-channel exception.
     */
    public static Exception getConnectionError(ChannelStatus channelStatus) {
        if(!channelStatus.getState().isActive()) {
            return channelStatus.isOpen()?notYetConnectedException:closedChannelException;
        }
        return null;
    }
}
