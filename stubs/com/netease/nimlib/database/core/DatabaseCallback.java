// Stand-in for the NIM IM SDK's own com.netease.nimlib.database.core.DatabaseCallback (missing from the checkout):
// the storage engine behind a database (nimlib.database.sqlite.SqliteStorage).
package com.netease.nimlib.database.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public abstract class DatabaseCallback {

    public abstract boolean open(Context context, String dbName, String userId, RuleDef[] definitions, int version);

    public abstract boolean isOpen();

    public abstract void close();

    public abstract Cursor query(String sql);

    public abstract void execSql(String sql);

    public abstract long insert(String table, String nullColumnHack, ContentValues values);

    public abstract long update(String table, String nullColumnHack, ContentValues values);

    public abstract void beginTx();

    public abstract void markSuccess();

    public abstract void endTx();
}
