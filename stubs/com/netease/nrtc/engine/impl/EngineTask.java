// Stand-in for the NetEase RTC engine's upload task (com.netease.nrtc.engine.impl.EngineTask): which channel's
// recording is uploaded, by whom, under which object key.
package com.netease.nrtc.engine.impl;

public class EngineTask {
    private final long channelId;
    private final long uid;
    private final String objectKey;
    private final String extra;

    public EngineTask(long channelId, long uid, String objectKey, String extra) {
        this.channelId = channelId;
        this.uid = uid;
        this.objectKey = objectKey;
        this.extra = extra;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getUid() {
        return uid;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getExtra() {
        return extra;
    }
}
