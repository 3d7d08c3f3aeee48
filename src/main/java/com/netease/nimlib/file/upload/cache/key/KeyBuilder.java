/*
 * Builds cache key strings for uploads by joining the user id, object name, checksum and optional
 * notify URL with fixed strings from ConfigStrings.decode. buildKey gives a key with no time in
 * it. buildKeyWithTime also appends the time in seconds and the ssl flag, and logs the result at
 * debug level. Neither method reads shared state, so they can be called in any order.
 */
package com.netease.nimlib.file.upload.cache.key;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.file.upload.cache.util.NetworkUtils;
import com.netease.nimlib.diagnostics.log.core.Logger2;

import java.io.UnsupportedEncodingException;

/**
 * Key
 */

public class KeyBuilder {
    
    private static final String logTag = NetworkUtils.tagFor(KeyBuilder.class);
    

    public static String buildKey(final String uid, final String objectName, final String checksum,
            final String notifyUrl) throws UnsupportedEncodingException {
        final String which;
        // Choosing a branch on notifyUrl drops the notify segment when the URL is absent, so
        // string concatenation never puts the text "null" there.
        if (notifyUrl != null) {
            which = objectName + ConfigStrings.decode("") + checksum + ConfigStrings.decode("")
                    + ConfigStrings.decode("") + ConfigStrings.decode("") + notifyUrl;
        } else {
            which = objectName + ConfigStrings.decode("") + checksum + ConfigStrings.decode("")
                    + ConfigStrings.decode("");
        }
        // uid is joined with plain string concatenation, so a null uid would put the text "null"
        // at the front of the key.
        final String key = uid + ConfigStrings.decode("") + which;
        return key;
    }
    

    public static String buildKeyWithTime(final String uid, final String objectName, final String checksum,
            final String notifyUrl, final long timeInSec, boolean ssl) throws UnsupportedEncodingException {
        final String which;
        if (notifyUrl != null) {
            // This has the same shape as buildKey's segment, extended with time and flag. For
            // example, timeInSec 1700 and ssl true append the text "1700" and "true".
            which = objectName + ConfigStrings.decode("") + checksum + ConfigStrings.decode("")
                    + ConfigStrings.decode("") + ConfigStrings.decode("") + notifyUrl + ConfigStrings.decode("")
                    + timeInSec + ConfigStrings.decode("") + ssl;
        } else {
            which = objectName + ConfigStrings.decode("") + checksum + ConfigStrings.decode("")
                    + ConfigStrings.decode("") + ConfigStrings.decode("") + timeInSec
                    + ConfigStrings.decode("") + ssl;
        }
        final String key = uid + ConfigStrings.decode("") + which;
        // Logs the uid and the object part as two pieces, not the joined key.
        Logger2.debug(logTag, ConfigStrings.decode("") + uid + ConfigStrings.decode("") + which);
        return key;
    }
}
