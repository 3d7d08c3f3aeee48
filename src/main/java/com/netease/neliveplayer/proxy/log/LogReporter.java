/*
 * Sets up player logging and sends log files to a server. The constructor trims the log directory
 * in the background and starts Logger2 in that directory. It then writes a device summary to the
 * log while filling deviceInfo, and re-sends every log file still recorded in CacheDatabase.
 * upload turns a JSON object into form fields, names one file, and posts the send to a handler,
 * which goes either through LogUploader or through a listener registered with PlayerSdk. The file
 * and its database row are removed only after a reported success, so a failed send leaves both for
 * the next start.
 */
package com.netease.neliveplayer.proxy.log;

import android.os.Build;

import com.cymenia.ConfigStrings;
import com.netease.neliveplayer.PlayerSdk;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.proxy.location.LocationProvider;
import com.netease.neliveplayer.proxy.database.CacheDatabase;
import com.netease.neliveplayer.proxy.database.CacheEntry;
import com.netease.neliveplayer.util.file.FileUtil;
import com.netease.neliveplayer.util.log.Logger2;
import com.netease.neliveplayer.util.storage.StoragePathResolver;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.thread.ThreadHandlers;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogReporter {
    /**
     * Static and public, so whatever it holds when upload is called is the address the built-in
     * uploader posts to.
     */
    public static String logTag = ConfigStrings.decode("");
    private DateFormat dateFormat;
    /**
     * Holds the device facts collected at construction; buildDeviceInfo adds to it key by key.
     */
    public JSONObject deviceInfo;
    /**
     * Starts at -1, the same value upload treats as meaning there is no database row to delete.
     */
    public int pendingId;
    private String logDir;
    private int logLevel;
    public boolean uploadEnabled;
    /**
     * Holds the log file path that Logger2 reports right after init.
     */
    public String sessionId;

    public LogReporter(int logLevel) {
        this.dateFormat = new SimpleDateFormat(ConfigStrings.decode(""), Locale.CHINA);
        this.deviceInfo = new JSONObject();
        this.pendingId = -1;
        this.logLevel = logLevel;
        this.logDir = StoragePathResolver.getPath(StorageType.TYPE_LOG);
        this.uploadEnabled = NEPlayerConfig.isUploadLog;
        ThreadHandlers.getInstance().getHandler(ConfigStrings.decode("")).post(new Runnable() {
            @Override
            public final void run() {
                // A null log directory path counts as size 0, so no cleanup runs.
                long dirSize = LogReporter.this.logDir == null ? 0 : FileUtil.getSize(new File(LogReporter.this.logDir));
                // Above 10 MB the oldest fifth of the log files is deleted.
                if (dirSize > 10485760) {
                    File[] files = new File(LogReporter.this.logDir).listFiles();
                    // Keyed by modification time so pollFirstEntry returns the oldest file; files
                    // sharing a time share one key, and only the last one listed is kept.
                    TreeMap treeMap = new TreeMap();
                    for (int i = 0; i < files.length; ++i) {
                        treeMap.put(files[i].lastModified(), files[i].getAbsolutePath());
                    }
                    // Integer division: with 23 files, 23 / 5 = 4 are removed, and with fewer than
                    // 5 entries nothing is removed even above the limit.
                    int deleteCount = treeMap.entrySet().size() / 5;
                    for (int i = 0; i < deleteCount; ++i) {
                        Map.Entry entry = treeMap.pollFirstEntry();
                        File file = new File((String)entry.getValue());
                        file.delete();
                    }
                }
            }
        });
        // Logger2 must be initialised before getLogFilePath is read and before the device summary
        // is logged below.
        Logger2.init(this.logDir, this.logLevel);
        this.sessionId = Logger2.getLogFilePath();
        try {
            this.deviceInfo.put(ConfigStrings.decode(""), ConfigStrings.decode(""));
        }
        catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        // buildDeviceInfo fills deviceInfo as a side effect while returning the text that goes to
        // the log.
        Logger2.info(ConfigStrings.decode(""), this.buildDeviceInfo());
        // Rows are read on the calling thread, and the final list is captured so the posted task
        // works on this snapshot.
        final List<CacheEntry> list = CacheDatabase.getInstance().loadAll();
        ThreadHandlers.getInstance().getHandler(ConfigStrings.decode("")).post(new Runnable() {
            @Override
            public final void run() {
                try {
                    for (CacheEntry cacheEntry : list) {
                        try {
                            JSONObject json = new JSONObject(cacheEntry.json);
                            // A row whose file is gone cannot be re-sent, so it is dropped from
                            // the database instead.
                            if (!new File(cacheEntry.path).exists()) {
                                CacheDatabase.getInstance().delete(cacheEntry.id);
                                continue;
                            }
                            // Passing the row id lets upload delete this row once the send
                            // succeeds.
                            LogReporter.this.upload(json, cacheEntry.path, cacheEntry.id);
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    return;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Returns a line-per-item text summary of time, manufacturer, model, CPU ABI, OS release,
     * device identifier, network type and carrier, and puts a subset of these into deviceInfo. Any
     * exception is swallowed and the text built so far is returned, so a failure midway gives a
     * partial summary and partial JSON.
     */
    private String buildDeviceInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            this.deviceInfo.put(ConfigStrings.decode(""), 1);
            this.deviceInfo.put(ConfigStrings.decode(""), 0);
            String time = this.dateFormat.format(new Date());
            stringBuilder.append(ConfigStrings.decode("") + time + "\n");
            this.deviceInfo.put(ConfigStrings.decode(""), System.currentTimeMillis());
            stringBuilder.append(ConfigStrings.decode("") + Build.MANUFACTURER + "\n");
            this.deviceInfo.put(ConfigStrings.decode(""), Build.MODEL);
            stringBuilder.append(ConfigStrings.decode("") + Build.MODEL + "\n");
            stringBuilder.append(ConfigStrings.decode("") + Build.CPU_ABI + "\n");
            stringBuilder.append(ConfigStrings.decode("") + Build.VERSION.RELEASE + "\n");
            String deviceId = LocationProvider.Holder.INSTANCE.getDeviceIdentifier();
            stringBuilder.append(ConfigStrings.decode("") + deviceId + "\n");
            this.deviceInfo.put(ConfigStrings.decode(""), deviceId);
            String networkType = LocationProvider.Holder.INSTANCE.getNetworkTypeName();
            stringBuilder.append(ConfigStrings.decode("") + networkType + "\n");
            this.deviceInfo.put(ConfigStrings.decode(""), networkType);
            String carrier = LocationProvider.Holder.INSTANCE.getCarrierName();
            stringBuilder.append(ConfigStrings.decode("") + carrier + "\n");
            // The carrier goes into the JSON only when it is non-null and differs from a fixed
            // decoded value, while the text line above is written either way.
            if (carrier != null && !ConfigStrings.decode("").equals(carrier)) {
                this.deviceInfo.put(ConfigStrings.decode(""), carrier);
            }
            stringBuilder.append(ConfigStrings.decode(""));
            this.deviceInfo.put(ConfigStrings.decode(""), ConfigStrings.decode(""));
            stringBuilder.append("\r\n");
        }
        catch (Exception exception) {
        }
        return stringBuilder.toString();
    }

    /**
     * Number of log files still waiting in the cache database.
     */
    public static int pendingCount() {
        return CacheDatabase.getInstance().count();
    }

    /**
     * Each JSON value becomes a string form field through toString, and the single file entry
     * points at filePath. entryId is the database row to delete after success, or -1 when there is
     * none.
     */
    public final void upload(JSONObject json, final String filePath, final int entryId) {
        // Captured at call time, so a later change to logTag does not affect this send.
        final String url = logTag;
        final HashMap fields = new HashMap();
        Iterator iterator = json.keys();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            fields.put(key, json.opt(key).toString());
        }
        final HashMap files = new HashMap();
        files.put(ConfigStrings.decode(""), filePath);
        ThreadHandlers.getInstance().getHandler(ConfigStrings.decode("")).post(new Runnable() {
            @Override
            public final void run() {
                boolean useDefault = PlayerSdk.useDefaultUploader();
                boolean uploaded = false;
                if (useDefault) {
                    LogUploader logUploader = new LogUploader(url, fields, files);
                    boolean hasFields = logUploader.hasHeaders();
                    // upload always puts one file entry into files, so this is true for every send
                    // made from here.
                    boolean hasFiles = logUploader.params.size() > 0;
                    if (hasFields || hasFiles) {
                        uploaded = logUploader.send(hasFiles, hasFields);
                    }
                } else {
                    // Without a registered listener the send counts as failed, so the file and the
                    // row are kept.
                    uploaded = PlayerSdk.getUploadListener() != null ? PlayerSdk.getUploadListener().onDocumentUpload(NEPlayerConfig.UPLOAD_LOG_URL, fields, files) : false;
                }
                if (uploaded) {
                    Logger2.disable();
                    File file = new File(filePath);
                    if (file.exists()) {
                        boolean deleted = file.delete();
                        Logger2.info(ConfigStrings.decode(""), ConfigStrings.decode("") + deleted + "  " + filePath);
                    }
                    // -1 marks a send that has no database row to remove.
                    if (entryId != -1) {
                        CacheDatabase.getInstance().delete(entryId);
                    }
                }
                // The database is closed after every attempt, whether it succeeded or not.
                CacheDatabase.getInstance().close();
            }
        });
    }

}
