// Stand-in for the NIM IM SDK's own com.netease.nimlib.database.core.BaseDatabase (missing from the checkout): a
// database of the SDK (LocalDatabase, SecureDatabase), opened at a path with its table definitions and schema
// version through its storage engine.
package com.netease.nimlib.database.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class BaseDatabase {
    private final DatabaseCallback db;

    public BaseDatabase(DatabaseCallback db) {
        this.db = db;
    }

    protected boolean open(Context context, String path, String key, RuleDef[] rules, int version) {
        return db.open(context, path, key, rules, version);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    public Cursor rawQuery(String sql) {
        return db.query(sql);
    }

    public void execSQL(String sql) {
        db.execSql(sql);
    }

    /** The same as rawQuery / execSQL, under the names the friend store uses. */
    public Cursor query(String sql) {
        return db.query(sql);
    }

    public void execSql(String sql) {
        db.execSql(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return db.update(table, nullColumnHack, values);
    }

    public void beginTransaction() {
        db.beginTx();
    }

    public void setTransactionSuccessful() {
        db.markSuccess();
    }

    public void endTransaction() {
        db.endTx();
    }
}
