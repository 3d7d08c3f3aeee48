// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.core.protocol.livetask.ControlCommandRequest (missing from the
// checkout): a control command (mute, camera, ...) sent to the peer of a call.
package com.netease.nimlib.avchat.core.protocol.livetask;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;

public class ControlCommandRequest extends TaskState {
    private final long chatId;
    private final byte command;

    public ControlCommandRequest(long chatId, byte command) {
        this.chatId = chatId;
        this.command = command;
    }

    @Override
    public Packer toPacket() {
        Packer packet = new Packer();
        packet.put(chatId);
        packet.put(command);
        return packet;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 4;
    }
}
