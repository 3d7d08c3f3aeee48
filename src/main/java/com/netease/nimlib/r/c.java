/*
 * Keeps per-account records of type f, each holding an account string, two 0/1 flags and two
 * longs, stored through the helper returned by e(). The setters b and a first look up the stored
 * record with a(String). They then change one flag, or create a record with the other flag and
 * both longs at 0, and write it back as a one-element list through a(List). Reads go through
 * b(String), which turns each cursor row into an f by column position, or through c(String), which
 * collects column 0 as strings.
 */
package com.netease.nimlib.r;

import android.database.Cursor;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.config.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes per-account flag records in the local database.
 */
public class c {

    /**
     * Sets only the first flag, with true stored as 1 and false as 0; the second flag and both
     * longs keep their stored values, or start at 0 when the account has no record yet.
     */
    public static void b(String str, boolean z) {
        f record = a(str);
        if (record == null) {
            record = new f(str, z ? 1 : 0, 0, 0L, 0L);
        } else {
            record.a(z ? 1 : 0);
        }
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(record);
        a(arrayList);
    }

    /**
     * Returns null both when no row matches and when more than one does, so a duplicated account
     * reads the same as a missing one.
     */
    public static f a(String str) {
        List records = b(String.format(ConfigStrings.getString(""), new Object[]{d(), ConfigStrings.getString(""), com.netease.nimlib.g.a.c.a(str)}));
        if (records == null || records.size() != 1) {
            return null;
        }
        return (f) records.get(0);
    }

    /**
     * Counterpart of b(String, boolean) for the second flag; a newly created record gets 0 for the
     * first flag.
     */
    public static void a(String str, boolean z) {
        f record = a(str);
        if (record == null) {
            record = new f(str, 0, z ? 1 : 0, 0L, 0L);
        } else {
            record.b(z ? 1 : 0);
        }
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(record);
        a(arrayList);
    }

    /**
     * b() and a() each run c(String) with a different fixed argument and return column 0 of every
     * row.
     */
    public static ArrayList<String> b() {
        return c(ConfigStrings.getString(""));
    }

    /**
     * Sends one fixed statement through the helper's a method; no cursor is read and nothing is
     * returned.
     */
    public static void c() {
        e().a(String.format(ConfigStrings.getString(""), new Object[]{ConfigStrings.getString("")}));
    }

    public static ArrayList<String> a() {
        return c(ConfigStrings.getString(""));
    }

    private static String d() {
        return ConfigStrings.getString("");
    }

    private static a_2 e() {
        return com.netease.nimlib.g.e.a().e();
    }

    /**
     * Maps columns 0 to 4 onto the f fields in order: the account string, two int flags, then two
     * longs. A null cursor yields an empty list, not null.
     */
    private static ArrayList<f> b(String str) {
        Cursor query = e().b(str);
        if (query == null) {
            return new ArrayList<>();
        }
        ArrayList<f> arrayList = new ArrayList<>(query.getCount());
        while (query.moveToNext()) {
            f flagRecord = new f();
            flagRecord.a(query.getString(0));
            flagRecord.a(query.getInt(1));
            flagRecord.b(query.getInt(2));
            flagRecord.a(query.getLong(3));
            flagRecord.b(query.getLong(4));
            arrayList.add(flagRecord);
        }
        if (!query.isClosed()) {
            query.close();
        }
        return arrayList;
    }

    private static ArrayList<String> c(String str) {
        Cursor query = e().b(String.format(ConfigStrings.getString(""), new Object[]{ConfigStrings.getString(""), str}));
        if (query == null) {
            return new ArrayList<>();
        }
        ArrayList<String> arrayList = new ArrayList<>(query.getCount());
        while (query.moveToNext()) {
            arrayList.add(query.getString(0));
        }
        if (!query.isClosed()) {
            query.close();
        }
        return arrayList;
    }

    /**
     * Serializes all records into one buffer, with each value followed by a separator string; the
     * two flags are written as 1 or 0 from the booleans b() and c().
     */
    public static void a(List<f> list) {
        String prefix = ConfigStrings.getString("") + d() + ConfigStrings.getString("");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            f flagRecord = list.get(i);
            // The buffer is empty only before the first record or right after a flush, so the
            // first record of each batch gets a different leading separator than the records after
            // it.
            if (builder.length() == 0) {
                builder.append(ConfigStrings.getString(""));
            } else {
                builder.append(ConfigStrings.getString(""));
            }
            builder.append(com.netease.nimlib.g.a.c.a(flagRecord.a()));
            builder.append(ConfigStrings.getString(""));
            builder.append(flagRecord.b() ? 1 : 0);
            builder.append(ConfigStrings.getString(""));
            builder.append(flagRecord.c() ? 1 : 0);
            builder.append(ConfigStrings.getString(""));
            builder.append(flagRecord.d());
            builder.append(ConfigStrings.getString(""));
            builder.append(flagRecord.e());
            builder.append(ConfigStrings.getString(""));
            // Write in batches so a single statement does not grow too large.
            if (builder.length() > 10000) {
                // A flush happens once the buffer passes 10000 chars. For example, with records of
                // about 300 chars, the flush comes after the 34th record (10200 > 10000, while 33
                // records give only 9900), and the fresh buffer makes the 35th record count as
                // first again.
                e().a(prefix + builder);
                builder = new StringBuilder();
            }
        }
        // Sends whatever remains after the loop; an empty list produces no statement at all.
        if (builder.length() > 0) {
            e().a(prefix + builder);
        }
    }
}
