/*
 * Reads, writes, deletes and lists crash log files in one directory, held by a process-wide
 * singleton. setDirectory should come first: it stores the directory here and passes it to
 * CrashStorage. writeFile builds new file names from that directory, and listLogFiles returns
 * nothing until it is set. Creating and deleting files goes through CrashStorage, while reading
 * and writing use java.io streams. Read and write failures are logged and turned into an empty
 * string or a null result instead of being thrown.
 */
package com.netease.nis.basesdk.crash;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nis.basesdk.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

class CrashFileHelper {

    private static final CrashFileHelper INSTANCE = new CrashFileHelper();

    /**
     * Set only through setDirectory, and shared by writeFile and listLogFiles.
     */
    private String directory;

    private CrashFileHelper() {
    }

    public static CrashFileHelper getInstance() {
        return INSTANCE;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
        CrashStorage.getInstance().setDirectory(directory);
    }

    /**
     * Returns the file's lines joined with their line breaks dropped. It returns an empty string
     * for an empty name or when the file is missing or unreadable, and the reader is closed in
     * finally on every path.
     */
    public String readFile(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        BufferedReader bufferedReader = null;
        // read
        try {
            bufferedReader = new BufferedReader(new FileReader(
                    filename));
            String s;
            StringBuilder buffer = new StringBuilder();
            while ((s = bufferedReader.readLine()) != null) {
                buffer.append(s);
            }
            return buffer.toString();
        } catch (FileNotFoundException e) {
            Logger.e(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
        } catch (IOException e) {
            Logger.e(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {

                }
            }
        }
        return "";
    }

    public File writeFile(String content) {
        // gen
        Date date = new Date();
        File logFile = null;
        try {
            // The name is formatted from the directory, strings from ConfigStrings and the scaled
            // time. Any exception from creation leaves logFile null, so nothing is written.
            logFile = CrashStorage.getInstance().createFile(
                    String.format(
                            Locale.US,
                            ConfigStrings
                                    .getString(""),
                            directory,
                            ConfigStrings.getString(""),
                            date.getTime() * 1000,
                            ConfigStrings.getString("")));
        } catch (Exception e) {
            Logger.e(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
        }
        // write
        if (logFile != null) {
            // logFile is returned even when writing fails, so a non-null result only shows that
            // the file was created.
            RandomAccessFile randomFile = null;
            try {
                // RandomAccessFile starts at offset 0, so bytes are written from the beginning of
                // the file; empty content leaves the file as created.
                randomFile = new RandomAccessFile(logFile,
                        ConfigStrings.getString(""));
                if (!TextUtils.isEmpty(content)) {
                    randomFile.write(content.getBytes(ConfigStrings
                            .getString("")));
                }
            } catch (Exception e) {
                Logger.e(ConfigStrings.getString(""),
                        ConfigStrings.getString(""));
            } finally {
                if (randomFile != null) {
                    try {
                        randomFile.close();
                    } catch (Exception e) {

                    }
                }
            }
        }
        return logFile;
    }

    public void deleteFile(String filename) {
        File logFile = new File(filename);
        // Logs only on a successful delete; a failed delete is silent.
        boolean deleted = CrashStorage.getInstance().deleteFile(logFile);
        if (deleted) {
            Logger.d(ConfigStrings.getString(""));
        }
    }

    /**
     * Returns an empty array, never null, when no directory is set, when it is missing or not a
     * directory, or when listing fails. Only names with the configured prefix and suffix are kept.
     */
    public File[] listLogFiles() {
        if (TextUtils.isEmpty(directory)) {
            return new File[0];
        }
        File dir = new File(directory);
        // 异常处理
        if (!dir.exists() || !dir.isDirectory()) {
            return new File[0];
        }
        File[] logFiles = dir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                if (!filename
                        .startsWith(ConfigStrings.getString(""))) {
                    return false;
                }
                return filename.endsWith(ConfigStrings
                        .getString(""));
            }
        });
        if (logFiles == null) {
            return new File[0];
        }
        // Sorted by file name in ascending String order.
        Arrays.sort(logFiles, new Comparator<File>() {

            @Override
            public int compare(File lhs, File rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        return logFiles;
    }
}
