// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.core.protocol.livetask.HangUpRequest (missing from the
// checkout): the end of a call, by its chat id.
package com.netease.nimlib.avchat.core.protocol.livetask;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;

public class HangUpRequest extends TaskState {
    private final long chatId;

    public HangUpRequest(long chatId) {
        this.chatId = chatId;
    }

    @Override
    public Packer toPacket() {
        Packer packet = new Packer();
        packet.put(chatId);
        return packet;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 3;
    }
}
