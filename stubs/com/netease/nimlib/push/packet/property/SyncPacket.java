// Stand-in for the NIM SDK's com.netease.nimlib.push.packet.property.SyncPacket (missing from the checkout): the body of
// the post-login sync request: for each kind of data (a SyncKey tag) the time of what the client already has.
package com.netease.nimlib.push.packet.property;

import java.util.Map;
import java.util.TreeMap;

public class SyncPacket {
    private final TreeMap<Integer, Long> tags = new TreeMap<>();

    public void put(int key, long value) {
        tags.put(key, value);
    }

    public Map<Integer, Long> getTags() {
        return tags;
    }
}
