/*
 * Reads and writes string values through a ContentProvider, keeping one cached client per
 * authority. Each call builds a key URI with UriHelper. Writes use match code 6 and send an update
 * that carries the key and value. Reads use code 5 and take the value from the first row of a
 * query.
 */
package com.netease.nimlib.ipc.cp.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.ipc.cp.util.UriHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * ContentProvider客户端（读写）
 */
public final class ProviderClient {

    /**
     * The cache is keyed by authority alone, so a later call with a different Context reuses the
     * client built with the first one.
     */
    private static Map<String, ProviderClient> instances = new HashMap<String, ProviderClient>();

    private Context context;

    private String authority;

    private ProviderClient(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public static synchronized ProviderClient getInstance(Context context, String authority) {
        if (!instances.containsKey(authority)) {
            instances.put(authority, new ProviderClient(context, authority));
        }
        return instances.get(authority);
    }

    public void putValue(String key, String value) {
        // Code 6 is UriHelper's value-set path, paired with code 5 used for reads in getValue.
        Uri uri = UriHelper.buildUri(context, authority, key, 6);
        ContentValues values = new ContentValues();
        values.put(ConfigStrings.getString(""), key);
        values.put(ConfigStrings.getString(""), value);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Returns defaultValue when the query gives a null cursor or no rows. The cursor is closed
     * before the value is returned.
     */
    public String getValue(String key, String defaultValue) throws Exception {
        Uri uri = UriHelper.buildUri(context, authority, key, 5);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String val = defaultValue;
        if (null != cursor && cursor.moveToFirst()) {
            val = cursor.getString(cursor.getColumnIndex(ConfigStrings.getString("")));
        }
        closeCursor(cursor);
        return val;
    }

    private static void closeCursor(Cursor cursor) {
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
