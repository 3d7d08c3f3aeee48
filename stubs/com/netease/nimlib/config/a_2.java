// Stand-in for the NIM IM SDK's obfuscated database handle com.netease.nimlib.config.a_2 (only in NetEase's AAR), as
// the user-info and flag stores (nimlib.r) use it: a(sql) runs a statement, b(sql) runs a query.
package com.netease.nimlib.config;

import android.database.Cursor;

import com.netease.nimlib.database.core.BaseDatabase;

public class a_2 {
    private final BaseDatabase db;

    public a_2(BaseDatabase db) {
        this.db = db;
    }

    public void a(String sql) {
        db.execSQL(sql);
    }

    public Cursor b(String sql) {
        return db.rawQuery(sql);
    }
}
