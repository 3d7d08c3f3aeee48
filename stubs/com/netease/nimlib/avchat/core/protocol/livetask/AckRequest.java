// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.core.protocol.livetask.AckRequest (missing from the
// checkout): the callee's answer to a call: the caller, call type, chat id, accepted or rejected, and an extra text.
package com.netease.nimlib.avchat.core.protocol.livetask;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;

public class AckRequest extends TaskState {
    private final String account;
    private final byte chatType;
    private final long chatId;
    private final boolean accept;
    private final String extra;

    public AckRequest(String account, byte chatType, long chatId, boolean accept, String extra) {
        this.account = account;
        this.chatType = chatType;
        this.chatId = chatId;
        this.accept = accept;
        this.extra = extra;
    }

    @Override
    public Packer toPacket() {
        Packer packet = new Packer();
        packet.put(account);
        packet.put(chatType);
        packet.put(chatId);
        packet.put(accept);
        packet.put(extra);
        return packet;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 2;
    }
}
