// Stand-in for the NIM SDK's com.netease.nimlib.LinkRegistry (missing from the checkout): the links opened per id; a
// timed-out chat-room enter unregisters its room.
package com.netease.nimlib;

import java.util.HashSet;
import java.util.Set;

public class LinkRegistry {
    private static final LinkRegistry instance = new LinkRegistry();
    private final Set<String> ids = new HashSet<>();

    public static LinkRegistry getInstance() {
        return instance;
    }

    public synchronized void register(String id) {
        ids.add(id);
    }

    public synchronized void unregister(String id) {
        ids.remove(id);
    }
}
