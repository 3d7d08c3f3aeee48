/*
 * Secure database: formats the shared base path into its own file name, then opens it through the
 * given engine with the descriptor tables at schema version 20.
 */
package com.netease.nimlib.config;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.database.core.BaseDatabase;
import com.netease.nimlib.database.core.DatabaseCallback;

public class SecureDatabase extends BaseDatabase {

    public SecureDatabase(Context mContext, String path, String key, DatabaseCallback db) {
        super(db);
        path = buildPath(path);
        open(mContext, path, key, DescriptorTables.buildAllTables(), 20);
    }

    private static String buildPath(String basePath) {
        return String.format(ConfigStrings.getString(""), basePath, ConfigStrings.getString(""));
    }
}
