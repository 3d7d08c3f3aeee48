// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.core.protocol.livetask.NetDetectResultRequest (missing from the
// checkout): uploads the result of a network probe.
package com.netease.nimlib.avchat.core.protocol.livetask;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;

public class NetDetectResultRequest extends TaskState {
    private final String content;

    public NetDetectResultRequest(String content) {
        this.content = content;
    }

    @Override
    public Packer toPacket() {
        Packer packet = new Packer();
        packet.put(content);
        return packet;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 8;
    }
}
