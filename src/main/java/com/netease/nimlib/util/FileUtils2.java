/*
 * Generates UUID strings and derives a file's name, extension and MIME type from a path.
 * getMimeType lowercases the path, takes the extension from getFileExtension and looks it up in
 * Android's MimeTypeMap.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cymenia.ConfigStrings;

import java.util.UUID;

public class FileUtils2 {
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String generateShortUuid() {
        // The standard UUID text with every match of a configured pattern removed.
        return UUID.randomUUID().toString().replaceAll(ConfigStrings.getString(""), "");
    }

    public static String getMimeType(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        String fileExtension = getFileExtension(str.toLowerCase());
        if (!TextUtils.isEmpty(fileExtension)) {
            // MimeTypeMap returns null for an unknown extension, so callers can get null as well
            // as "".
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }
        return str2;
    }

    public static String getFileName(String str) {
        // The path must not be null; with no slash the whole string is the name, e.g. "a/b/c.txt"
        // gives "c.txt".
        int lastIndexOf = str.lastIndexOf('/');
        return lastIndexOf != -1 ? str.substring(lastIndexOf + 1, str.length()) : str;
    }

    // Returns the part after the last dot, or "" when it holds anything but letters and digits.
    public static String getFileExtension(String str) {
        int lastIndexOf = str.lastIndexOf(46);
        if (lastIndexOf != -1) {
            int i = lastIndexOf + 1;
            for (int i2 = i; i2 < str.length(); i2++) {
                char charAt = str.charAt(i2);
                if ((charAt < 'a' || charAt > 'z') && ((charAt < 'A' || charAt > 'Z') && (charAt < '0' || charAt > '9'))) {
                    return "";
                }
            }
            // For example "a.tar.gz" gives "gz", "dir.v2/file" gives "" because of the slash, and
            // "name." gives "".
            return str.substring(i, str.length());
        }
        return "";
    }
}
