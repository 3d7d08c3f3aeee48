// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.core.protocol.livetask.JoinChannelRequest (missing from the
// checkout): joins a channel by its name.
package com.netease.nimlib.avchat.core.protocol.livetask;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;

public class JoinChannelRequest extends TaskState {
    private final String name;
    private final boolean keepCalling;
    private final String authorizedData;

    public JoinChannelRequest(String name, boolean keepCalling, String authorizedData) {
        this.name = name;
        this.keepCalling = keepCalling;
        this.authorizedData = authorizedData;
    }

    @Override
    public Packer toPacket() {
        Packer packet = new Packer();
        packet.put(name);
        packet.put(keepCalling);
        packet.put(authorizedData);
        return packet;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 6;
    }
}
