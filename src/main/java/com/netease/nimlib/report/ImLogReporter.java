/*
 * Counts SDK responses whose result code is 415, 408 or 500 into a JSON array kept in a file under
 * the cache directory, merging repeats, and uploads those counts with the collected logs once a
 * startup report has succeeded. Control starts at onSendStatus: with status 200 and reportState 0
 * it posts the startup report, and onStartupResult sets reportState to 2 on a 200 reply or back to
 * 0 otherwise. onUploadResult then calls uploadLogs, where a one-permit semaphore allows a single
 * upload at a time until onFlushResult releases it. Building the singleton deletes and recreates
 * the counts file.
 */
package com.netease.nimlib.report;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.cache.CacheFile;
import com.netease.nimlib.cache.StringCodec;
import com.netease.nimlib.log.util.io.FileUtils2;
import com.netease.nimlib.log.LogCollector;
import com.netease.nimlib.net.http.HttpRequests;
import com.netease.nimlib.push.PushPreferences;
import com.netease.nimlib.session.packet.Response;
import com.netease.nimlib.util.DigestUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImLogReporter {
    /**
     * Read once at class load; ensureLogFile and deleteLogFile both build the counts file path
     * from it.
     */
    private static final String cacheDir = StringCodec.decode(CacheFile.cacheDir);
    /**
     * Read once at class load and sent in both the startup body and the upload attachment.
     */
    private static final String deviceId = PushPreferences.getDeviceId();
    /**
     * One permit: uploadLogs takes it with tryAcquire and it is released only in onFlushResult, so
     * it stays held for the whole HTTP round trip.
     */
    private final Semaphore uploadLock;
    /**
     * 0 means no startup report has been accepted yet or the last one failed, 1 means a startup
     * request is in flight, 2 means it was accepted and uploads may run; volatile so HTTP callback
     * threads see the update.
     */
    private static volatile int reportState = 0;
    private static volatile ImLogReporter instance = null;

    /**
     * Double-checked locking; the volatile field keeps a half-built instance from being seen by
     * another thread.
     */
    public static ImLogReporter getInstance() {
        if (instance == null) {
            synchronized (ImLogReporter.class) {
                if (instance == null) {
                    instance = new ImLogReporter();
                }
            }

        }
        return instance;
    }

    /**
     * Counts left over from an earlier process are discarded by deleting the file before it is
     * recreated empty; an IOException here is only printed, and later reads then fall back to an
     * empty array.
     */
    private ImLogReporter() {
        uploadLock = new Semaphore(1);
        deleteLogFile();
        try {
            ensureLogFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a 200 status acts. With reportState 0 the startup report is sent, with 2 the counts and
     * logs are uploaded, and with 1 nothing happens because the startup reply is still pending.
     */
    public void onSendStatus(short code) {
        if (code != 200) {
            return;
        }
        switch (reportState) {
            case 0: {
                // onUploadResult is passed as the callback, so an accepted startup report leads
                // straight into the first upload.
                reportStartup(this::onUploadResult);
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                uploadLogs();
                break;
            }
        }
    }

    /**
     * recordEvent does the filtering, so every response can be forwarded here.
     */
    public void onSdkResponse(Response resp) {
        recordEvent(resp.getResCode(), resp.getHeader().getServiceId(), resp.getHeader().getCommandId());
    }

    /**
     * HTTP callback for the upload: collected logs are cleared only on 200, so a failed upload
     * keeps them for a later try, and the permit is released either way so the next uploadLogs can
     * proceed.
     */
    private void onFlushResult(String body, int code, Throwable e) {
        if (code == 200) {
            flushLogs();
        }
        uploadLock.release();
    }

    /**
     * A full read-modify-write of the counts file on each call. Example: two 408 responses with
     * the same class and command ids under the same account leave one entry with count 2 and the
     * second response's timestamp, because the new entry replaces the old one.
     */
    public void recordEvent(short code, byte classId, byte cmdId) {
        if (!isReportable(code)) {
            return;
        }
        ConcurrentHashMap<String, ImLogReporter.LogEntry> cache = loadEntries();
        ImLogReporter.LogEntry logEntry = new ImLogReporter.LogEntry(code, classId, cmdId);
        String key = logEntry.toKey();
        // The key leaves out timestamp and count, so entries that differ only in those collide and
        // merge.
        ImLogReporter.LogEntry existEntry = cache.get(logEntry.toKey());
        if (existEntry == null) {
            cache.put(key, logEntry);
        } else {
            logEntry.setCount(existEntry.getCount() + logEntry.getCount());
            cache.replace(key, logEntry);
        }
        saveEntries(cache);
    }

    /**
     * Always false while the reportImLog option is off, whatever the code.
     */
    private boolean isReportable(short code) {
        if (!SdkConfig.getOptions().reportImLog) {
            return false;
        }
        return code == 415 || code == 408 || code == 500;
    }

    /**
     * Setting the state to 1 before posting makes repeated onSendStatus calls skip while this
     * request is outstanding.
     */
    private static void reportStartup(HttpRequests.ResponseCallback callback) {
        if (reportState != 0 || !SdkConfig.getOptions().reportImLog) {
            return;
        }
        reportState = 1;
        JSONObject bodyObject = new JSONObject();
        // A JSONException is only printed; the body is still posted with whatever fields were
        // added before it.
        try {
            bodyObject.put(ConfigStrings.getString(""), new JSONObject()
                    .put(ConfigStrings.getString(""), ConfigStrings.getString(""))
                    .put(ConfigStrings.getString(""), deviceId)
            ).put(ConfigStrings.getString(""), new JSONObject().put(ConfigStrings.getString(""),
                    new JSONObject().put(ConfigStrings.getString(""), SdkConfig.getAppKey())
                            .put(ConfigStrings.getString(""), ConfigStrings.getString(""))
                            .put(ConfigStrings.getString(""), ConfigStrings.getString(""))
                            .put(ConfigStrings.getString(""), buildDeviceInfo())
                            .put(ConfigStrings.getString(""), android.os.Build.VERSION.RELEASE)
                            .put(ConfigStrings.getString(""), android.os.Build.BRAND)
                            .put(ConfigStrings.getString(""), android.os.Build.MODEL)
            ));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> header = new HashMap<>();
        header.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
        // init is called with the SDK context before every post.
        HttpRequests.getInstance().init(SdkConfig.getContext());
        HttpRequests.getInstance().post(ConfigStrings.getString(""), header, bodyObject.toString(), (String resp, int code, Throwable e) -> onStartupResult(callback, resp, code, e));
    }

    /**
     * The state is updated before the callback runs; a non-200 reply resets it to 0 so the next
     * 200 send status tries the startup report again.
     */
    private static void onStartupResult(HttpRequests.ResponseCallback callback, String resp, int code, Throwable e) {
        if (code == 200) {
            reportState = 2;
        } else {
            reportState = 0;
        }
        callback.onResponse(resp, code, e);
    }

    /**
     * Logs the reply code and body, and on 200 starts the first upload.
     */
    private void onUploadResult(String resp, int code, Throwable e) {
        Log.i(ConfigStrings.getString("") + code, resp != null ? resp : "");
        if (code == 200) {
            uploadLogs();
        }
    }

    /**
     * Rewrites the whole file from the map; a key removed between listing and lookup yields null
     * and is skipped. Returns false on an IO or JSON failure, which recordEvent does not check.
     */
    private boolean saveEntries(ConcurrentHashMap<String, ImLogReporter.LogEntry> data) {
        try {
            File fileRef = ensureLogFile();
            JSONArray array = new JSONArray();
            Iterator<String> it = ((AbstractMap<String, ImLogReporter.LogEntry>) data).keySet().iterator();
            while (it.hasNext()) {
                ImLogReporter.LogEntry entry = data.get(it.next());
                if (entry == null) {
                    continue;
                }
                array.put(new JSONObject(entry.toJson()));
            }
            // Makes sure the file is writable before FileOutputStream opens and truncates it.
            fileRef.setWritable(true);
            OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(fileRef));
            os.write(array.toString());
            os.flush();
            os.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Elements that are not JSON objects are skipped; if two stored elements give the same key,
     * the later one wins.
     */
    private ConcurrentHashMap<String, ImLogReporter.LogEntry> loadEntries() {
        JSONArray list = readLogArray();
        ConcurrentHashMap<String, ImLogReporter.LogEntry> result = new ConcurrentHashMap<>();
        for (int i = 0; i < list.length(); i++) {
            Object object = list.opt(i);
            if (!(object instanceof JSONObject)) {
                continue;
            }
            ImLogReporter.LogEntry entry = LogEntry.fromJson((JSONObject) object);
            result.put(entry.toKey(), entry);
        }
        return result;
    }

    /**
     * Lines are joined without separators, which JSON parsing tolerates. An empty file gives an
     * empty array, and any read or parse failure is logged and also gives an empty array, so
     * callers cannot tell a failure from having no data.
     */
    private JSONArray readLogArray() {
        try {
            File file = ensureLogFile();
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuilder stringBuilder = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                stringBuilder.append(line);
                line = reader.readLine();
            }
            reader.close();
            String content = stringBuilder.toString();
            if (content.isEmpty()) {
                return new JSONArray();
            }
            return new JSONArray(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(ConfigStrings.getString(""), e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(ConfigStrings.getString(""), e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(ConfigStrings.getString(""), e.getMessage());
        }
        return new JSONArray();
    }

    /**
     * Creates the directory and file on first use and marks the file readable and writable; throws
     * IOException if creation fails.
     */
    private File ensureLogFile() throws IOException {
        File fileRef = new File(cacheDir, ConfigStrings.getString(""));
        if (!fileRef.exists()) {
            FileUtils2.createDir(cacheDir, ConfigStrings.getString(""));
            fileRef.createNewFile();
            fileRef.setReadable(true);
            fileRef.setWritable(true);
        }
        return fileRef;
    }

    /**
     * The result of delete is ignored; a file that cannot be removed keeps its old counts.
     */
    private void deleteLogFile() {
        File logFile = new File(cacheDir, ConfigStrings.getString(""));
        if (logFile.exists()) {
            logFile.delete();
        }
    }

    /**
     * Nothing is sent while the counts file has no entries, even if collected logs exist.
     * tryAcquire does not block, so a call during an upload in flight returns at once.
     */
    private void uploadLogs() {
        if (isLogFileEmpty()) {
            return;
        }
        boolean isLocked = uploadLock.tryAcquire();
        if (!isLocked) {
            return;
        }
        HttpRequests.getInstance().init(SdkConfig.getContext());
        HttpRequests.getInstance().postBytes(ConfigStrings.getString(""), buildUploadHeaders(), buildUploadBody(), this::onFlushResult);
    }

    /**
     * Delegates to LogCollector.clearLogs once the server has accepted an upload.
     */
    private void flushLogs() {
        LogCollector.clearLogs();
    }

    /**
     * Assembles CRLF-separated text sections, then a JSON attachment holding the device id, a hash
     * of the collected log file and the current counts array, then more header lines including a
     * timestamp, then the raw bytes of the log file and a closing string. On an IOException the
     * partial result is dropped and an empty array is returned.
     */
    private byte[] buildUploadBody() {
        ByteArrayOutputStream bodyOutputStream = new ByteArrayOutputStream();
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(ConfigStrings.getString(""));
        contentBuilder.append("\r\n");
        contentBuilder.append(ConfigStrings.getString(""));
        contentBuilder.append("\r\n");
        contentBuilder.append("\r\n");

        FileInputStream fileInputStream = null;
        // collectLogs(true) returns the path of the file that is hashed here and streamed into the
        // body below.
        String logFilePath = LogCollector.collectLogs(true);
        File logFile = new File(logFilePath);
        JSONObject attaches = new JSONObject();
        try {
            attaches.put(ConfigStrings.getString(""), new JSONObject()
                    .put(ConfigStrings.getString(""), ConfigStrings.getString(""))
                    .put(ConfigStrings.getString(""), deviceId)
            ).put(ConfigStrings.getString(""), new JSONObject()
                    .put(ConfigStrings.getString(""), new JSONObject()
                            .put(ConfigStrings.getString(""), DigestUtils.hashFile(logFilePath))
                            .put(ConfigStrings.getString(""), readLogArray()
                            )));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            contentBuilder.append(attaches.toString()).append("\r\n");
        }
        contentBuilder.append(ConfigStrings.getString("")).append("\r\n")
                .append(ConfigStrings.getString("")).append(buildTimeStamp()).append(ConfigStrings.getString(""))
                .append("\r\n")
                .append(ConfigStrings.getString("")).append("\r\n")
                .append("\r\n");
        byte[] b = null;
        try {
            // getBytes uses the platform default charset.
            bodyOutputStream.write(contentBuilder.toString().getBytes());
            fileInputStream = new FileInputStream(logFile);
            // The log file is copied in 4096-byte chunks.
            byte[] temp = new byte[4096];
            int len;
            while ((len = fileInputStream.read(temp)) != -1) {
                bodyOutputStream.write(temp, 0, len);
            }
            bodyOutputStream.write(ConfigStrings.getString("").getBytes());
            // The byte array is taken before the streams are closed.
            b = bodyOutputStream.toByteArray();

            bodyOutputStream.flush();
            bodyOutputStream.close();
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The collected log file is deleted whether or not it was read successfully.
        logFile.delete();
        if (b == null) {
            b = new byte[0];
        }
        return b;
    }

    private Map<String, String> buildUploadHeaders() {
        Map<String, String> header = new HashMap<>();
        header.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
        return header;
    }

    /**
     * Reads and parses the whole file just to test for zero entries.
     */
    private boolean isLogFileEmpty() {
        return readLogArray().length() == 0;
    }

    /**
     * The formatted current date with Locale.CHINA, wrapped between a configured prefix and
     * suffix.
     */
    private String buildTimeStamp() {
        String format = ConfigStrings.getString("");
        SimpleDateFormat f = new SimpleDateFormat(ConfigStrings.getString(""), Locale.CHINA);
        return format + f.format(new Date()) + ConfigStrings.getString("");
    }

    /**
     * Brand, board and model joined by separators; USB ids are appended only when getUsbDeviceInfo
     * returns a non-empty string.
     */
    private static String buildDeviceInfo() {
        StringBuilder info = new StringBuilder();
        info.append(android.os.Build.BRAND);
        info.append(ConfigStrings.getString(""));
        info.append(android.os.Build.BOARD);
        info.append(ConfigStrings.getString(""));
        info.append(android.os.Build.MODEL);

        String usbInfo = getUsbDeviceInfo();
        if (usbInfo != null && !usbInfo.isEmpty()) {
            info.append(ConfigStrings.getString(""));
            info.append(usbInfo);
        }
        return info.toString();
    }

    /**
     * Returns an empty string when there is no context, no UsbManager or no matching device. Only
     * devices of class 239 or 14 are examined, and one counts if any of its interfaces has class
     * 14; the break leaves just the inner loop, so with several matches the last one iterated
     * wins.
     */
    private static String getUsbDeviceInfo() {
        Context context = SdkConfig.getContext();
        if (context == null) {
            return "";
        }

        UsbManager usbManager = (UsbManager) context.getSystemService(ConfigStrings.getString(""));
        if (usbManager == null) {
            return "";
        }

        UsbDevice audioDev = null;
        Set<Map.Entry<String, UsbDevice>> entries = usbManager.getDeviceList().entrySet();
        for (Map.Entry<String, UsbDevice> entry : entries) {
            UsbDevice dev = entry.getValue();
            if (dev.getDeviceClass() != 239 && dev.getDeviceClass() != 14) {
                continue;
            }
            final int numInterfaces = dev.getInterfaceCount();
            for (int index = 0; index < numInterfaces; ++index) {
                if (dev.getInterface(index).getInterfaceClass() == 14) {
                    audioDev = dev;
                    break;
                }
            }
        }
        if (audioDev == null) {
            return "";
        }

        // Vendor and product ids as decimal integers joined by a separator.
        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append(audioDev.getVendorId());
        idBuilder.append(ConfigStrings.getString(""));
        idBuilder.append(audioDev.getProductId());
        return idBuilder.toString();
    }

    /**
     * Code, source and both details form the identity used by toKey; timestamp and count travel
     * with it. Null strings become empty so keys stay stable.
     */
    private static class LogEntry {
        private final short code;
        private final String source;
        private final long timestamp;
        private final String detail1;
        private final String detail2;
        private int count;

        /**
         * Example: class id byte 0x85 is signed in Java, so detail1 becomes "-123"; count starts
         * at 1 and the timestamp is the current time.
         */
        LogEntry(short code, byte classId, byte cmdId) {
            this(code, SdkConfig.getAccount(), System.currentTimeMillis(), classId + "", cmdId + "", 1);
        }

        LogEntry(short code, String source, long timestamp, String detail1, String detail2, int count) {
            this.code = code;
            this.source = source == null ? "" : source;
            this.timestamp = timestamp;
            this.detail1 = detail1 == null ? "" : detail1;
            this.detail2 = detail2 == null ? "" : detail2;
            this.count = count;
        }

        int getCount() {
            return this.count;
        }

        /**
         * 用于文件存储
         */
        public String toJson() {
            // Writes all six fields, including timestamp and count, which toKey leaves out.
            JSONObject result = new JSONObject();
            try {
                result.put(ConfigStrings.getString(""), this.code);
                result.put(ConfigStrings.getString(""), this.source);
                result.put(ConfigStrings.getString(""), this.timestamp);
                result.put(ConfigStrings.getString(""), this.detail1);
                result.put(ConfigStrings.getString(""), this.detail2);
                result.put(ConfigStrings.getString(""), this.count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        /**
         * 用于Map存储
         */
        String toKey() {
            // Uses only the four identity fields, so it returns the same string for repeated
            // occurrences of one event.
            JSONObject result = new JSONObject();
            try {
                result.put(ConfigStrings.getString(""), this.code);
                result.put(ConfigStrings.getString(""), this.source);
                result.put(ConfigStrings.getString(""), this.detail1);
                result.put(ConfigStrings.getString(""), this.detail2);
                return result.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        void setCount(int count) {
            this.count = count;
        }

        /**
         * The opt getters default missing fields to 0 or an empty string, so a stored entry
         * without a count comes back with count 0; the code is narrowed to short.
         */
        static ImLogReporter.LogEntry fromJson(JSONObject jsonObject) {
            return new ImLogReporter.LogEntry((short) jsonObject.optInt(ConfigStrings.getString("")),
                    jsonObject.optString(ConfigStrings.getString("")),
                    jsonObject.optLong(ConfigStrings.getString("")),
                    jsonObject.optString(ConfigStrings.getString("")),
                    jsonObject.optString(ConfigStrings.getString("")),
                    jsonObject.optInt(ConfigStrings.getString("")));
        }
    }
}
