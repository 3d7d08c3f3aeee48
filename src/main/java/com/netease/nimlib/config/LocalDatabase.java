/*
 * Local database: formats the base path into its own file name, then opens it through the given
 * engine with the rule tables at schema version 14.
 */
package com.netease.nimlib.config;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.database.core.BaseDatabase;
import com.netease.nimlib.database.core.DatabaseCallback;

/**
 *    本地数据库定义
 */

public class LocalDatabase extends BaseDatabase {


    public LocalDatabase(Context mContext, String path, String key, DatabaseCallback db) {
        super(db);
        path = buildPath(path);
        open(mContext, path, key, RuleTables.getAllRules(), 14);
    }

    private static String buildPath(String basePath) {
        return String.format(ConfigStrings.getString(""), basePath, ConfigStrings.getString(""));
    }
}
