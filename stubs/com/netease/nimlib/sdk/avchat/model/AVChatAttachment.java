// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.model.AVChatAttachment (not served with this API): the
// call record that a legacy NIM call leaves in the chat (type, how it ended, duration in seconds).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AVChatAttachment implements MsgAttachment {
    private AVChatType type = AVChatType.AUDIO;
    private AVChatRecordState state = AVChatRecordState.Missed;
    private int duration;

    public AVChatAttachment() {
    }

    public AVChatAttachment(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            type = AVChatType.typeOfValue(json.optInt("type", 1));
            state = AVChatRecordState.stateOfValue(json.optInt("status", 2));
            duration = json.optInt("duration");
        } catch (JSONException e) {
            // not JSON: a missed audio call
        }
    }

    public AVChatAttachment(AVChatType type, AVChatRecordState state, int duration) {
        this.type = type;
        this.state = state;
        this.duration = duration;
    }

    public AVChatType getType() {
        return type;
    }

    public AVChatRecordState getState() {
        return state;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.getValue());
            json.put("status", state.getValue());
            json.put("duration", duration);
        } catch (JSONException e) {
            // plain keys
        }
        return json.toString();
    }
}
