/*
 * Packs the SDK's local log files into one zip archive and can also empty the log directory.
 * collectLogs drives the flow. It takes a primary log, which is two log files merged by LogMerger
 * with a crash log as the fallback, and then four more log files. When isPackaged is true, each
 * one is first copied to a new timestamped file; the primary copy gets a device-info header, and a
 * large source may be cut to its tail. packLogs zips the paths that exist into a file named by a
 * short UUID, and in packaged mode the temporary copies are deleted afterwards. A static
 * collecting flag makes a call that arrives mid-collection return null.
 */
package com.netease.nimlib.log;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.log.core.logger.Logger2;
import com.netease.nimlib.log.merge.LogMerger;
import com.netease.nimlib.util.FileUtils2;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.util.TimeUtils;
import com.netease.nimlib.util.ZipUtils;
import com.netease.nimlib.cache.CacheFile;
import com.netease.nimlib.cache.StringCodec;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LogCollector {

    /**
     * 清理本地日志
     */
    public static void clearLogs() {
        // Every entry that listFiles returns is deleted. File.delete fails on a non-empty
        // directory, so subdirectories that hold files stay in place.
        String logDir = StringCodec.resolveDir(CacheFile.LOG);
        File logDirFile = new File(logDir);
        File[] logs = logDirFile.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and then
        // nothing is deleted.
        if (logs == null) {
            return;
        }
        for (File file : logs) {
            file.delete();
        }
    }

    /**
     * 获取日志文件
     *
     * @param isPackaged 是否打包
     * @return 日志文件路径
     */
    private static String getLogFilePath(boolean isPackaged) {
        // In unpackaged mode the primary path is returned as it is, even if it is null. In
        // packaged mode the file is copied to a new file with the device-info header first, and
        // the copy's path is returned.
        String main = getPrimaryLogPath();
        if (!isPackaged) {
            return main;
        }

        if (TextUtils.isEmpty(main)) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return null;
        }
        // The current millisecond time in the name gives each packaged copy its own file next to
        // the source logs.
        String logDestPath = StringCodec.resolveNewFile(ConfigStrings.getString("") + System.currentTimeMillis() + ConfigStrings.getString(""), CacheFile.LOG);
        return copyFile(main, logDestPath, true);
    }

    /**
     * Mirrors getLogFilePath but starts from the crash log. collectLogs uses it only when no
     * primary path was produced.
     */
    private static String getCrashLogPath(boolean isPackaged) {
        String crash = StringCodec.resolveFile(ConfigStrings.getString(""), CacheFile.LOG);
        if (!isPackaged) {
            return crash;
        }
        if (TextUtils.isEmpty(crash)) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return null;
        }
        String logDestPath = StringCodec.resolveNewFile(ConfigStrings.getString("") + System.currentTimeMillis() + ConfigStrings.getString(""), CacheFile.LOG);
        return copyFile(crash, logDestPath, true);
    }

    private static long getAvailableMemory() {
        // MemoryInfo.availMem is a byte count, and buildDeviceInfo writes it unformatted.
        ActivityManager am = (ActivityManager) SdkConfig.getContext().getSystemService(ConfigStrings.getString(""));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    private static String getStorageUsage() {
        long[] memoryInfo = getStorageStats();
        long total = memoryInfo[0];
        long available = memoryInfo[1];

        // total is 0 when getStorageStats found external storage in any other state, so a fixed
        // string is returned before the division below.
        if (total <= 0) {
            return ConfigStrings.getString("");
        }
        // The share is computed from the available bytes in long arithmetic and only then widened
        // to float, so the fraction is dropped. For example, 37 GiB available of 128 GiB gives
        // 3700/128 = 28, formatted as 28.0.
        float usedPercent = available * 100 / total;
        return String.format(Locale.US, ConfigStrings.getString(""), usedPercent, formatSize(total));
    }

    /**
     * Returns {totalBytes, availableBytes} for external storage. Both stay 0 unless the storage
     * state equals the configured value.
     */
    @SuppressLint("NewApi")
    private static long[] getStorageStats() {
        long totalCount = 0L;
        long availableBlockCount = 0L;
        long[] result = {totalCount, availableBlockCount};

        String storageState = Environment.getExternalStorageState();
        if (ConfigStrings.getString("").equals(storageState)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // The long-returning StatFs getters exist from API 18. Older devices use the int
            // getters, whose results are widened to long before the multiply.
            if (Build.VERSION.SDK_INT >= 18) {
                long blockSize = stat.getBlockSizeLong();
                totalCount = stat.getBlockCountLong();
                availableBlockCount = stat.getAvailableBlocksLong();
                result[0] = totalCount * blockSize;
                result[1] = availableBlockCount * blockSize;
            } else {
                long blockSize = stat.getBlockSize();
                totalCount = stat.getBlockCount();
                availableBlockCount = stat.getAvailableBlocks();
                result[0] = totalCount * blockSize;
                result[1] = availableBlockCount * blockSize;
            }
        }

        return result;
    }

    /**
     * Raised at the start of collectLogs and lowered only after packing and deleting, so a call
     * made in between returns null at once.
     */
    private static boolean collecting = false;

    /**
     * Returns the archive path, or null when a collection is already running. A candidate path
     * joins logPaths only when it is non-empty and the file exists, in this order: primary (or
     * crash), then the four extra logs.
     */
    public static String collectLogs(boolean isPackaged) {
        if (collecting) {
            return null;
        }
        collecting = true;
        List<String> logPaths = new ArrayList<>();

        // 主日志文件
        String mainLog = getLogFilePath(isPackaged);
        // This falls back to the crash log only when getPrimaryLogPath gave nothing, for example
        // while file logging is disabled, or when packaging rejected an empty path.
        if (TextUtils.isEmpty(mainLog)) {
            mainLog = getCrashLogPath(isPackaged);
        }
        if (!TextUtils.isEmpty(mainLog)) {
            if (new File(mainLog).exists()) {
                logPaths.add(mainLog);
            }
        }

        // The extra logs go through copyLogFile, which copies without the device-info header and
        // returns null for a missing source.
        String firstExtraLog = copyLogFile(isPackaged, StringCodec.resolveFile(ConfigStrings.getString(""), CacheFile.LOG));
        if (!TextUtils.isEmpty(firstExtraLog)) {
            if (new File(firstExtraLog).exists()) {
                logPaths.add(firstExtraLog);
            }
        }

        String secondExtraLog = copyLogFile(isPackaged, StringCodec.resolveFile(ConfigStrings.getString(""), CacheFile.LOG));
        if (!TextUtils.isEmpty(secondExtraLog)) {
            if (new File(secondExtraLog).exists()) {
                logPaths.add(secondExtraLog);
            }
        }

        String thirdExtraLog = copyLogFile(isPackaged, StringCodec.resolveFile(ConfigStrings.getString(""), CacheFile.LOG));
        if (!TextUtils.isEmpty(thirdExtraLog)) {
            if (new File(thirdExtraLog).exists()) {
                logPaths.add(thirdExtraLog);
            }
        }

        String fourthExtraLog = copyLogFile(isPackaged, StringCodec.resolveFile(ConfigStrings.getString(""), CacheFile.LOG));
        if (!TextUtils.isEmpty(fourthExtraLog)) {
            if (new File(fourthExtraLog).exists()) {
                logPaths.add(fourthExtraLog);
            }
        }

        // packLogs runs even when logPaths is empty.
        String packedLog = packLogs(logPaths);

        // Only packaged entries are temporary copies. Unpackaged entries are the live log files
        // themselves, so deleting them in that mode would erase the logs.
        if (isPackaged) {
            for (String logPath : logPaths) {
                new File(logPath).delete();
            }
        }
        collecting = false;

        return packedLog;
    }

    /**
     * Returns null while LogFacade reports logging disabled or the first or merged path does not
     * resolve. If the second file does not resolve, the first is used alone; otherwise both are
     * merged into a freshly resolved file, and that file's path is returned.
     */
    private static String getPrimaryLogPath() {
        if (!LogFacade.getEnabled()) {
            return null;
        }

        String left = StringCodec.resolveFile(ConfigStrings.getString(""), CacheFile.LOG);
        String right = StringCodec.resolveFile(ConfigStrings.getString(""), CacheFile.LOG);
        String merged = StringCodec.resolveNewFile(ConfigStrings.getString(""), CacheFile.LOG);

        if (TextUtils.isEmpty(left) || TextUtils.isEmpty(merged)) {
            return null;
        }
        if (TextUtils.isEmpty(right)) {
            return left;
        }

        LogMerger.merge(left, right, merged);
        return merged;
    }

    private static String buildDeviceInfo() {
        // A LinkedHashMap keeps the header lines in insertion order.
        Map<String, String> deviceMap = new LinkedHashMap<>();
        deviceMap.put(ConfigStrings.getString(""), TimeUtils.getCurrentDateTime());
        deviceMap.put(ConfigStrings.getString(""), Build.MANUFACTURER + " " + Build.MODEL);
        deviceMap.put(ConfigStrings.getString(""), Build.VERSION.RELEASE);
        deviceMap.put(ConfigStrings.getString(""), Build.DISPLAY);
        deviceMap.put(ConfigStrings.getString(""), String.valueOf(getAvailableMemory()));
        deviceMap.put(ConfigStrings.getString(""), getStorageUsage());
        deviceMap.put(ConfigStrings.getString(""), NetworkUtils.getNetworkName(SdkConfig.getContext()));

        StringBuilder sb = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> itr = deviceMap.entrySet().iterator(); itr.hasNext();) {
            Map.Entry<String, String> next = itr.next();
            if (next != null) {
                // Each line is written as the key directly followed by its value, and then the
                // string read from a system property.
                sb.append(next.getKey());
                sb.append(next.getValue());
                sb.append(System.getProperty(ConfigStrings.getString("")));
            }
        }

        // A fixed trailer follows the entries so that the header is set apart from the copied log
        // text.
        sb.append(System.getProperty(ConfigStrings.getString("")));
        sb.append(ConfigStrings.getString(""));
        sb.append(System.getProperty(ConfigStrings.getString("")));
        sb.append(System.getProperty(ConfigStrings.getString("")));

        return sb.toString();
    }

    private static String packLogs(List<String> logFiles) {
        // The archive goes into the log directory under a short UUID name. If zipping throws, the
        // error is logged and the same path is still returned.
        String compressed = StringCodec.resolveNewFile(FileUtils2.generateShortUuid(), CacheFile.LOG);
        try {
            ZipUtils.zip(logFiles, compressed);
        } catch (Exception e) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""));
        }
        return compressed;
    }

    /**
     * In unpackaged mode the source path is passed through untouched. In packaged mode the copy's
     * name ends with the source file name, so the copies stay distinguishable inside the archive.
     */
    private static String copyLogFile(boolean isPackaged, String srcPath) {
        if (!isPackaged) {
            return srcPath;
        }
        if (TextUtils.isEmpty(srcPath)) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return null;
        }
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + srcPath);
            return null;
        }
        String destPath = StringCodec.resolveNewFile(ConfigStrings.getString("") + System.currentTimeMillis() + ConfigStrings.getString("") + srcFile.getName(), CacheFile.LOG);
        return copyFile(srcPath, destPath, false);
    }

    /**
     * 8 MiB, or 8,388,608. This is the most of a source that copyFile keeps when the network type
     * is not 1.
     */
    private static int MAX_FILE_SIZE = 8 * 1024 * 1024;

    /**
     * 复制文件
     *
     * @param srcPath  源文件
     * @param destPath 复制后的新文件路径
     */
    private static String copyFile(String srcPath, String destPath, boolean addDeviceInfo) {
        FileReader reader = null;
        FileWriter writer = null;
        try {
            writer = new FileWriter(destPath);

            if (addDeviceInfo) {
                writer.write(buildDeviceInfo());
            }

            reader = new FileReader(srcPath);
            long srcLength = new File(srcPath).length();
            int netType = NetworkUtils.getNetworkType(SdkConfig.getContext());
            // unless the network type is 1, only the tail of a large file is copied
            if (netType != 1 && srcLength > MAX_FILE_SIZE) {
                // The difference is skipped as characters, so the last part is kept. For example,
                // a 10 MiB source skips 2,097,152 and copies the remainder.
                reader.skip(srcLength - MAX_FILE_SIZE);
            }
            char[] bs = new char[4096];

            // The text is copied in 4096-char chunks until read returns -1. Only the count
            // actually read is written each time.
            for (int i = 0; (i = reader.read(bs)) != -1; ) {
                writer.write(bs, 0, i);
            }
        } catch (IOException e) {
            // An I/O failure is logged and swallowed, and destPath is still returned, whatever was
            // written by then.
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""));
        } finally {
            if (writer != null) {
                try {
                    // Closing the writer flushes the buffered text to destPath. Each close has its
                    // own try, so a failure closing one stream does not skip closing the other.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return destPath;
    }

    private static String formatSize(long val) {
        // Each branch divides in long arithmetic before widening to float. For example,
        // 1,610,612,736 bytes gives 1 and prints as 1.0 in the GiB format, and 5000 bytes falls
        // through to the KiB branch as 4.0.
        if (val >= (1024 * 1024 * 1024)) {
            float gigaCount = val / (1024 * 1024 * 1024);
            return String.format(Locale.US, ConfigStrings.getString(""), gigaCount);
        } else if (val >= (1024 * 1024)) {
            float megaCount = val / (1024 * 1024);
            return String.format(Locale.US, ConfigStrings.getString(""), megaCount);
        } else {
            float kiloCount = val / 1024;
            return String.format(Locale.US, ConfigStrings.getString(""), kiloCount);
        }
    }
}
