/*
 * Static helpers that turn a Throwable into text, hash that text and save it as a crash file.
 * stackTraceToString prints the throwable and then each cause in turn. md5Hash removes a pattern
 * from the text and hashes what remains. writeCrashFile stores a header of device details followed
 * by the trace, under a name built from the hash. CrashEvent calls them in that order when it
 * records a live crash.
 */
package com.netease.nrtc.crashreport;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.utility.DeviceInfo;
import com.netease.nrtc.utility.SystemInfo;
import com.netease.yunxin.base.crypto.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class CrashFileUtil {

    public static File writeCrashFile(String dir, String content, String fileName) {
        // The storage state check applies wherever dir points. If it fails, no file is written and
        // null is returned.
        if (!Environment.getExternalStorageState().equals(ConfigStrings.getString(""))) {
            return null;
        }

        BufferedWriter bufferedWriter = null;

        SimpleDateFormat sDateFormat = new SimpleDateFormat(ConfigStrings.getString(""));
        String date = sDateFormat.format(new Date());
        File file;
        try {
            // A separator is added only when dir does not already end with one, and a fixed suffix
            // follows fileName. The same stack hash therefore always maps to the same path.
            String path = dir + (dir.endsWith(ConfigStrings.getString("")) ? "" : ConfigStrings.getString("")) + fileName + ConfigStrings.getString("");
            file = new File(path);
            File dirFile = file.getParentFile();
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // An existing file for the same hash is deleted and recreated, so a repeat of the same
            // crash replaces its earlier report instead of appending to it.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.append(buildReport(date, content));
            bufferedWriter.flush();
        } catch (Exception e) {
            // Any failure, including a missing parent or a failed write, returns null, which
            // CrashEvent treats as having no log file.
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    static String md5Hash(String stack) {
        if (TextUtils.isEmpty(stack)) {
            return null;
        }
        // The first argument is a regular expression. Every match is removed before hashing, so
        // traces that differ only in matched text get the same hash. Null or empty input returns
        // null, which CrashEvent treats as nothing to record.
        String report = stack.replaceAll(ConfigStrings.getString(""), "");
        return MD5.md5(report);
    }

    static String stackTraceToString(Throwable throwable) {
        String ret = "";
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            // The top-level trace is printed first, and then each cause in the chain, from
            // outermost to innermost.
            throwable.printStackTrace(pw);
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            ret = sw.toString();
        } catch (Exception e) {
            // On failure the method returns the empty string it started with, and md5Hash turns
            // that into null.
            e.printStackTrace();
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
        return ret;
    }

    private static String buildReport(String date, String error) {
        // The LinkedHashMap keeps the header lines in insertion order. Each line is the key text,
        // then its value, then the value of a system property.
        Map<String, String> message = new LinkedHashMap<>();
        message.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
        message.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
        message.put(ConfigStrings.getString(""), ConfigStrings.getString(""));
        message.put(ConfigStrings.getString(""), Build.DISPLAY);
        message.put(ConfigStrings.getString(""), SystemInfo.getSystemVersion());
        // The rooted check chooses which of two fixed strings becomes the value.
        message.put(ConfigStrings.getString(""), ConfigStrings.getString(SystemInfo.isRooted() ? "" : ""));
        message.put(ConfigStrings.getString(""), DeviceInfo.getModel());
        message.put(ConfigStrings.getString(""), DeviceInfo.getManufacturer());
        message.put(ConfigStrings.getString(""), date);
        Iterator iterator = message.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry != null) {
                sb.append((String) entry.getKey()).append((String) entry.getValue())
                        .append(System.getProperty(ConfigStrings.getString("")));
            }
        }
        // The trace follows the header, with system property values placed before it and after it.
        sb.append(System.getProperty(ConfigStrings.getString(""))).append(error).append(System.getProperty(ConfigStrings.getString(""))).
                append(System.getProperty(ConfigStrings.getString(""))).append(System.getProperty(ConfigStrings.getString("")));
        return sb.toString();
    }
}
