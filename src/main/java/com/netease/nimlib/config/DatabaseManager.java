/*
 * Holds one process-wide pair of databases, a local one and a secure one, and opens, checks and
 * closes them. Both open methods build one path from the SDK data directory and the caller's key,
 * and take the password from the SDK options. Each database gets a new engine from databaseClass.
 * A database that is already open is kept. Call an open method before the getters, which throw
 * while a field is null.
 */
package com.netease.nimlib.config;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.database.core.DatabaseCallback;
import com.netease.nimlib.database.sqlite.SqliteStorage;
import com.netease.nimlib.support.log.core.Logger2;

/**
 *    数据库管理器
 */

public class DatabaseManager {
    /**
     * Engine type created by reflection for each database. It needs a no-argument constructor; if
     * newInstance fails, the open methods log the error and return false.
     */
    public static Class<? extends DatabaseCallback> databaseClass = SqliteStorage.class;

    private LocalDatabase localDb;
    private SecureDatabase secureDb;

    public static DatabaseManager getInstance() {
        return instance;
    }

    private static DatabaseManager instance = new DatabaseManager();

    public boolean isLocalOpen() {
        return localDb != null && localDb.isOpen();
    }

    public boolean isAllOpen() {
        return localDb != null && localDb.isOpen() && secureDb != null && secureDb.isOpen();
    }

    /**
     * Opens only the local database. Any exception during construction is logged, not thrown, and
     * shows up as a false return.
     */
    public synchronized boolean openLocalDatabase(final Context context, final String key) {
        String path = SdkConfig.getDataDir() + ConfigStrings.getString("") + key;
        String password = SdkConfig.getOptions().databaseEncryptKey;

        try {
            if (localDb == null || !localDb.isOpen()) {
                localDb = new LocalDatabase(context, path, password, databaseClass.newInstance());
            }
        } catch (Exception e) {
            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
        }

        return isLocalOpen();
    }

    /**
     * Opens the local database first, then the secure one. If the local one throws, the secure one
     * is not tried in this call. Returns true only when both are open.
     */
    public synchronized boolean openDatabases(final Context context, final String key) {
        String path = SdkConfig.getDataDir() + ConfigStrings.getString("") + key;
        String password = SdkConfig.getOptions().databaseEncryptKey;

        try {
            if (localDb == null || !localDb.isOpen()) {
                localDb = new LocalDatabase(context, path, password, databaseClass.newInstance());
            }
            if (secureDb == null || !secureDb.isOpen()) {
                secureDb = new SecureDatabase(context, path, password, databaseClass.newInstance());
            }
        } catch (Exception e) {
            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
        }

        return isAllOpen();
    }

    /**
     * After this, both getters throw until an open method runs again.
     */
    public void closeAll() {
        if (localDb != null) {
            localDb.close();
            localDb = null;
        }
        if(secureDb != null){
            secureDb.close();
            secureDb = null;
        }
    }

    public LocalDatabase getLocalDatabase() {
        if (localDb == null) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }
        return localDb;
    }

    public SecureDatabase getSecureDatabase() {
        if (secureDb == null) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }
        return secureDb;
    }
}
