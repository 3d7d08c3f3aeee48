/*
 * A crash report event that carries stack-trace hashes and the paths of the local crash files
 * behind them. It is built in one of two ways. From files left by earlier crashes, the hashes and
 * paths arrive ready made. From a live Throwable, recordError writes the trace to a file named by
 * its hash and records both. extraJson adds the SDK version and the hash array to the report,
 * reportClass selects the immediate reporter, and deleteOriginFile removes the recorded log files.
 */
package com.netease.nrtc.crashreport;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.yunxin.base.utils.FileUtils;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 崩溃上报事件，携带异常堆栈的 hash 值与对应的日志文件
 */
public class CrashEvent extends AbsFileEvent {
    private Throwable error;
    private String appId;
    private String crashDir;

    /**
     * Not strictly parallel to logFiles: a hash is added even when writing its file fails, so this
     * list can be longer.
     */
    private List<String> stackHashes = new ArrayList<>();
    private List<String> logFiles = new ArrayList<>();


    /**
     * 从扫描到的崩溃日志中创建崩溃事件
     *
     * @param appId     业务 APP ID
     * @param crashDir  上报多个事件使用的日志存储目录
     * @param stackHash 异常的堆栈 hash 值文件名
     * @param logFile   日志文件路径
     * @return {@link CrashEvent}
     */
    static CrashEvent createFromFiles(String appId, String crashDir, List<String> stackHash, List<String> logFile) {
        return new CrashEvent(appId, crashDir, stackHash, logFile);
    }

    /**
     * 从崩溃处理接口中创建崩溃事件，如果有异常将会被序列化到本地然后上报
     *
     * @param appId    业务 APP ID
     * @param crashDir 上报多个事件使用的日志存储目录
     * @param error    异常
     * @return {@link CrashEvent}
     */
    static CrashEvent createFromThrowable(String appId, String crashDir, Throwable error) {
        return new CrashEvent(appId, crashDir, error);
    }

    @Override
    public boolean deleteOriginFile() {
        // Deletes every recorded crash file so that a later scan of the crash directory does not
        // find them again.
        FileUtils.deleteFiles(logFiles);
        return false;
    }

    /**
     * Live-crash path: because error is set, recordError writes the trace to disk while the event
     * is being constructed.
     */
    private CrashEvent(String appId, String crashDir, Throwable error) {
        this.appId = appId;
        this.crashDir = crashDir;
        this.error = error;
        recordError();
    }

    @Override
    public void extraJson(JSONObject json) throws JSONException {
        json.put(ConfigStrings.getString(""), CallEngine.sdkVersion);
        JSONArray hashes = new JSONArray();
        // Copies the hashes, in recording order, into a JSON array of strings for the report
        // field.
        for (String hash : stackHashes) {
            hashes.put(hash);
        }
        json.put(ConfigStrings.getString(""), hashes);
    }

    @Override
    public List<String> getOriginFiles() {
        List<String> allFiles = new ArrayList<>(logFiles);
        allFiles.add(appId);
        return allFiles;
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }


    /**
     * File-scan path: the given lists are copied into this event's own lists. error stays null, so
     * recordError returns at once.
     */
    private CrashEvent(String appId, String crashDir, List<String> stackHashes, List<String> logFiles) {
        this.appId = appId;
        this.crashDir = crashDir;
        this.stackHashes.addAll(stackHashes);
        this.logFiles.addAll(logFiles);
        recordError();
    }

    private void recordError() {
        if (error == null) {
            return;
        }
        String stack = CrashFileUtil.stackTraceToString(error);
        String stackHash = CrashFileUtil.md5Hash(stack);
        if (TextUtils.isEmpty(stackHash)) {
            return;
        }
        stackHashes.add(stackHash);
        File logFile = CrashFileUtil.writeCrashFile(crashDir, stack, stackHash);
        if (logFile != null) {
            logFiles.add(logFile.getAbsolutePath());
        }
    }
}
