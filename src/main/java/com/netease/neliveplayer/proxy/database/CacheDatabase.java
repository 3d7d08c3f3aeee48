/*
 * Keeps cached-file records (URL, file path, size, checksum) in a private SQLite database that is
 * opened on first use through the PlayerSdk context. getInstance hands out one shared instance,
 * and each public data method is synchronized on it. Each of those methods opens the database if
 * needed and then runs its configured statement. Failures are printed and reported as -1, null,
 * false or a plain return rather than thrown, and after close the next call reopens the database
 * and re-runs the setup statement.
 */
package com.netease.neliveplayer.proxy.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymenia.ConfigStrings;
import com.netease.neliveplayer.PlayerSdk;

import java.util.ArrayList;
import java.util.List;

public class CacheDatabase {
    private static CacheDatabase instance;
    /**
     * Executed right after every successful open, so it must be safe to run again against an
     * existing database.
     */
    private final String setupSql = ConfigStrings.getString("");

    private SQLiteDatabase database;

    /**
     * Lazily creates the single shared instance, with the null check repeated inside the class
     * lock so two racing first callers still end up with one object.
     */
    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }

    private boolean openDatabase() {
        if (database != null) {
            return true;
        }
        try {
            // Opened in the app's private storage; a null handle or a throw from here or from the
            // setup statement makes the caller give up with its failure value.
            database = PlayerSdk.getContext().openOrCreateDatabase(ConfigStrings.getString(""),
                    Context.MODE_PRIVATE, null);
            database.execSQL(setupSql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return database != null;
    }

    /**
     * 关闭数据库
     * 也可用于置空数据库重新创建
     */
    public synchronized final void close() {
        // Leaving database null is what makes the next count, loadAll, insert or delete call
        // openDatabase again.
        if (database == null) {
            return;
        }
        database.close();
        database = null;
    }

    public synchronized final int count() {
        if (database == null) {
            if (!openDatabase()) {
                return -1;
            }
        }
        Cursor cursor = null;
        try {
            String sql = ConfigStrings.getString("");
            cursor = database.rawQuery(sql, null);
            // The query's first row and first column are taken as the count; any exception here
            // makes the method return -1.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public synchronized final List<CacheEntry> loadAll() {
        if (database == null) {
            if (!openDatabase()) {
                return null;
            }
        }
        List<CacheEntry> cacheEntries = null;
        Cursor cursor = null;
        try {
            String sql = ConfigStrings.getString("");
            cursor = database.rawQuery(sql, null);
            // The list is created only after the query succeeds, so a query failure yields null,
            // while a successful query with no rows yields an empty list.
            cacheEntries = new ArrayList<CacheEntry>();
            while (cursor.moveToNext()) {
                CacheEntry cacheEntry = new CacheEntry();
                // Column positions 0 to 4 must match the configured query's column order, because
                // the values are read by index and not by name.
                cacheEntry.id = cursor.getInt(0);
                cacheEntry.url = cursor.getString(1);
                cacheEntry.filePath = cursor.getString(2);
                cacheEntry.fileSize = cursor.getInt(3);
                cacheEntry.checksum = cursor.getString(4);

                cacheEntries.add(cacheEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cacheEntries;
    }

    /**
     * 记录数超过4条时先删除第4条，再插入新记录
     */
    public synchronized final void insert(CacheEntry record) {
        if (database == null) {
            if (!openDatabase()) {
                return;
            }
        }
        Cursor cursor = null;
        try {
            String sql = ConfigStrings.getString("");
            cursor = database.rawQuery(sql, null);
            // With five rows returned, positions 0 to 4 exist and the row at position 3, the
            // fourth in the query's order, is deleted by id before the new record is added.
            if (cursor != null && cursor.getCount() > 4) {
                cursor.moveToPosition(3);
                int id = cursor.getInt(0);
                database.delete(ConfigStrings.getString(""),
                        ConfigStrings.getString(""),
                        new String[]{String.valueOf(id)});
            }
            sql = ConfigStrings.getString("");
            // The four values bind in order to the placeholders of the configured insert
            // statement, while the id is not supplied here.
            database.execSQL(sql,
                    new Object[]{record.url, record.filePath, record.fileSize, record.checksum});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized final boolean delete(int id) {
        if (database == null) {
            if (!openDatabase()) {
                return false;
            }
        }
        try {
            int result = database.delete(ConfigStrings.getString(""),
                    ConfigStrings.getString(""), new String[]{String.valueOf(id)});
            // True only if at least one row matched the id, so an id that is absent returns false
            // just as a failure does.
            return result > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
