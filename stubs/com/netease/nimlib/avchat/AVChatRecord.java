// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.AVChatRecord (missing from the checkout): the record of
// one call: its state, when it connected, how long it lasted and whether it is closed.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;

public class AVChatRecord {
    private final long chatId;
    private AVChatRecordState state = AVChatRecordState.Missed;
    private long connectTime;
    private int duration;
    private boolean finished;

    public AVChatRecord(long chatId) {
        this.chatId = chatId;
    }

    public long getChatId() {
        return chatId;
    }

    public AVChatRecordState getState() {
        return state;
    }

    public void setState(AVChatRecordState state) {
        this.state = state;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    /** Seconds the call lasted. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isFinished() {
        return finished;
    }

    void setFinished(boolean finished) {
        this.finished = finished;
    }
}
