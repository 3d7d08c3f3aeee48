// Stand-in for the NIM SDK's own com.netease.nimlib.recent.SendingTracker (missing from the checkout): the uuids of
// the messages being sent, until their answer.
package com.netease.nimlib.recent;

import java.util.HashSet;
import java.util.Set;

public class SendingTracker {
    private static final SendingTracker instance = new SendingTracker();
    private final Set<String> sending = new HashSet<>();

    public static SendingTracker getInstance() {
        return instance;
    }

    public synchronized void addSending(String uuid) {
        sending.add(uuid);
    }

    public synchronized void removeSending(String uuid) {
        sending.remove(uuid);
    }

    public synchronized boolean isSending(String uuid) {
        return sending.contains(uuid);
    }

    public synchronized void clear() {
        sending.clear();
    }
}
