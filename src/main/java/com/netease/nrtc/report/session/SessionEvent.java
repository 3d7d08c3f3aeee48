/*
 * Collects the state of one call session through setters while the session runs, then writes it
 * all to JSON when the reporter asks for it. Only startTime and monitorInfo are set in the
 * constructor; every other field keeps the value its setter last gave, or Java's default if no
 * setter was called. Network type name and operator are read from CallEngine.context inside
 * extraJson, so they describe the device when the report is built. Error and warning lists are
 * held by reference.
 */
package com.netease.nrtc.report.session;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.nrtc.monitor.MonitorInfo;
import com.netease.nrtc.utility.CollectionUtils;
import com.netease.nrtc.utility.netinfo.NetworkUtils;
import com.netease.yunxin.base.utils.StringUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 通话层上报数据
public class SessionEvent extends AbsEvent {

    private String sessionId; // 会话id
    private String channelName; // 频道名
    private int mode;           // 频道模式
    private boolean mediaEnabled; // 本地媒体开关状态
    private int sdkType;
    private boolean hasError; // 是否有错误
    private boolean recording; // 是否打开录制
    private boolean relayed; // 是否转发
    private int retryCount; // 重连次数
    private boolean reconnected; //是否重连
    private String serverAddress;
    private int netType;
    private int resultCode; // 连接结果码
    private MonitorInfo monitorInfo;
    /**
     * Taken when the event object is created, so creating the event marks the start of the
     * session.
     */
    private long startTime; // 开始时间
    private List<String> errorList; // 错误集合
    private List<String> warningList; // 警告集合

    public SessionEvent() {
        monitorInfo = new MonitorInfo();
        startTime = System.currentTimeMillis();
    }

    public void setSessionId(String id) {
        sessionId = id;
    }

    public void setChannelName(String name) {
        channelName = name;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRelayed(boolean relayed) {
        this.relayed = relayed;
    }

    public void setReconnected(boolean reconnected) {
        this.reconnected = reconnected;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject json) throws JSONException {
        json.put(ConfigStrings.getString(""), this.sessionId);
        json.put(ConfigStrings.getString(""), this.channelName);

        // Media state is sent as 1 or 0, while the other flags below go out as JSON booleans.
        int mediaConnect = 0;
        if (mediaEnabled) {
            mediaConnect = 1;
        }
        json.put(ConfigStrings.getString(""), mediaConnect);
        json.put(ConfigStrings.getString(""), this.hasError);
        json.put(ConfigStrings.getString(""), this.sdkType);
        json.put(ConfigStrings.getString(""), this.mode);
        json.put(ConfigStrings.getString(""), this.recording);
        json.put(ConfigStrings.getString(""), this.relayed);
        json.put(ConfigStrings.getString(""), this.retryCount);
        json.put(ConfigStrings.getString(""), reconnected);
        json.put(ConfigStrings.getString(""), serverAddress);

        // The raw netType number is not sent. Only a ConfigStrings result picked by whether
        // netType is zero goes into the JSON.
        String netTypeValue = ConfigStrings.getString(netType == 0 ? "" : "");
        json.put(ConfigStrings.getString(""), netTypeValue);
        json.put(ConfigStrings.getString(""), resultCode);
        json.put(ConfigStrings.getString(""), startTime);
        // These are looked up live rather than stored, so calling extraJson at different times can
        // give different values.
        json.put(ConfigStrings.getString(""), NetworkUtils.getNetworkTypeName(CallEngine.context));
        String operator = NetworkUtils.getNetworkOperator(CallEngine.context);
        // If the operator string is empty, its key is left out entirely instead of being written
        // as blank.
        if (StringUtils.isNotEmpty(operator)) {
            json.put(ConfigStrings.getString(""), operator);
        }

        // Either list is skipped when CollectionUtils reports it empty. The lists are not copied,
        // so anything the caller adds before serialization is included.
        if (!CollectionUtils.isEmpty(errorList)) {
            JSONArray jsonArray = new JSONArray();
            for (String value : errorList) {
                jsonArray.put(value);
            }
            json.put(ConfigStrings.getString(""), jsonArray);
        }
        if (!CollectionUtils.isEmpty(warningList)) {
            JSONArray jsonArray = new JSONArray();
            for (String value : warningList) {
                jsonArray.put(value);
            }
            json.put(ConfigStrings.getString(""), jsonArray);
        }
    }

    public void setMediaEnabled(boolean mediaEnabled) {
        this.mediaEnabled = mediaEnabled;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    // 200 -> 0, 101 -> -1, 其他 -> -2
    public void setResultCode(int resultCode) {

        // Any code other than 200 or 101, including 0, maps to -2. If this setter is never called,
        // the field stays 0, which reports the same as a 200 result.
        if (resultCode == 200) {
            this.resultCode = 0;
        } else if (resultCode == 101) {
            this.resultCode = -1;
        } else {
            this.resultCode = -2;
        }

    }

    /**
     * The caller's list is kept as given, not copied.
     */
    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    public void setWarningList(List<String> warningList) {
        this.warningList = warningList;
    }
}
