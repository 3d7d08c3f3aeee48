/*
 * Loads configuration defaults from a local source file and keeps a serialized copy beside it so
 * the source need not be parsed again. The constructor runs load at once. load reads the copy when
 * the source's modification time is unchanged, otherwise it parses the source through the config's
 * ConfigSource and rewrites the copy. Either way one sub-map of the result is merged as defaults,
 * and refresh must still run before get can see it.
 */
package com.netease.nrtc.cache;

import android.os.SystemClock;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.config.resolve.ConfigSource;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StreamUtils;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * 本地缓存类
 */

public class FileCache extends CacheBase {

    /**
     * Path of the source file; the serialized copy is kept in the same directory.
     */
    private final String filePath;
    private final ConfigSource settings;
    private final String cacheName;

    FileCache(String filePath, PrioritizedItem config) {
        super(config);
        this.filePath = filePath;
        this.settings = config.handler;
        this.cacheName = config.name;
        // Loading runs on the constructing thread and does file I/O there.
        load();
    }

    @SuppressWarnings("unchecked")
    public void load() {
        // Without a handler nothing can be parsed, so the cache stays empty.
        if (settings == null) {
            Trace.e(ConfigStrings.getString(""),
                    ConfigStrings.getString("") + cacheName + ConfigStrings.getString(""));
            return;
        }
        if (StringUtils.isBlank(filePath)) {
            Trace.e(ConfigStrings.getString(""),
                    ConfigStrings.getString("") + cacheName + ConfigStrings.getString(""));
            return;
        }
        final long timestamp = SystemClock.elapsedRealtime();
        final File resFile = new File(filePath);
        // A missing, non-regular or unreadable source file leaves the cache empty, even if an old
        // serialized copy exists.
        if (!(resFile.exists() && resFile.isFile() && resFile.canRead())) {
            Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + this.cacheName + ConfigStrings.getString(""));
            return;
        }
        // The copy is named from cacheName plus a ConfigStrings suffix and sits in the source
        // file's parent directory.
        final File dataFile = new File(resFile.getParentFile(), cacheName + ConfigStrings.getString(""));
        if (dataFile.exists() && dataFile.isFile() && dataFile.canRead()) {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(dataFile));
                // The copy is laid out as a long timestamp followed by the map object, in the same
                // order the write path below stores them.
                final long lastModified = in.readLong();
                // Matching timestamps mean the source has not changed since the copy was written.
                // A mismatch falls through to the parse path, which overwrites the copy.
                if (resFile.lastModified() == lastModified) {
                    Map values = (Map) in.readObject();
                    if (values != null) {
                        // Only the sub-map under one ConfigStrings key is merged, the same key as
                        // on the parse path.
                        Map map = (Map) values.get(ConfigStrings.getString(""));
                        if (map != null) {
                            mergeValues(map, false);
                        }
                    }
                    Trace.i(ConfigStrings.getString(""),
                            ConfigStrings.getString("") + cacheName + ConfigStrings.getString("") + (SystemClock.elapsedRealtime() - timestamp) + ConfigStrings.getString(""));
                    return;
                }
            } catch (IOException | ClassNotFoundException e) {
                // A corrupt or unreadable copy is deleted and the source is parsed below instead.
                dataFile.delete();
                Trace.e(ConfigStrings.getString(""),
                        ConfigStrings.getString("") + cacheName + ConfigStrings.getString("") + e.getMessage());
            } finally {
                StreamUtils.closeQuietly(in);
            }
        }

        /** 解析源文件并写入缓存 **/
        ObjectOutputStream out = null;
        try {
            // The whole parsed map is written to the copy, not just the merged sub-map, so a later
            // read finds the same structure.
            final Map values = settings.parseFile(filePath);
            if (values != null) {
                Map map = (Map) values.get(ConfigStrings.getString(""));
                if (map != null) {
                    mergeValues(map, false);
                }
            }

            if (dataFile.exists()) {
                dataFile.delete();
            }
            out = new ObjectOutputStream(new FileOutputStream(dataFile));
            // Stores the source's modification time for the comparison made on the next load.
            out.writeLong(resFile.lastModified());
            out.writeObject(values);
            out.flush();
            Trace.i(ConfigStrings.getString(""),
                    ConfigStrings.getString("") + cacheName + ConfigStrings.getString("") + (SystemClock.elapsedRealtime() - timestamp) + ConfigStrings.getString(""));
        } catch (IOException e) {
            Trace.e(ConfigStrings.getString(""),
                    ConfigStrings.getString("") + cacheName + ConfigStrings.getString("") + e.getMessage());
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }
}
