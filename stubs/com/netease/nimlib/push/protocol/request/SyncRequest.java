// Stand-in for the NIM SDK's com.netease.nimlib.push.protocol.request.SyncRequest (missing from the checkout): the
// post-login sync request the push side sends; its body is the sync packet, each tag followed by its time.
package com.netease.nimlib.push.protocol.request;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.push.packet.property.SyncPacket;
import com.netease.nimlib.session.request.TaskState;

import java.util.Map;

public class SyncRequest extends TaskState {
    private SyncPacket packet = new SyncPacket();

    public SyncRequest() {
        super(5, 1);
    }

    public void setPacket(SyncPacket packet) {
        this.packet = packet;
    }

    @Override
    public Packer toPacket() {
        Packer packer = new Packer();
        for (Map.Entry<Integer, Long> tag : packet.getTags().entrySet()) {
            packer.put(String.valueOf(tag.getKey()));
            packer.put(String.valueOf(tag.getValue()));
        }
        return packer;
    }
}
