/*
 * Builds and parses the content URIs used to pass key/value data through a provider. A lazily
 * built UriMatcher maps six paths under this package's authority to codes 1 to 6. A parallel
 * SparseArray holds a URI prefix for each code. buildUri joins that prefix, the caller's authority
 * and the key. matchUri maps an incoming URI back to its code. Both methods build the tables on
 * first use from a non-null Context.
 */
package com.netease.nimlib.ipc.cp.util;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

import com.cymenia.ConfigStrings;

/**
 * Uri解析工具
 */
public final class UriHelper {

    /**
     * Both tables are built together by init and stay null until a call passes a Context.
     */
    private static UriMatcher matcher;
    private static SparseArray<String> names;

    public static final String[] projection = new String[]{ ConfigStrings.getString("") };

    private static void init(Context context) {
        String authority = context.getPackageName() + ConfigStrings.getString("");
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, ConfigStrings.getString(""), MATCH_CODE_BOOLEAN);
        matcher.addURI(authority, ConfigStrings.getString(""),MATCH_CODE_BOOLEAN_SET);
        matcher.addURI(authority, ConfigStrings.getString(""), MATCH_CODE_INT);
        matcher.addURI(authority, ConfigStrings.getString(""), MATCH_CODE_INT_SET);
        matcher.addURI(authority, ConfigStrings.getString(""), MATCH_CODE_VALUE);
        matcher.addURI(authority, ConfigStrings.getString(""), MATCH_CODE_VALUE_SET);
        names = new SparseArray<String>(6);
        names.put(MATCH_CODE_BOOLEAN, ConfigStrings.getString("") + authority + ConfigStrings.getString(""));
        names.put(MATCH_CODE_BOOLEAN_SET, ConfigStrings.getString("") + authority + ConfigStrings.getString(""));
        names.put(MATCH_CODE_INT, ConfigStrings.getString("") + authority + ConfigStrings.getString(""));
        names.put(MATCH_CODE_INT_SET, ConfigStrings.getString("") + authority + ConfigStrings.getString(""));
        names.put(MATCH_CODE_VALUE, ConfigStrings.getString("") + authority + ConfigStrings.getString(""));
        names.put(MATCH_CODE_VALUE_SET, ConfigStrings.getString("") + authority + ConfigStrings.getString(""));
    }

    /**
     * 构建对外的Uri
     */
    public static Uri buildUri(Context context, String authority, String key, int matchCode) {
        // Before the tables exist, a null Context makes buildUri return null instead of building
        // them.
        if (null == matcher || null == names) {
            if (null == context) {
                return null;
            }
            init(context);
        }
        // The per-code prefix already contains this package's authority. The caller's authority
        // and the key are appended after it.
        String url = names.get(matchCode) + authority + ConfigStrings.getString("") + key;
        return Uri.parse(url);
    }

    /**
     * 解析传入的Uri
     */
    public static int matchUri(Context context, Uri uri) {
        if (null == matcher || null == names) {
            // As in buildUri, a null Context before init gives 0 rather than a matcher result.
            if (null == context) {
                return 0;
            }
            init(context);
        }
        // Returns UriMatcher.NO_MATCH for URIs that init did not register.
        return matcher.match(uri);
    }

    /**
     * Holds one key and value pair. toString places them between fixed labels.
     */
    public static class KeyValue {

        private String key;

        private String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(ConfigStrings.getString(""));
            sb.append(key);
            sb.append(ConfigStrings.getString(""));
            sb.append(value);
            sb.append("");
            return sb.toString();
        }
    }

    /**
     * The codes come in pairs: each odd code (boolean 1, int 3, value 5) is followed by its set
     * variant, one higher (2, 4, 6).
     */
    private static final int MATCH_CODE_BOOLEAN = 1;
    private static final int MATCH_CODE_INT = 3;
    private static final int MATCH_CODE_VALUE = 5;

    private static final int MATCH_CODE_BOOLEAN_SET = 2;
    private static final int MATCH_CODE_INT_SET = 4;
    private static final int MATCH_CODE_VALUE_SET = 6;
}
