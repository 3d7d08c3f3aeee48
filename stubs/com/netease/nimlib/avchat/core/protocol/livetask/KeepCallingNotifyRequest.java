// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.core.protocol.livetask.KeepCallingNotifyRequest (missing from the
// checkout): tells the called accounts again that a call is still ringing.
package com.netease.nimlib.avchat.core.protocol.livetask;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;

import java.util.List;

public class KeepCallingNotifyRequest extends TaskState {
    private final List<String> accounts;
    private final byte chatType;
    private final long chatId;

    public KeepCallingNotifyRequest(List<String> accounts, byte chatType, long chatId) {
        this.accounts = accounts;
        this.chatType = chatType;
        this.chatId = chatId;
    }

    @Override
    public Packer toPacket() {
        Packer packet = new Packer();
        packet.put(accounts);
        packet.put(chatType);
        packet.put(chatId);
        return packet;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 5;
    }
}
