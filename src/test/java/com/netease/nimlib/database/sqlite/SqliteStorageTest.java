package com.netease.nimlib.database.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.netease.nimlib.config.DatabaseManager;
import com.netease.nimlib.database.core.RuleDef;
import com.netease.nimlib.database.core.d;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * N06: the SQLite layer creates a table from its versioned steps, upgrades it step by step, writes and reads rows
 * (the SDK's own table definitions and file names are hidden, so its databases themselves do not open).
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteStorageTest {

    // a table of this test: version 1 has a text column, version 2 adds a time column
    private static RuleDef[] notes() {
        return new RuleDef[]{new d("notes").a(new d.a(1) {
            @Override
            public String[] a() {
                return new String[]{"CREATE TABLE notes (uuid TEXT PRIMARY KEY, body TEXT)"};
            }

            @Override
            public String[] a(d.a from) {
                return null;
            }
        }).a(new d.a(2) {
            @Override
            public String[] a() {
                return new String[]{"CREATE TABLE notes (uuid TEXT PRIMARY KEY, body TEXT, time INTEGER)"};
            }

            @Override
            public String[] a(d.a from) {
                return new String[]{"ALTER TABLE notes ADD COLUMN time INTEGER"};
            }
        })};
    }

    @Test
    public void tablesAreCreatedUpgradedWrittenAndRead() {
        Context context = RuntimeEnvironment.getApplication();
        SqliteStorage v1 = new SqliteStorage();
        assertTrue(v1.open(context, "nim_test.db", "me", notes(), 1));
        ContentValues row = new ContentValues();
        row.put("uuid", "u1");
        row.put("body", "first");
        assertEquals(1, v1.insert("notes", null, row));
        v1.close();

        SqliteStorage v2 = new SqliteStorage();
        assertTrue(v2.open(context, "nim_test.db", "me", notes(), 2));
        row.put("uuid", "u2");
        row.put("body", "second");
        row.put("time", 42L);
        v2.insert("notes", null, row);
        try (Cursor cursor = v2.query("SELECT body, time FROM notes ORDER BY uuid")) {
            assertTrue(cursor.moveToFirst());
            assertEquals("first", cursor.getString(0));
            assertTrue(cursor.isNull(1));
            assertTrue(cursor.moveToNext());
            assertEquals(42L, cursor.getLong(1));
        }
        assertEquals(-1, v2.insert("missing_table", null, row));
        v2.close();

        NIMClient.config(context, new SDKOptions());
        assertFalse(DatabaseManager.getInstance().openDatabases(context, "me"));
    }

    @Test
    public void aFailedUpgradeLeavesTheDatabaseClosed() {
        Context context = RuntimeEnvironment.getApplication();
        SqliteStorage v1 = new SqliteStorage();
        assertTrue(v1.open(context, "nim_broken.db", "me", notes(), 1));
        v1.close();

        // version 2's upgrade step throws: the upgrade is rolled back and the database is not reported open
        RuleDef[] broken = {new d("notes").a((d.a) notes()[0].getSteps().get(0)).a(new d.a(2) {
            @Override
            public String[] a() {
                return new String[0];
            }

            @Override
            public String[] a(d.a from) {
                throw new IllegalStateException("no upgrade");
            }
        })};
        SqliteStorage v2 = new SqliteStorage();
        assertFalse(v2.open(context, "nim_broken.db", "me", broken, 2));
        assertFalse(v2.isOpen());

        // the next open upgrades it
        assertTrue(v2.open(context, "nim_broken.db", "me", notes(), 2));
        v2.close();
    }
}
