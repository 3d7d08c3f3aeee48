/*
 * Stores and loads user profile records of type b through the helper from c(), whose b method
 * returns a Cursor and whose a method takes statement text. a(List) serializes profiles and
 * flushes them in batches. a(), a(String), b(List) and d(String) each build a query and share
 * e(String), which maps a row's ten columns onto a new b. b(String), c(String) and a(String, long)
 * work on single values keyed by one string: the first collects column 0 strings, the second reads
 * one long and the third writes one.
 */
package com.netease.nimlib.r;

import android.database.Cursor;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.config.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes user info records in the local database.
 */
public class e {

    /**
     * Appends each profile's fields in a fixed order: account, name, avatar, signature, the int
     * from a(), email, birthday, mobile, extension and the long from b(). String fields pass
     * through g.a.c.a and the two numbers are appended as they are; this order must match the
     * column indexes e(String) reads back.
     */
    public static void a(List<b> list) {
        String prefix = ConfigStrings.getString("") + b() + ConfigStrings.getString("");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            b userInfo = list.get(i);
            // The buffer is empty only before the first profile or right after a flush, so the
            // first profile of each batch gets a different leading separator than the ones after
            // it.
            if (builder.length() == 0) {
                builder.append(ConfigStrings.getString(""));
            } else {
                builder.append(ConfigStrings.getString(""));
            }
            builder.append(com.netease.nimlib.g.a.c.a(userInfo.getAccount()));
            builder.append(ConfigStrings.getString(""));
            builder.append(com.netease.nimlib.g.a.c.a(userInfo.getName()));
            builder.append(ConfigStrings.getString(""));
            builder.append(com.netease.nimlib.g.a.c.a(userInfo.getAvatar()));
            builder.append(ConfigStrings.getString(""));
            builder.append(com.netease.nimlib.g.a.c.a(userInfo.getSignature()));
            builder.append(ConfigStrings.getString(""));
            builder.append(userInfo.a());
            builder.append(ConfigStrings.getString(""));
            builder.append(com.netease.nimlib.g.a.c.a(userInfo.getEmail()));
            builder.append(ConfigStrings.getString(""));
            builder.append(com.netease.nimlib.g.a.c.a(userInfo.getBirthday()));
            builder.append(ConfigStrings.getString(""));
            builder.append(com.netease.nimlib.g.a.c.a(userInfo.getMobile()));
            builder.append(ConfigStrings.getString(""));
            builder.append(com.netease.nimlib.g.a.c.a(userInfo.getExtension()));
            builder.append(ConfigStrings.getString(""));
            builder.append(userInfo.b());
            builder.append(ConfigStrings.getString(""));
            // Write in batches so a single statement does not grow too large.
            if (builder.length() > 10000) {
                // Flushes once the buffer passes 10000 chars; the new empty buffer makes the next
                // profile take the first-row separator again.
                c().a(prefix + builder);
                builder = new StringBuilder();
            }
        }
        // Sends the remainder after the loop; an empty list produces no statement.
        if (builder.length() > 0) {
            c().a(prefix + builder);
        }
    }

    /**
     * Loads every profile that matches one fixed condition, through the shared row mapper.
     */
    public static List<b> a() {
        return e(String.format(ConfigStrings.getString(""), new Object[]{b(), ConfigStrings.getString("")}));
    }

    private static String b() {
        return ConfigStrings.getString("");
    }

    /**
     * Returns null when the key matches no rows and also when it matches more than one.
     */
    public static b a(String str) {
        List users = e(String.format(ConfigStrings.getString(""), new Object[]{b(), ConfigStrings.getString(""), com.netease.nimlib.g.a.c.a(str)}));
        if (users == null || users.size() != 1) {
            return null;
        }
        return (b) users.get(0);
    }

    /**
     * Column indexes 0 to 9 follow the write order in a(List): four strings, an int boxed as
     * Integer, four strings and a long. A null cursor gives an empty list.
     */
    private static ArrayList<b> e(String str) {
        Cursor query = c().b(str);
        if (query == null) {
            return new ArrayList<>();
        }
        ArrayList<b> arrayList = new ArrayList<>(query.getCount());
        while (query.moveToNext()) {
            b userInfo = new b();
            userInfo.a(query.getString(0));
            userInfo.b(query.getString(1));
            userInfo.c(query.getString(2));
            userInfo.d(query.getString(3));
            userInfo.a(Integer.valueOf(query.getInt(4)));
            userInfo.e(query.getString(5));
            userInfo.f(query.getString(6));
            userInfo.g(query.getString(7));
            userInfo.h(query.getString(8));
            userInfo.a(query.getLong(9));
            arrayList.add(userInfo);
        }
        if (!query.isClosed()) {
            query.close();
        }
        return arrayList;
    }

    /**
     * The early return for an empty list also keeps deleteCharAt below from running on an empty
     * builder, where index -1 would throw StringIndexOutOfBoundsException.
     */
    public static ArrayList<b> b(List<String> list) {
        if (list.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder builder = new StringBuilder();
        // Each account is wrapped by two config strings and followed by a third. deleteCharAt then
        // removes exactly one character, which is the last character appended for the final item.
        for (String str : list) {
            builder.append(ConfigStrings.getString(""));
            builder.append(com.netease.nimlib.g.a.c.a(str));
            builder.append(ConfigStrings.getString(""));
            builder.append(ConfigStrings.getString(""));
        }
        // Drop the trailing separator.
        builder.deleteCharAt(builder.length() - 1);
        return e(String.format(ConfigStrings.getString(""), new Object[]{b(), ConfigStrings.getString(""), builder.toString()}));
    }

    /**
     * Unlike the other lookups, this one passes its argument through g.a.c.b rather than g.a.c.a
     * before formatting it into the query.
     */
    public static List<b> d(String str) {
        return e(String.format(ConfigStrings.getString(""), new Object[]{b(), ConfigStrings.getString(""), com.netease.nimlib.g.a.c.b(str)}));
    }

    /**
     * Collects column 0 of every returned row; a null cursor leaves the list empty.
     */
    public static ArrayList<String> b(String str) {
        String format = String.format(ConfigStrings.getString(""), new Object[]{ConfigStrings.getString(""), com.netease.nimlib.g.a.c.a(str)});
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor query = c().b(format);
        if (query != null) {
            while (query.moveToNext()) {
                arrayList.add(query.getString(0));
            }
            if (!query.isClosed()) {
                query.close();
            }
        }
        return arrayList;
    }

    /**
     * Reads the long in column 0 of the first row only; with a null cursor or no rows the result
     * stays 0, so a stored 0 and a missing row return the same value.
     */
    public static long c(String str) {
        String format = String.format(ConfigStrings.getString(""), new Object[]{ConfigStrings.getString(""), com.netease.nimlib.g.a.c.a(str)});
        long result = 0L;
        Cursor query = c().b(format);
        if (query != null) {
            if (query.moveToNext()) {
                result = query.getLong(0);
            }
            if (!query.isClosed()) {
                query.close();
            }
        }
        return result;
    }

    /**
     * The format arguments are a config string, then the time, then the processed key, so the
     * format's placeholders must expect them in that order.
     */
    public static void a(String str, long time) {
        c().a(String.format(ConfigStrings.getString(""), new Object[]{ConfigStrings.getString(""), Long.valueOf(time), com.netease.nimlib.g.a.c.a(str)}));
    }

    /**
     * The helper is fetched again on every call rather than kept in a field, so each statement
     * goes to whatever g.e.a().e() returns at that moment.
     */
    private static a_2 c() {
        return com.netease.nimlib.g.e.a().e();
    }
}
