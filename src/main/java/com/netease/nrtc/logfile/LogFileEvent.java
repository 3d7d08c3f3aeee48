/*
 * Reports one log file by its id: the JSON carries only the engine type and fileId, while the file
 * itself is named through getOriginFiles and is marked for deletion by deleteOriginFile returning
 * true.
 */
package com.netease.nrtc.logfile;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogFileEvent extends AbsFileEvent {
    private long fileId;
    private String filePath;

    public LogFileEvent(long fileId, String filePath) {
        this.fileId = fileId;
        this.filePath = filePath;
    }

    /**
     * putOpt leaves out an entry whose key or value is null instead of throwing, and the engine
     * type is read from CallEngine at serialization time rather than at construction.
     */
    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.putOpt(ConfigStrings.getString(""), CallEngine.engineType);
        jsonObject.putOpt(ConfigStrings.getString(""), fileId);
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

    @Override
    public boolean deleteOriginFile() {
        return true;
    }
}
