/*
 * Cursor wrapper that retries reads and moves. Each override calls the same method on the wrapped
 * cursor up to three times. A RuntimeException is rethrown at once unless shouldRetry accepts it.
 * If all three tries fail with retryable errors, the override returns a fixed fallback: null for
 * objects, 0 for numbers, -1 for column indexes, false for moves. That fallback looks just like a
 * real stored value to the caller. Methods that are not overridden pass straight through
 * CursorWrapper.
 */
package com.netease.nimlib.database.sqlite;

import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.support.log.core.Logger2;

public class RetryingCursor extends CursorWrapper {
    /**
     * The same cursor is passed to super. It is also kept here so the overrides can call it
     * directly.
     */
    private Cursor cursor;

    private RetryingCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

    /**
     * Null in gives null out, so SqlExecutor.query still returns null when no try produced a
     * cursor.
     */
    public static RetryingCursor wrap(Cursor c) {
        return c == null ? null : new RetryingCursor(c);
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        for (int i = 0; i < 3; i++) {
            try {
                cursor.copyStringToBuffer(columnIndex, buffer);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getBlob(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        // Reached only after three retryable failures; the caller then sees the same result as an
        // empty blob column.
        return null;
    }

    @Override
    public int getColumnCount() {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getColumnCount();
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return 0;
    }

    @Override
    public int getColumnIndex(String columnName) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getColumnIndex(columnName);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        // After three retryable failures, -1 is returned, the same value as a missing column.
        return -1;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getColumnIndexOrThrow(columnName);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        // After three retryable failures, this returns -1 instead of throwing
        // IllegalArgumentException, so callers must also check for -1.
        return -1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getColumnName(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return null;
    }

    @Override
    public String[] getColumnNames() {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getColumnNames();
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getCount();
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        // A count of 0 after three retryable failures looks the same as an empty result.
        return 0;
    }

    @Override
    public double getDouble(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getDouble(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return 0;
    }

    @Override
    public float getFloat(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getFloat(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return 0;
    }

    @Override
    public int getInt(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getInt(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return 0;
    }

    @Override
    public long getLong(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getLong(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return 0;
    }

    @Override
    public int getPosition() {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getPosition();
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return 0;
    }

    @Override
    public short getShort(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getShort(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return 0;
    }

    @Override
    public String getString(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.getString(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return null;
    }

    @Override
    public boolean move(int offset) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.move(offset);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        // A false return from the move methods after retryable failures makes a loop over rows
        // stop as if it had passed the last row.
        return false;
    }

    @Override
    public boolean moveToFirst() {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.moveToFirst();
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return false;
    }

    @Override
    public boolean moveToLast() {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.moveToLast();
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return false;
    }

    @Override
    public boolean moveToNext() {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.moveToNext();
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return false;
    }

    @Override
    public boolean moveToPosition(int position) {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.moveToPosition(position);
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return false;
    }

    @Override
    public boolean moveToPrevious() {
        for (int i = 0; i < 3; i++) {
            try {
                return cursor.moveToPrevious();
            } catch (RuntimeException e) {
                if (!shouldRetry(e))
                    throw e;
            }
        }

        return false;
    }

    /**
     * Only an SQLiteException whose message contains a string from ConfigStrings qualifies for a
     * retry. Any other exception, or an SQLiteException with a null or empty message, gives false,
     * and the caller rethrows. The stack trace is printed on every call, so each failed try is
     * visible even when it is retried.
     */
    private static final boolean shouldRetry(Exception ex) {
        ex.printStackTrace();
        if (ex instanceof SQLiteException) {
            String msg = ex.getMessage();
            final boolean shouldRetry = !TextUtils.isEmpty(msg) && msg.contains(ConfigStrings.getString(""));
            if (shouldRetry) {
                Logger2.warn(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }

            return shouldRetry;
        }

        return false;
    }
}
