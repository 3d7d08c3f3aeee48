/*
 * URL helpers used by WebResourceCache: one pulls a file extension out of a URL's last path
 * segment, one checks a value against a fixed set built once from configured strings, and one
 * tells whether an extension is one of two configured page types. The two checks lowercase and
 * trim their input and return false for null or empty input.
 */
package com.mivomex.base.webview;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class UrlUtils {
    /**
     * Filled once by the static block and only read afterwards; duplicate configured entries
     * collapse into one.
     */
    private static Set<String> blockedHosts = new HashSet<>();

    static {
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
        blockedHosts.add(ConfigStrings.getString(""));
    }

    public static boolean isBlockedHost(String host) {
        if (TextUtils.isEmpty(host))
            return false;

        // Normalizing here means set entries match only if they are stored lowercase and without
        // surrounding spaces.
        host = host.toLowerCase().trim();
        return blockedHosts.contains(host);
    }

    public static String getUrlExtension(String url) {
        String extension = "";
        if (TextUtils.isEmpty(url))
            return extension;
        // The fragment is cut before the query so a '?' inside the fragment cannot be taken as the
        // query start; a '#' or '?' at index 0 is left in place.
        int fragmentIndex = url.lastIndexOf('#');
        if (fragmentIndex > 0)
            url = url.substring(0, fragmentIndex);
        int paramIndex = url.lastIndexOf('?');
        if (paramIndex > 0)
            url = url.substring(0, paramIndex);

        int slashIndex = url.lastIndexOf('/');
        if (slashIndex >= 0)
            url = url.substring(slashIndex + 1);
        // Pattern.matches requires the whole segment to match, not just a part of it.
        if (!url.isEmpty() && Pattern.matches(ConfigStrings.getString(""), url)) {
            int index = url.lastIndexOf('.');
            if (index >= 0)
                extension = url.substring(index + 1);
        }
        return extension;
    }

    public static boolean isDefaultPage(String ext) {
        if (TextUtils.isEmpty(ext))
            return false;
        ext = ext.toLowerCase().trim();
        // A true result gives the resource the short 30-minute cache lifetime in WebResourceCache.
        return ext.equals(ConfigStrings.getString("")) || ext.equals(ConfigStrings.getString(""));
    }
}
