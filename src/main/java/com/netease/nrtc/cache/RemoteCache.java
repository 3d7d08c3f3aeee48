/*
 * Keeps configuration fetched from a URL and saved as a serialized file in a directory. The
 * constructor runs load. load reads the saved file synchronously, merges one sub-map as defaults
 * and, under certain conditions, another as overrides. It may then start a background thread that
 * downloads a fresh copy, sending the saved ETag. A download only replaces the file, so new values
 * take effect on a later load. Locking on RemoteCache.class keeps reads, replacement and time
 * stamping of the saved file apart across threads and instances.
 */
package com.netease.nrtc.cache;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.config.resolve.ConfigSource;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StreamUtils;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 远端缓存类
 */

public class RemoteCache extends CacheBase {

    private final String url;
    private final String directory;
    private final ConfigSource settings;
    /**
     * Age in milliseconds after which the saved file counts as stale. Age is measured from the
     * file's modification time, which a 304 reply also resets.
     */
    private final long maxAgeMillis;
    private final String cacheName;

    RemoteCache(String url, String directory, long maxAge, PrioritizedItem config) {
        super(config);
        this.url = url;
        this.directory = directory;
        this.maxAgeMillis = maxAge;
        this.settings = config.handler;
        this.cacheName = config.name;
        load();
    }

    /**
     * Each call starts a new plain thread; download catches its own exceptions and only logs them.
     */
    private void fetchAsync(final File dataFile, final String eTag) {
        new Thread(() -> download(dataFile, eTag)).start();
    }

    @SuppressWarnings("unchecked")
    public void load() {
        if (settings == null) {
            Trace.e(ConfigStrings.getString(""),
                    ConfigStrings.getString("") + cacheName + ConfigStrings.getString(""));
            return;
        }
        if (StringUtils.isBlank(url)) {
            Trace.e(ConfigStrings.getString(""),
                    ConfigStrings.getString("") + cacheName + ConfigStrings.getString(""));
            return;
        }
        if (StringUtils.isBlank(directory)) {
            Trace.e(ConfigStrings.getString(""),
                    ConfigStrings.getString("") + cacheName + ConfigStrings.getString(""));
            return;
        }
        // The saved file is named from cacheName plus a ConfigStrings suffix inside directory.
        final File dataFile = new File(directory, cacheName + ConfigStrings.getString(""));
        Map values = null;
        String eTag = null;
        // These defaults stay when no readable file exists. With lastModified 0, the computed age
        // equals the current time in milliseconds.
        int versionCode = 0;
        long lastModified = 0;
        synchronized (RemoteCache.class) {
            if (dataFile.exists() && dataFile.isFile() && dataFile.canRead()) {
                ObjectInputStream in = null;
                try {
                    final long timestamp = System.currentTimeMillis();
                    in = new ObjectInputStream(new FileInputStream(dataFile));
                    // The file is laid out as an int version code, a UTF ETag and the map, the
                    // same order download writes them.
                    versionCode = in.readInt();
                    eTag = in.readUTF();
                    values = (Map) in.readObject();
                    lastModified = dataFile.lastModified();
                    Trace.i(ConfigStrings.getString(""),
                            ConfigStrings.getString("") + cacheName + ConfigStrings.getString("") + (System.currentTimeMillis() - timestamp) + ConfigStrings.getString(""));
                } catch (Exception e) {
                    Trace.e(ConfigStrings.getString(""),
                            ConfigStrings.getString("") + cacheName + ConfigStrings.getString("") + e.getMessage());
                    // On a read failure values stays null, but a versionCode or eTag already read
                    // keeps its value, so the next request can still send that ETag.
                    dataFile.delete();
                } finally {
                    StreamUtils.closeQuietly(in);
                }
            }
        }
        boolean enabled = false;
        if (values != null) {
            // The defaults sub-map is merged whatever version wrote the file.
            Map map = (Map) values.get(ConfigStrings.getString(""));
            if (map != null) {
                mergeValues(map, false);
            }
            // The second sub-map becomes overrides only if it is non-empty, was written under the
            // running engine's versionCode, and this cache's name equals one specific configured
            // name.
            map = (Map) values.get(ConfigStrings.getString(""));
            if (map != null && !map.isEmpty() &&
                    versionCode == IRtcEngine.versionCode() &&
                    cacheName.equals(ConfigStrings.getString(""))) {
                mergeValues(map, true);
                enabled = true;
            }
        }
        // For example, a file last written 2 hours ago with maxAgeMillis of 1 hour gives 7,200,000
        // > 3,600,000, so a fetch starts.
        final long timestamp = System.currentTimeMillis() - lastModified;
        Trace.i(ConfigStrings.getString(""),
                this.cacheName + ConfigStrings.getString("") + timestamp + ConfigStrings.getString("") + versionCode + ConfigStrings.getString("") + IRtcEngine.versionCode() + ConfigStrings.getString("") + enabled + ConfigStrings.getString(""));
        // A fetch starts when the file is stale, was written by another engine version, or
        // supplied overrides. So a cache that applied overrides asks the server again on every
        // load.
        if (timestamp > maxAgeMillis || versionCode != IRtcEngine.versionCode() || enabled) {
            fetchAsync(dataFile, eTag);
        }
    }

