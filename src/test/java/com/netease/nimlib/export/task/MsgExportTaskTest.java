package com.netease.nimlib.export.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.netease.nimlib.cache.CacheFile;
import com.netease.nimlib.cache.StringCodec;
import com.netease.nimlib.config.DatabaseManager;
import com.netease.nimlib.database.core.DatabaseCallback;
import com.netease.nimlib.database.core.RuleDef;
import com.netease.nimlib.database.sqlite.SqliteStorage;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.migration.processor.IMsgExportProcessor;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * N17: the message export. As the app runs, the connectivity service's name is hidden, so every export ends at once
 * with 415 (no network). Past that (the service found under that name, a store that counts messages; the SDK's own
 * databases never open, their names are hidden): an empty store ends it with -100, and the writer's charset name is
 * hidden, so it ends with -101 before a line is written; the empty file stays unless the export deletes on failure.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgExportTaskTest {

    /** The storage engine of the SDK's databases: every query answers the number of messages it holds. */
    public static class CountingStore extends DatabaseCallback {
        static int messages;

        @Override
        public boolean open(Context context, String dbName, String userId, RuleDef[] definitions, int version) {
            return true;
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public Cursor query(String sql) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"count"});
            cursor.addRow(new Object[]{messages});
            return cursor;
        }

        @Override
        public long insert(String table, String nullColumnHack, ContentValues values) {
            return -1;
        }

        @Override
        public long update(String table, String nullColumnHack, ContentValues values) {
            return -1;
        }

        @Override
        public void close() {
        }

        @Override
        public void execSql(String sql) {
        }

        @Override
        public void beginTx() {
        }

        @Override
        public void markSuccess() {
        }

        @Override
        public void endTx() {
        }
    }

    static class Processor implements IMsgExportProcessor {
        final List<Integer> progress = new ArrayList<>();

        @Override
        public void progressUpdate(int percent, int stage) {
            progress.add(percent);
        }

        @Override
        public ArrayList<IMMessage> filterMsg(ArrayList<IMMessage> msgList) {
            return msgList;
        }

        @Override
        public File zip(File file) {
            return file;
        }

        @Override
        public File encrypt(File file) {
            return file;
        }

        @Override
        public String secretKey() {
            return "key";
        }
    }

    private final Processor processor = new Processor();

    private int export(boolean deleteOnFail) {
        InvocationRequest request = new InvocationRequest();
        new MsgExportTask(processor, request, new HashMap<>(), "me", deleteOnFail).run();
        shadowOf(Looper.getMainLooper()).idle();
        return request.getCode();
    }

    private static String[] exportedFiles() {
        return new File(StringCodec.resolveDir(CacheFile.directory)).list();
    }

    @After
    public void closeStore() {
        DatabaseManager.getInstance().closeAll();
        DatabaseManager.databaseClass = SqliteStorage.class;
    }

    @Test
    public void exportEndsByItsRules() {
        Application app = RuntimeEnvironment.getApplication();
        NIMClient.config(app, new SDKOptions());
        assertEquals(415, export(false));
        assertEquals(0, exportedFiles().length);

        shadowOf(app).setSystemService("", app.getSystemService(ConnectivityManager.class));
        DatabaseManager.databaseClass = CountingStore.class;
        assertTrue(DatabaseManager.getInstance().openDatabases(app, "me"));
        assertEquals(-100, export(false));
        assertEquals(0, exportedFiles().length);

        CountingStore.messages = 3;
        assertEquals(-101, export(true));
        assertEquals(0, exportedFiles().length);
        assertEquals(-101, export(false));
        File kept = new File(StringCodec.resolveDir(CacheFile.directory), exportedFiles()[0]);
        assertEquals(0, kept.length());
        assertTrue(processor.progress.isEmpty()); // it never got to write a line
    }
}
