/*
 * Reports one sampled file by path, capture time, tag and a sample rate kept within 1 to 5. The
 * rate is clamped once in the constructor, so each serialized event carries a bounded value. The
 * path appears only through getOriginFiles, and the event goes to CycleEventReporter.
 */
package com.netease.nrtc.sampledfile;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SampledFileEvent extends AbsFileEvent {
    private String filePath;
    private long fileTime;
    private int sampleRate;// max is 5
    private String fileTag;

    public SampledFileEvent(String filePath, long fileTime, int sampleRate, String fileTag) {
        this.filePath = filePath;
        this.fileTime = fileTime;
        this.sampleRate = clampRate(sampleRate);
        this.fileTag = fileTag;
    }

    /**
     * Unlike the values fixed in the constructor, the engine type is taken from CallEngine when
     * the JSON is built.
     */
    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.putOpt(ConfigStrings.getString(""), CallEngine.engineType);
        jsonObject.putOpt(ConfigStrings.getString(""), fileTime);
        jsonObject.putOpt(ConfigStrings.getString(""), sampleRate);
        jsonObject.putOpt(ConfigStrings.getString(""), fileTag);
    }


    /*
     * 需要添加本次事件包含的的文件名
     */
    @Override
    public List<String> getOriginFiles() {
        List<String> originFiles = new ArrayList<>();
        originFiles.add(filePath);
        return originFiles;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    /**
     * Bounds the rate to the range 1 to 5: for example 0 or -3 becomes 1, 9 becomes 5, and 3 is
     * kept as it is.
     */
    private int clampRate(int sampleRate) {
        if (sampleRate < 1) {
            sampleRate = 1;
        }
        if (sampleRate > 5) {
            sampleRate = 5;
        }
        return sampleRate;
    }
}
