// Stand-in for the NetEase live player SDK's com.netease.neliveplayer.PlayerSdk (not served): the context the
// SDK was set up with and the app's optional log and upload listeners; with no upload listener the SDK's own
// uploader is used.
package com.netease.neliveplayer;

import android.content.Context;

import java.util.Map;

public class PlayerSdk {
    public interface LogListener {
        void onLog(int level, String tag, String msg);
    }

    public interface UploadListener {
        boolean onDocumentUpload(String url, Map<String, String> fields, Map<String, String> files);
    }

    private static Context context;
    private static LogListener logListener;
    private static UploadListener uploadListener;

    public static void init(Context appContext, LogListener log, UploadListener upload) {
        context = appContext.getApplicationContext();
        logListener = log;
        uploadListener = upload;
    }

    public static Context getContext() {
        return context;
    }

    public static LogListener getLogListener() {
        return logListener;
    }

    public static UploadListener getUploadListener() {
        return uploadListener;
    }

    public static boolean useDefaultUploader() {
        return uploadListener == null;
    }
}
