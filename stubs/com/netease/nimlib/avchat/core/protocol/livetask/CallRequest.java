// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.core.protocol.livetask.CallRequest (missing from the
// checkout): a call to accounts: who is called, the call type, the invitation's push (extension text, push on or off;
// none given: the defaults) and an extra text.
package com.netease.nimlib.avchat.core.protocol.livetask;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.session.request.TaskState;

import java.util.List;

public class CallRequest extends TaskState {
    private final List<String> accounts;
    private final byte chatType;
    private final AVChatNotifyOption option;
    private final String extra;

    public CallRequest(List<String> accounts, byte chatType, AVChatNotifyOption option, String extra) {
        this.accounts = accounts;
        this.chatType = chatType;
        this.option = option != null ? option : new AVChatNotifyOption();
        this.extra = extra;
    }

    @Override
    public Packer toPacket() {
        Packer packet = new Packer();
        packet.put(accounts);
        packet.put(chatType);
        packet.put(option.extendMessage);
        packet.put(option.pushEnabled);
        packet.put(extra);
        return packet;
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }
}
