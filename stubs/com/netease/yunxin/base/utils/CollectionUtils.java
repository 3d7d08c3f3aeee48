// Stand-in for the NetEase base SDK's collection helpers (com.netease.yunxin.base.utils.CollectionUtils).
package com.netease.yunxin.base.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionUtils {
    @SafeVarargs
    public static <T> HashSet<T> newHashSet(T... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    // The non-empty parts of text split at the separator (an empty separator keeps the text whole).
    public static Set<String> splitToSet(String text, String separator) {
        Set<String> result = new LinkedHashSet<>();
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        String[] parts = TextUtils.isEmpty(separator) ? new String[]{text} : text.split(java.util.regex.Pattern.quote(separator));
        for (String part : parts) {
            if (!part.trim().isEmpty()) {
                result.add(part.trim());
            }
        }
        return result;
    }
}
