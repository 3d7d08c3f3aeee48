/*
 * Builds the outgoing request that creates a named channel with optional live tasks. toPacket
 * writes the channel name, extra info, recording flag and a JSON string of the tasks, in that
 * order. The task list is reduced to that string by toJson, and an empty string stands for no
 * tasks. getServiceId and getCommandId supply the fixed pair of ids that route the packet.
 */
package com.netease.nimlib.avchat.livetask;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.sdk.wrapper.Logger2;
import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AVChatLiveTaskPacket extends TaskState {

    private String channelName;
    private String extraInfo;
    private boolean recording;
    private List<AVChatLiveTaskConfig> liveTasks;

    /**
     * The list is stored by reference, so changes made to it before toPacket runs show up in the
     * output.
     */
    public AVChatLiveTaskPacket(String channelName,boolean record,String extraInfo,List<AVChatLiveTaskConfig> liveTasks){
        this.channelName = channelName;
        this.extraInfo = extraInfo;
        this.recording = record;
        this.liveTasks = liveTasks;
    }

    /**
     * 打包
     */
    @Override
    public Packer toPacket() {
        // Values are appended in sequence, so the receiver must read them in this same order.
        Packer packet = new Packer();
        packet.put(channelName);
        packet.put(extraInfo);
        packet.put(recording);
        String liveTask = toJson(liveTasks);
        Logger2.debug(ConfigStrings.getString(""), ConfigStrings.getString("") + liveTask);
        packet.put(liveTask);
        return packet;
    }

    /**
     * obj2json，列表为空或出错时返回空串
     */
    private static String toJson(List<AVChatLiveTaskConfig> liveTasks) {
        if (liveTasks == null || liveTasks.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        try {
            for (AVChatLiveTaskConfig liveTask : liveTasks) {
                JSONObject obj = new JSONObject();
                obj.putOpt(ConfigStrings.getString(""),liveTask.getTaskId());
                obj.putOpt(ConfigStrings.getString(""),liveTask.getPushUrl());
                // Concatenation turns the layout mode into a string before it is stored.
                obj.putOpt(ConfigStrings.getString(""), ConfigStrings.getString("") + liveTask.getLayoutMode());
                // putOpt skips null values, so a task with a null id or URL simply omits that key.
                obj.putOpt(ConfigStrings.getString(""),liveTask.isServerRecord());
                // Optional fields are added only when non-empty, which keeps empty strings off the
                // wire.
                if(!TextUtils.isEmpty(liveTask.getLayoutPara())){
                    obj.put(ConfigStrings.getString(""),liveTask.getLayoutPara());
                }

                if(!TextUtils.isEmpty(liveTask.getMainPictureAccount())){
                    obj.put(ConfigStrings.getString(""), liveTask.getMainPictureAccount());
                }
                array.put(obj);
            }
            if (array.length() > 0) {
                JSONObject obj = new JSONObject();
                // The task array is wrapped in an outer object under one key, giving a shape like
                // {key:[{...},{...}]}.
                obj.put(ConfigStrings.getString(""),array);
                return obj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the partial array is discarded and an empty string is returned, the
            // same value used when there are no tasks.
            Logger2.error(ConfigStrings.getString(""),ConfigStrings.getString(""),e);
        }
        return "";
    }

    @Override
    public byte getServiceId() {
        return 9;
    }

    @Override
    public byte getCommandId() {
        return 13;
    }
}