    private void download(final File dataFile, final String eTag) {
        ObjectOutputStream out = null;
        try {
            final HttpURLConnection httpCon = (HttpURLConnection) new URL(url).openConnection();
            // Only a 5000 ms connect timeout is set here.
            httpCon.setConnectTimeout(5000);
            // The saved ETag goes in a request header so the server can reply 304, which is
            // handled below. An empty ETag sends a plain request.
            if (StringUtils.isNotEmpty(eTag)) {
                httpCon.setRequestProperty(ConfigStrings.getString(""), eTag);
                Trace.i(ConfigStrings.getString(""),
                        ConfigStrings.getString("") + cacheName + ConfigStrings.getString("") + eTag + ConfigStrings.getString(""));
            }
            final int code = httpCon.getResponseCode();
            // The temporary file sits in the same directory as the data file and is named with the
            // current time, so the later rename stays within one directory.
            final File tmpFile = new File(dataFile.getParentFile(), ConfigStrings.getString("") + System.currentTimeMillis());
            boolean success;
            switch (code) {
                // On 304 the data file's time is reset to now, which restarts its age so staleness
                // alone will not trigger another fetch for maxAgeMillis.
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    synchronized (RemoteCache.class) {
                        dataFile.setLastModified(System.currentTimeMillis());
                    }
                    Trace.i(ConfigStrings.getString(""),
                            ConfigStrings.getString("") + cacheName + ConfigStrings.getString(""));
                    break;
                case HttpURLConnection.HTTP_OK:
                    // The body is parsed before the ETag header is read and the connection is
                    // closed.
                    final Map values = settings.parseStream(httpCon.getInputStream());
                    final String newETag = httpCon.getHeaderField(ConfigStrings.getString(""));
                    httpCon.disconnect();
                    // An empty result leaves the existing data file untouched.
                    if (values.isEmpty()) {
                        Trace.i(ConfigStrings.getString(""),
                                ConfigStrings.getString("") + cacheName + ConfigStrings.getString(""));
                        break;
                    }
                    // Marks the temporary file for removal at VM exit in case it is left behind.
                    tmpFile.deleteOnExit();
                    out = new ObjectOutputStream(new FileOutputStream(tmpFile));
                    // Stores the running engine's version so load can tell whether the file came
                    // from this version.
                    out.writeInt(IRtcEngine.versionCode());
                    // A missing ETag is stored as an empty string, which load reads back and the
                    // next request does not send.
                    out.writeUTF(newETag == null ? "" : newETag);
                    out.writeObject(values);
                    out.flush();
                    // The delete and rename happen under the lock so load never opens a
                    // half-replaced file. If the rename fails, the old file is already gone and
                    // the next load finds none.
                    synchronized (RemoteCache.class) {
                        dataFile.delete();
                        success = tmpFile.renameTo(dataFile);
                    }
                    Trace.i(ConfigStrings.getString(""),
                            ConfigStrings.getString("") + cacheName + ConfigStrings.getString("") + newETag + ConfigStrings.getString("") + success);
                    break;
                // Any other status code is only logged and the saved file is left as it is.
                default:
                    Trace.i(ConfigStrings.getString(""),
                            ConfigStrings.getString("") + cacheName + ConfigStrings.getString("") + code);
            }
        } catch (Exception e) {
            Trace.e(ConfigStrings.getString(""),
                    ConfigStrings.getString("") + cacheName + ConfigStrings.getString("") + e.getMessage());
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }
}
