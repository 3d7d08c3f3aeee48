// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.AVChatSessionData (missing from the checkout): one call
// as the service sees it: the peer's account, the call type, its chat id and the accounts it rings.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.List;

public class AVChatSessionData {
    private final String account;
    private final AVChatType chatType;
    private final long chatId;
    private final List<String> targetAccounts;

    public AVChatSessionData(String account, AVChatType chatType, long chatId, List<String> targetAccounts) {
        this.account = account;
        this.chatType = chatType;
        this.chatId = chatId;
        this.targetAccounts = targetAccounts;
    }

    public String getAccount() {
        return account;
    }

    public AVChatType getChatType() {
        return chatType;
    }

    public long getChatId() {
        return chatId;
    }

    public List<String> getTargetAccounts() {
        return targetAccounts;
    }
}
