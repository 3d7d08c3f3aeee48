/*
 * Keeps one device identifier per install, cached in a static field and backed by a file under the
 * SDK root path that is held under an exclusive file lock while it is read or written, so
 * processes sharing the file agree on one value. getDeviceId locks the file, creating it and its
 * parent directory if needed, and reads its contents. If the file is empty it falls back to the id
 * saved in PushPreferences, then to a random UUID, and writes the chosen value back through the
 * same locked channel. It then releases the lock and closes the channel. If locking fails the
 * channel is null, so the read returns null, the write is skipped and the id lives only in memory
 * for this process.
 */
package com.netease.nimlib.push;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkStorage;
import com.netease.nimlib.logging.impl.core.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.UUID;

/**
 * ----------------- DeviceId Provider -----------------
 */
public class DeviceIdentity {

    /**
     * Once non-empty, getDeviceId returns this value without touching the file again.
     */
    private static String deviceId = null;

    /**
     * synchronized serialises callers within one process, while the FileLock taken in lockFile
     * serialises processes.
     */
    public static synchronized String getDeviceId() {
        // get device_id from the locked file if exist or create a new one
        if (TextUtils.isEmpty(deviceId)) {
            // A null lock means the file could not be created or locked; the null channel then
            // flows through readDeviceId and writeDeviceId as a no-op.
            final FileLock deviceIdLock = lockFile(getDeviceIdFilePath());
            FileChannel fileChannel = null;
            if (deviceIdLock != null) {
                fileChannel = deviceIdLock.channel();
            }
            deviceId = readDeviceId(fileChannel);
            /**
             * read deviceId from file,if null create a new one
             */
            if (TextUtils.isEmpty(deviceId)) {
                Logger.logWarn(ConfigStrings.getString(""), ConfigStrings.getString(""));
                deviceId = PushPreferences.getSavedDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    Logger.logWarn(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    deviceId = UUID.randomUUID().toString();
                }
                // Only reached when nothing was read, so a freshly opened channel is still at
                // position zero and the id becomes the whole file content. The write happens
                // before the lock is released, so another process blocked on the lock will read
                // this id instead of generating its own.
                writeDeviceId(deviceId, fileChannel);
            }
            // Runs on every path through the outer branch, including when the lock or channel is
            // null.
            releaseLock(deviceIdLock, fileChannel);
        }
        return deviceId;
    }

    private static String getDeviceIdFilePath() {
        return SdkStorage.rootPath + ConfigStrings.getString("") + ConfigStrings.getString("");
    }

    /**
     * Returns the existing or newly created file, or null when the path has no parent, the file
     * cannot be created, or anything throws.
     */
    private static File ensureFile(String path) {
        try {
            File file = new File(path);
            File d = file.getParentFile();
            if (d == null) {
                Logger.log(ConfigStrings.getString("") + file.getCanonicalPath());
                return null;
            }
            // Results of mkdir and mkdirs are ignored; a missing directory shows up as a failed
            // createNewFile below.
            if (!d.exists()) {
                if (d.getParentFile().exists()) {
                    d.mkdir();
                } else {
                    d.mkdirs();
                }
            }
            // An existing file is kept untouched so a stored id survives across runs.
            if (!file.exists() && !file.createNewFile()) {
                Logger.log(ConfigStrings.getString("") + path);
                return null;
            }
            return file;
        } catch (Throwable ex) {
            Logger.log(ConfigStrings.getString("") + path + ConfigStrings.getString("") + ex);
            return null;
        }
    }

    private static String readDeviceId(FileChannel fileChannel) {
        String deviceId = null;
        if (fileChannel == null) {
            Logger.log(ConfigStrings.getString(""));
            return null;
        }
        try {
            // The size comes from the file on disk, not the channel, and the whole file is read
            // into one buffer of that size with a single read call; a 36-character UUID gives a
            // 36-byte buffer. Bytes are decoded with the platform default charset.
            int deviceIdLength = (int)new File(getDeviceIdFilePath()).length();
            if (deviceIdLength > 0) {
                ByteBuffer buffer = ByteBuffer.allocate(deviceIdLength);
                fileChannel.read(buffer);
                deviceId = new String(buffer.array());
            }
        } catch (Throwable ex) {
            Logger.log(ConfigStrings.getString("") + ex);
        }

        return deviceId;
    }

    private static void writeDeviceId(String deviceId, FileChannel fileChannel) {
        if (fileChannel == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        try {
            // Encodes with the platform default charset, matching the decoding in readDeviceId.
            fileChannel.write(ByteBuffer.wrap(deviceId.getBytes()));
        } catch (Throwable ex) {
            Logger.log(ConfigStrings.getString("") + ex);
        }
    }

    private static FileLock lockFile(String path) {
        FileLock fileLock = null;
        try {
            File file = ensureFile(path);
            if (file == null) {
                return null;
            }
            // FileChannel.lock blocks until an exclusive lock on the whole file is obtained.
            FileChannel fileChannel = new RandomAccessFile(path, ConfigStrings.getString("")).getChannel();
            fileLock = fileChannel.lock();
        } catch (Throwable ex) {
            Logger.log(ConfigStrings.getString("") + ex);
        }
        return fileLock;
    }

    /**
     * Each step has its own catch, so a failed release still lets the channel be closed.
     */
    private static void releaseLock(FileLock fileLock, FileChannel fileChannel) {
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (Throwable e) {
                Logger.log(ConfigStrings.getString("") + e);
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (Throwable e) {
                Logger.log(ConfigStrings.getString("") + e);
            }
        }
    }
}
