/*
 * Runs raw queries, statements, inserts and replaces against an SQLiteDatabase, with up to three
 * tries each. A try is repeated only when it threw an SQLiteException that isRetryable accepts.
 * Success, a non-retryable SQLiteException or any other exception ends the loop. Errors never
 * reach the caller: query returns null, execute just returns, and insert and replace return -1.
 * Query results come back wrapped in RetryingCursor, so later reads follow the same retry rule.
 */
package com.netease.nimlib.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.support.log.core.Logger2;

public class SqlExecutor {

    /**
     * The loop stops once rawQuery yields a cursor or the error is not retryable. Example: a
     * retryable failure followed by a success returns the second cursor, wrapped. If all three
     * tries fail, cursor stays null and wrap returns null.
     */
    public final static Cursor query(final SQLiteDatabase db, final String sql) {
        boolean shouldRetry;
        Cursor cursor = null;

        for (int i = 0; i < 3; ++i) {
            shouldRetry = false;
            try {
                cursor = db.rawQuery(sql, null);
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
                shouldRetry = isRetryable(e);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (shouldRetry) {
                Logger2.warn(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            if ((cursor != null) || !shouldRetry)
                break;
        }

        return RetryingCursor.wrap(cursor);
    }

    /**
     * execSQL returns nothing, so a separate success flag ends the loop after the first clean run.
     */
    public final static void execute(final SQLiteDatabase db, final String sql) {
        boolean shouldRetry;
        boolean success;

        for (int i = 0; i < 3; ++i) {
            shouldRetry = false;
            success = false;

            try {
                db.execSQL(sql);
                success = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
                shouldRetry = isRetryable(e);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (shouldRetry) {
                Logger2.warn(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            if (success || !shouldRetry)
                break;
        }
    }

    /**
     * ret stays -1 unless a replace call completes. A completed call's own return value is passed
     * back unchanged, and SQLiteDatabase.replace itself returns -1 when it fails internally.
     */
    public static long replace(final SQLiteDatabase db, final String table, final String nullColumnHack, final ContentValues values) {
        boolean shouldRetry;
        boolean success;
        long ret = -1;

        for (int i = 0; i < 3; ++i) {
            shouldRetry = false;
            success = false;

            try {
                ret = db.replace(table, nullColumnHack, values);
                success = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
                shouldRetry = isRetryable(e);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (shouldRetry) {
                Logger2.warn(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            if (success || !shouldRetry)
                break;
        }

        return ret;
    }

    /**
     * Same loop as replace, using insert; -1 means no try completed or the insert itself reported
     * failure.
     */
    public static long insert(final SQLiteDatabase db, final String table, final String nullColumnHack, final ContentValues values) {
        boolean shouldRetry;
        boolean success;
        long ret = -1;

        for (int i = 0; i < 3; ++i) {
            shouldRetry = false;
            success = false;

            try {
                ret = db.insert(table, nullColumnHack, values);
                success = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
                shouldRetry = isRetryable(e);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (shouldRetry) {
                Logger2.warn(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            if (success || !shouldRetry)
                break;
        }

        return ret;
    }

    /**
     * A null or empty message counts as not retryable; otherwise the message must contain the
     * string from ConfigStrings.
     */
    public final static boolean isRetryable(final SQLiteException e) {
        String msg = e.getMessage();
        return !TextUtils.isEmpty(msg) && msg.contains(ConfigStrings.getString(""));
    }
}
