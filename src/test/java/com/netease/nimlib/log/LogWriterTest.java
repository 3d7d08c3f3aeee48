package com.netease.nimlib.log;

import static org.junit.Assert.assertTrue;

import com.netease.nimlib.cache.CacheFile;
import com.netease.nimlib.cache.StringCodec;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** N14: the SDK start opens its log file; log lines at or above the level are written to it, lower ones are not. */
@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    @Test
    public void sdkStartWritesLogLinesToTheLogFile() throws Exception {
        NIMClient.config(RuntimeEnvironment.getApplication(), new SDKOptions());
        NIMClient.initSDK(); // starts file logging at INFO
        LogFacade.logInfo("login step one");
        LogFacade.logDetail("debug detail");
        LogFacade.logError("link broken");

        File log = new File(StringCodec.resolveDir(CacheFile.LOG), "nim.log");
        String text = "";
        for (int i = 0; i < 50 && !text.contains("link broken"); i++) {
            Thread.sleep(100); // the writer runs on its own thread
            text = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text.contains("login step one"));
        assertTrue(text.contains("link broken"));
        assertTrue(!text.contains("debug detail"));
    }

    @Test
    public void clearingLogsWithNoLogFolderDoesNothing() throws Exception {
        NIMClient.config(RuntimeEnvironment.getApplication(), new SDKOptions());
        File dir = new File(StringCodec.resolveDir(CacheFile.LOG));
        for (File f : dir.listFiles()) {
            f.delete(); // an earlier start may have written logs there
        }
        dir.delete();
        assertTrue(dir.createNewFile()); // a plain file where the folder would be: there is no log folder
        try {
            LogCollector.clearLogs();
            assertTrue(dir.isFile());
        } finally {
            dir.delete(); // so that a later start makes the folder again
        }
    }
}
